package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a forgotten-password request: the one-time code sent to the user.
 */
public class BoltForgotPassResponse {

    @Expose
    @SerializedName("otp")
    private String otp;
}
