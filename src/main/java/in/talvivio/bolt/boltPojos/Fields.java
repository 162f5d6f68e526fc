/*
 * Write-only request body: both values are fixed by the constructor and read only by Gson during
 * serialization, and deviceId goes out as a string.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an immobilize (engineStop) or mobilize request.
 */
public class Fields {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("type")
    private String type;

    public Fields(String deviceId, String type) {
        this.deviceId = deviceId;
        this.type = type;
    }
}
