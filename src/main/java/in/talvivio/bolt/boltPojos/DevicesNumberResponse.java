/*
 * Request-side Gson model that is built through the constructor and only read when serialized,
 * since it has no getters. DevicesResponse serializes it and copies its keys into a device's
 * attributes.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Numbers and alert settings of a device; alerts are "1" (on) or "0" (off).
 */
public class DevicesNumberResponse {

    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("centerNumber")
    private String centerNumber;
    @Expose
    @SerializedName("alertNumber")
    private String alertNumber;
    /**
     * Kept as text like the alert flags, so the value goes into JSON as a string, not a number.
     */
    @Expose
    @SerializedName("overspeedValue")
    private String overspeedValue;
    @Expose
    @SerializedName("overspeedAlert")
    private String overspeedAlert;
    @Expose
    @SerializedName("vibrationAlert")
    private String vibrationAlert;

    public DevicesNumberResponse(String countryCode, String centerNumber, String alertNumber, String overspeedValue, String overspeedAlert, String vibrationAlert) {
        this.countryCode = countryCode;
        this.centerNumber = centerNumber;
        this.alertNumber = alertNumber;
        this.overspeedValue = overspeedValue;
        this.overspeedAlert = overspeedAlert;
        this.vibrationAlert = vibrationAlert;
    }
}
