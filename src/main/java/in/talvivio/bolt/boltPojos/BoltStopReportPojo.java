/*
 * Gson-read row of a stops report: where a vehicle stood, from when to when, for how long, and the
 * distance and speed recorded. Address is the only field with a setter, so it is the one value
 * that can be replaced after deserialization.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of a stops report: distance in metres, averageSpeed in knots, duration in ms.
 */
public class BoltStopReportPojo {

    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    /**
     * The position id is a long, so large server ids do not overflow an int.
     */
    @Expose
    @SerializedName("positionId")
    private long positionId;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Coordinates arrive as JSON numbers here, unlike the string coordinates of path points.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("averageSpeed")
    private double averageSpeed;
    /**
     * For example, 5400000 ms is 90 minutes.
     */
    @Expose
    @SerializedName("duration")
    private long duration;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getPositionId() {
        return positionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Overwrites the server's address for this row only.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * 1 knot is 1.852 km/h, so 10 knots is about 18.5 km/h.
     */
    public double getAverageSpeed() {
        return averageSpeed;
    }

    public long getDuration() {
        return duration;
    }
}
