/*
 * Gson-read summary row for one vehicle over a date range: start and end time, start and end
 * place, distance, speeds and engine time. Only the two address fields have setters, so they can
 * be replaced after deserialization while every other value stays as the server sent it.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle's summary for the chosen dates: distance in metres, speeds in knots, engineHours
 * in ms.
 */
public class BoltSummaryReportPojo {

    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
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
     * The start and end coordinates are JSON numbers read as doubles.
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
     * Distance is in metres, so 12500 is 12.5 km.
     */
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("averageSpeed")
    private double averageSpeed;
    /**
     * Max and average speed are in knots. Multiply by 1.852 for km/h, so 40 knots is 74.08 km/h.
     */
    @Expose
    @SerializedName("maxSpeed")
    private double maxSpeed;
    /**
     * Despite the name, this counts milliseconds: 7200000 means 2 hours of engine time.
     */
    @Expose
    @SerializedName("engineHours")
    private long engineHours;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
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

    public long getEngineHours() {
        return engineHours;
    }
}
