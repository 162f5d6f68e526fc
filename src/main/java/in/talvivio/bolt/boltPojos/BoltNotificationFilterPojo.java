package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification type the user can switch on or off.
 */
public class BoltNotificationFilterPojo {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("always")
    private boolean always;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
