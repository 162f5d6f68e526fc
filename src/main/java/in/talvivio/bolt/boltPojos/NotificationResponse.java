package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event of a vehicle (reports/events): type is geofenceEnter, geofenceExit, ignitionOn,
 * ignitionOff, alarm, ...; for alarms the kind is in attributes.
 */
public class NotificationResponse {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("serverTime")
    private String serverTime;
    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("geofenceId")
    private int geofenceId;
    @Expose
    @SerializedName("attributes")
    private NotificationAttributes attributes;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public NotificationAttributes getAttributes() {
        return attributes;
    }
}
