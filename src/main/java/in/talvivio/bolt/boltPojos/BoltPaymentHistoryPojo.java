/*
 * Gson-read payment record with amount, status and date exposed as text.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One call-credits payment.
 */
public class BoltPaymentHistoryPojo {

    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * The amount is text, so callers format or parse it themselves.
     */
    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The date is returned exactly as the server sent it, with no parsing here.
     */
    public String getDate() {
        return date;
    }
}
