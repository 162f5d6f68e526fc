/*
 * Verifies a one-time code, then registers the account. The username, password, expected code and
 * country code all come from the starting intent. verifyOtp checks the typed code first and
 * connectivity second, and only then calls register. resendOtp can replace otpReceived at any
 * time, so a verify always compares against the newest code received. Each request builds its own
 * Retrofit client and shows a progress dialog, which both callbacks dismiss.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Second sign-up step: the OTP the server sent (extra otpReceived) is checked against the one the
 * user types; a match registers the user (POST register) and opens the login screen. Resend asks
 * for a new OTP (sendOTP), which replaces the expected one.
 */
public class BoltSignupTwoActivity extends AppCompatActivity {

    private EditText edt_signupOtp;
    private String username;
    private String password;
    /**
     * If the intent lacks this extra, it is null, and String.equals then returns false for every
     * entry, so every verify shows the mismatch toast.
     */
    private String otpReceived;
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signup_two);
        username = getIntent().getStringExtra("userName");
        password = getIntent().getStringExtra("password");
        otpReceived = getIntent().getStringExtra("otpReceived");
        countryCode = getIntent().getStringExtra("countryCode");

        edt_signupOtp = findViewById(R.id.edt_signupOtp);
        ((TextView) findViewById(R.id.text_otpSentTo)).setText(getString(R.string.text_otp_sent_to, countryCode, username));
        findViewById(R.id.img_signupTwoGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_verifyOtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
        findViewById(R.id.text_resendOtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
    }

    /**
     * Builds a fresh Retrofit client on each call, with Gson converting typed response bodies such
     * as the ResponseModel used by resendOtp.
     */
    private RequestInterface requestInterface() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://api.example/api/v1/index.php/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RequestInterface.class);
    }

    private void verifyOtp() {
        // Trimmed so stray spaces around the typed code do not fail the exact string comparison; a
        // wrong code is rejected before any connectivity check or network call.
        if (!edt_signupOtp.getText().toString().trim().equals(otpReceived)) {
            Toast.makeText(this, getString(R.string.toast_otp_mismatch), Toast.LENGTH_SHORT).show();
        } else if (!SessionManager.getInstance(this).isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            register();
        }
    }

    private void register() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progress_please_wait_));
        // Not cancelable, so the user cannot act on the screen while registration is in flight;
        // both callbacks dismiss it.
        pd.setCancelable(false);
        pd.show();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userName", username);
        parameters.put("password", password);
        parameters.put("countryCode", countryCode);
        parameters.put("appName", getString(R.string.app_name));
        // The response is read as raw text, because success is judged from a JSON status field
        // rather than from a typed model.
        requestInterface().registerUser(parameters).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                try {
                    // Success needs HTTP 200 and a body whose status is "success". Any other code,
                    // a body that is not JSON, or a read error all fall through to the failure
                    // toast below.
                    if (response.code() == 200
                            && new JSONObject(response.body().string()).optString("status").equals("success")) {
                        Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_registration_success), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(BoltSignupTwoActivity.this, BoltLoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the
                        // login screen does not return to the sign-up steps.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        // Returning here skips the generic failure toast that every other outcome
                        // reaches.
                        return;
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_server_conn_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resendOtp() {
        if (!SessionManager.getInstance(this).isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progressMessage_SendingOTP));
        // Unlike registration, this dialog can be cancelled; cancelling only hides it, since the
        // call is not cancelled and its callback still runs.
        pd.setCancelable(true);
        pd.show();
        requestInterface().resendOtp(countryCode, username, getString(R.string.app_name)).enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                pd.dismiss();
                // The body is checked for null before its status is read, because a non-2xx
                // response carries no converted body.
                if (response.code() == 200 && response.body() != null && "success".equals(response.body().getStatus())) {
                    // From here on, only the new code passes verifyOtp; the code first sent
                    // through the intent no longer matches.
                    otpReceived = response.body().getData();
                    Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_otp_resent), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_server_conn_timed_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
