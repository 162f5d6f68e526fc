package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the login call that registers the phone for notifications.
 */
public class LoginSessionResponse {

    @Expose
    @SerializedName("groupId")
    private String groupId;
    @Expose
    @SerializedName("attributes")
    private LoginSessionAttributes attributes;

    public String getGroupId() {
        return groupId;
    }

    public LoginSessionAttributes getAttributes() {
        return attributes;
    }
}
