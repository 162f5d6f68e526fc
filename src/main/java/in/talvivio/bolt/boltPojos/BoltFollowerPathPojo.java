package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One point of a follower's path, as text.
 */
public class BoltFollowerPathPojo {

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
    @SerializedName("course")
    private String course;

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

    public String getCourse() {
        return course;
    }
}
