// Stand-in for the payment provider's checkout that the call-credits screen pays through (the first commit names no provider; a real one needs its app and servers).
package in.talvivio.bolt.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * It takes no payment: every checkout answers, on the main thread, that the order was not paid.
 */
public class PaymentGateway {

    public interface PaymentListener {
        void onPaid(String orderId, String paymentId);

        void onNotPaid(String orderId);
    }

    public static void checkout(Activity activity, final String orderId, String amount, final PaymentListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNotPaid(orderId);
            }
        });
    }
}
