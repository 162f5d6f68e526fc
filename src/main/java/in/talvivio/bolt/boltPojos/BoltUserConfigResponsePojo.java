/*
 * Gson-read user settings: call credits and the vehicle-sharing values, every one of them kept as
 * a string.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's settings: call credits left and the vehicle-sharing settings.
 */
public class BoltUserConfigResponsePojo {

    /**
     * Credits are text, so callers must parse them before any arithmetic. Parsing null or
     * non-numeric text throws.
     */
    @Expose
    @SerializedName("callCredits")
    private String callCredits;
    @Expose
    @SerializedName("thirdParty")
    private String thirdParty;
    /**
     * Kept as a string rather than a boolean, so callers compare the text themselves.
     */
    @Expose
    @SerializedName("traceable")
    private String traceable;
    @Expose
    @SerializedName("generatedCode")
    private String generatedCode;
    @Expose
    @SerializedName("sharedVehicleName")
    private String sharedVehicleName;

    public String getCallCredits() {
        return callCredits;
    }

    public String getThirdParty() {
        return thirdParty;
    }

    public String getTraceable() {
        return traceable;
    }

    public String getGeneratedCode() {
        return generatedCode;
    }

    public String getSharedVehicleName() {
        return sharedVehicleName;
    }
}
