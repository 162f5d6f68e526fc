/*
 * Read-only Gson model. deviceId and ignitionTime both arrive as strings, so a caller that needs a
 * number or a time must parse them itself.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last ignition change of a device: type "ignitionOn" or "ignitionOff".
 */
public class LastIgnitionTimePojo {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("ignitionTime")
    private String ignitionTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public String getIgnitionTime() {
        return ignitionTime;
    }
}
