/*
 * Gson-mapped holder for one vehicle's day totals. Gson fills the fields from the listed JSON
 * keys, and callers only read them through getters.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle's day for the map bottom sheet: distance in metres, speeds in knots, times in ms.
 */
public class BoltBottomSheetPojo {

    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("duration")
    private long duration;
    @Expose
    @SerializedName("averageSpeed")
    private double averageSpeed;
    @Expose
    @SerializedName("maxSpeed")
    private double maxSpeed;
    /**
     * A key missing from the JSON leaves this 0, so an absent value reads as no idle time.
     */
    @Expose
    @SerializedName("idleTime")
    private long idleTime;
    /**
     * The number of stops is a whole count, unlike the double-valued distance and speeds.
     */
    @Expose
    @SerializedName("stops")
    private int stops;

    /**
     * The value is in metres, so 15400 means 15.4 km.
     */
    public double getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public int getStops() {
        return stops;
    }
}
