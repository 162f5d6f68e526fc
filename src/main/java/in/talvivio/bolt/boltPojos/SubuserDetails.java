/*
 * Immutable id and name pair, fixed by the constructor and read through getters. It carries the
 * same kind of data as SubUserPojo under the JSON keys id and name.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-user (branch) of the logged-in user.
 */
public class SubuserDetails {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public SubuserDetails(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
