/*
 * Gson model for a response envelope that holds a status string and a payload of type T, which
 * Gson fills from the caller's declared generic type; the getters and setters only read and write
 * these two fields.
 */
package in.talvivio.bolt.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the PHP API: {"status": "success", "data": ...}.
 */
public class ResponseModel<T> {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
