/*
 * Gson model of one tracker's combined device and position data. It has only getters and no
 * constructor, so its values come only from deserializing the JSON keys named in the
 * @SerializedName annotations.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Compact device and position of one tracker, looked up by IMEI; id is the position id.
 */
public class CombinedSingleDataPojo {

    /**
     * Primitive fields like this keep their default of 0 or false when the JSON lacks the key, so
     * a missing value reads the same as a real zero.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("deviceImei")
    private String deviceImei;
    /**
     * The timestamp is kept as the server's text and is never parsed here.
     */
    @Expose
    @SerializedName("deviceLastupdate")
    private String deviceLastupdate;
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("speed")
    private double speed;
    @Expose
    @SerializedName("course")
    private double course;
    @Expose
    @SerializedName("ignition")
    private boolean ignition;

    public long getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceLastupdate() {
        return deviceLastupdate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public boolean isIgnition() {
        return ignition;
    }
}
