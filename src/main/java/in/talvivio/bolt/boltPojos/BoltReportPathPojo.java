package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One point of a route: fixtime "yyyy-MM-dd HH:mm:ss", speed in knots, ignition "true" or
 * "false"; all as text.
 */
public class BoltReportPathPojo {

    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("fixtime")
    private String fixtime;
    @Expose
    @SerializedName("speed")
    private String speed;
    @Expose
    @SerializedName("ignition")
    private String ignition;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getFixtime() {
        return fixtime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getIgnition() {
        return ignition;
    }
}
