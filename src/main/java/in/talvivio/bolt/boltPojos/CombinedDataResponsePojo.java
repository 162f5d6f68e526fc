/*
 * Gson-read entry from the fleet poll that joins one tracker's identity with its latest position.
 * Ids are numbers, while the coordinates, speed, course, ignition and last update time stay
 * strings that callers must parse.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Compact device and position of one tracker from the fleet poll; type is the vehicle category,
 * numbers and ignition come as text.
 */
public class CombinedDataResponsePojo {

    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as a string, so leading zeros of the identifier survive.
     */
    @Expose
    @SerializedName("deviceImei")
    private String deviceImei;
    @Expose
    @SerializedName("lastUpdate")
    private String lastUpdate;
    /**
     * A long, so large position ids do not overflow an int.
     */
    @Expose
    @SerializedName("posId")
    private long posId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Speed and course are text. Parsing null or malformed values throws.
     */
    @Expose
    @SerializedName("speed")
    private String speed;
    @Expose
    @SerializedName("course")
    private String course;
    /**
     * Ignition is text rather than a boolean, so callers compare the string themselves.
     */
    @Expose
    @SerializedName("ignition")
    private String ignition;

    public int getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public long getPosId() {
        return posId;
    }

    public String getType() {
        return type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCourse() {
        return course;
    }

    public String getIgnition() {
        return ignition;
    }
}
