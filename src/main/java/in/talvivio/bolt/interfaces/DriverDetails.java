/*
 * Read-only holder of a driver's name and phone, filled by Gson from the JSON keys "name" and
 * "phone"; either is null when absent.
 */
package in.talvivio.bolt.interfaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A driver of a vehicle.
 */
public class DriverDetails {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("phone")
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
