/*
 * Gson-read row of a trips report: one trip's device, start position, start and end time and
 * place, distance, speeds and duration. Only the two addresses have setters, so they are the
 * values that can be replaced after deserialization.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip of a trips report: distance in metres, speeds in knots, duration in ms.
 */
public class BoltTripReportPojo {

    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    /**
     * Position ids are longs, so large server ids do not overflow an int.
     */
    @Expose
    @SerializedName("startPositionId")
    private long startPositionId;
    @Expose
    @SerializedName("endPositionId")
    private long endPositionId;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("startAddress")
    private String startAddress;
    @Expose
    @SerializedName("endAddress")
    private String endAddress;
    /**
     * Coordinates are JSON numbers read as doubles, unlike the string coordinates of path points.
     */
    @Expose
    @SerializedName("startLat")
    private double startLat;
    @Expose
    @SerializedName("startLon")
    private double startLon;
    @Expose
    @SerializedName("endLat")
    private double endLat;
    @Expose
    @SerializedName("endLon")
    private double endLon;
    /**
     * Distance is in metres, so 3200 is 3.2 km.
     */
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("averageSpeed")
    private double averageSpeed;
    /**
     * Speeds are in knots. 20 knots is 37.04 km/h.
     */
    @Expose
    @SerializedName("maxSpeed")
    private double maxSpeed;
    /**
     * Duration is in milliseconds, so 1800000 is 30 minutes.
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

    public long getStartPositionId() {
        return startPositionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    /**
     * Replaces the start address in this object only.
     */
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    /**
     * Replaces the end address in this object only.
     */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public double getDistance() {
        return distance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public long getDuration() {
        return duration;
    }
}
