/*
 * Immutable pair of a sub-user id and user name, fixed by the constructor. The id is a string
 * here, unlike the int ids of devices.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-user (branch) shown in the branch tree.
 */
public class SubUserPojo {

    @Expose
    @SerializedName("subUserId")
    private String subUserId;
    @Expose
    @SerializedName("userName")
    private String userName;

    public SubUserPojo(String subUserId, String userName) {
        this.subUserId = subUserId;
        this.userName = userName;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public String getUserName() {
        return userName;
    }
}
