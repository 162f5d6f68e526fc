/*
 * Shows the stored credit count and the payment history, and runs a purchase as a chain of steps:
 * an order request, the gateway checkout, a verification request, then a reload of the user's
 * config, which carries the new count. One non-cancelable progress dialog stays up from the order
 * request to the end of the chain. Each failing step dismisses it and shows a toast. Requests go
 * through an interface built without authentication, and each call passes a Basic credential built
 * from the stored username and password.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.billing.PaymentGateway;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call credits: the credits left, the past payments, buying more credits (an order from the
 * server, paid through the payment gateway, then verified), and support through the help screen.
 */
public class BoltCallCreditsActivity extends AppCompatActivity {

    private Context mContext;
    private SessionManager mSessionManager;
    private RequestInterface requestInterface;
    private TextView creditsLeftText;
    private ListView paymentList;
    /**
     * Shown in placeOrder and closed only through dismissProgress, at the end or on the failure of
     * a purchase step; it is non-cancelable, so back and outside taps do not close it
     * mid-purchase.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_credits);
        mContext = this;
        mSessionManager = SessionManager.getInstance(mContext);
        // Built without authentication because every call passes its authorization value from
        // token().
        requestInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.setCancelable(false);

        creditsLeftText = findViewById(R.id.text_callCreditsLeft);
        paymentList = findViewById(R.id.list_callCreditPayments);
        final EditText creditsToBuy = findViewById(R.id.edt_callCreditsToBuy);
        // Shows the count the session holds; the text changes only after a verified purchase has
        // reloaded the config.
        creditsLeftText.setText(mSessionManager.getCallCredits() + " left");

        findViewById(R.id.btn_buyCallCredits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String credits = creditsToBuy.getText().toString().trim();
                // An empty field or a count of 0 or less is refused with a toast before anything
                // is sent.
                if (credits.isEmpty() || Integer.parseInt(credits) <= 0) {
                    Toast.makeText(mContext, getString(R.string.toast_enter_call_credits), Toast.LENGTH_SHORT).show();
                } else if (!mSessionManager.isInternetAvailable()) {
                    Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    placeOrder(credits);
                }
            }
        });
        findViewById(R.id.layout_callCreditsSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent help = new Intent(mContext, BoltHelpActivity.class);
                // The boolean extra tells the help screen it was opened from call credits.
                help.putExtra("call_credit", true);
                help.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(help);
            }
        });
        findViewById(R.id.img_goBackCallCredits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPaymentHistory();
    }

    /**
     * Built again for every request from the stored username and password, so the next call uses
     * whatever login the session holds then.
     */
    private String token() {
        return Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
    }

    private void getPaymentHistory() {
        requestInterface.getPaymentHistoryData(token()).enqueue(new Callback<ResponseModel<List<BoltPaymentHistoryPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltPaymentHistoryPojo>>> call, Response<ResponseModel<List<BoltPaymentHistoryPojo>>> response) {
                // Only a 200 with a body and data replaces the list; any other answer leaves it as
                // it was.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    ArrayList<String> rows = new ArrayList<>();
                    for (BoltPaymentHistoryPojo payment : response.body().getData()) {
                        // One text row per payment: date, amount and status, each separated by two
                        // spaces.
                        rows.add(payment.getDate() + "  " + payment.getAmount() + "  " + payment.getStatus());
                    }
                    paymentList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltPaymentHistoryPojo>>> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the server for an order for these credits and pays it through the gateway. Credits are
     * added only after the server has verified the payment.
     */
    private void placeOrder(final String credits) {
        pd.show();
        HashMap<String, String> order = new HashMap<>();
        // The order body is the user id and the typed count as a string, e.g. credits "50".
        order.put("userId", mSessionManager.getUserId());
        order.put("credits", credits);
        requestInterface.submitPaymentOrderId(token(), order).enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    // The answer's data string is passed to the gateway as the order to pay, and
                    // the dialog stays up while the gateway runs.
                    PaymentGateway.checkout(BoltCallCreditsActivity.this, response.body().getData(), credits, new PaymentGateway.PaymentListener() {
                        @Override
                        public void onPaid(String orderId, String paymentId) {
                            // The gateway's paid result goes to the server for verification before
                            // the screen changes.
                            verifyPayment(orderId, paymentId);
                        }

                        @Override
                        public void onNotPaid(String orderId) {
                            // An unpaid checkout ends the chain: the dialog closes and nothing
                            // else is requested.
                            dismissProgress();
                            Toast.makeText(mContext, getString(R.string.toast_payment_not_completed), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    dismissProgress();
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                dismissProgress();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void verifyPayment(String orderId, String paymentId) {
        HashMap<String, String> payment = new HashMap<>();
        payment.put("orderId", orderId);
        payment.put("paymentId", paymentId);
        requestInterface.verifyCallCreditPayment(token(), payment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // The new credit count comes with the user's config.
                    new UserConfigRequestTask(mContext, () -> {
                        // Runs when the config reload finishes: the dialog closes, then the count
                        // text and the history are read again.
                        dismissProgress();
                        creditsLeftText.setText(mSessionManager.getCallCredits() + " left");
                        getPaymentHistory();
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    dismissProgress();
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgress();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissProgress() {
        // Answers can arrive after the user has left, so the dialog is dismissed only while it is
        // showing and the activity is not destroyed.
        if (pd.isShowing() && !isDestroyed()) {
            pd.dismiss();
        }
    }
}
