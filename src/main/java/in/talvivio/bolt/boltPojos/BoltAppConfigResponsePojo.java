package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App version numbers: the one on the store and the lowest one still allowed.
 */
public class BoltAppConfigResponsePojo {

    @Expose
    @SerializedName("currentVersion")
    private int currentVersion;
    @Expose
    @SerializedName("forcedVersion")
    private int forcedVersion;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getForcedVersion() {
        return forcedVersion;
    }
}
