package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The mobile cell a tracker last reported, used to look up its place.
 */
public class NetworkPojo {

    @Expose
    @SerializedName("radioType")
    private String radioType;
    @Expose
    @SerializedName("mobileCountryCode")
    private int mobileCountryCode;
    @Expose
    @SerializedName("mobileNetworkCode")
    private int mobileNetworkCode;
    @Expose
    @SerializedName("locationAreaCode")
    private int locationAreaCode;
    @Expose
    @SerializedName("cellId")
    private long cellId;
}
