/*
 * Runs the first sign-up step. It collects a phone-number username, a country code, a password and
 * its confirmation, checks them, and asks the server whether this user may register. If the reply
 * carries a code, it passes everything to the second sign-up screen. Two TextWatchers keep
 * password_check and confirm_password_check and their red or green icons current while the user
 * types, and signUpSubmit relies on those flags instead of comparing the passwords again. While
 * the activity is started, a NetworkReceiver is registered and InternetStatus events from EventBus
 * update the session's connectivity flag, which signUpSubmit reads before sending.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltSignUpOneActivity extends AppCompatActivity {

    @BindView(R.id.edt_SignUpUsername)
    EditText edt_SignUpUsername;

    @BindView(R.id.edt_signupPassword)
    EditText edt_signupPassword;

    @BindView(R.id.edt_signupConfirmPassword)
    EditText edt_signupConfirmPassword;

    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    @BindView(R.id.password_toggle)
    AppCompatImageView password_toggle;

    @BindView(R.id.confirm_password_toggle)
    AppCompatImageView confirm_password_toggle;

    @BindView(R.id.password_correction)
    AppCompatImageView password_correction;

    @BindView(R.id.confirm_password_correction)
    AppCompatImageView confirm_password_correction;

    /**
     * Set only once the username has passed the length check, then sent to the server and
     * forwarded to the next screen.
     */
    private String username;
    /**
     * Written with the trimmed text by the password watcher, and set again from the raw field just
     * before the request.
     */
    private String password;
    /**
     * Both visibility flags start false on every new instance, so the fields begin masked.
     */
    private boolean showPassword;
    private boolean showConfirmPassword;
    private String confirm_password;
    /**
     * Valid-state flags kept by the watchers; both must be true before a request is sent.
     */
    private boolean password_check=false;
    private boolean confirm_password_check=false;
    private NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signup_one);
        ButterKnife.bind(this);

        // The flags are not restored from savedInstanceState, so at this point both icons always
        // start as the hidden-password image.
        if (showPassword) {
            password_toggle.setImageResource(R.drawable.psvisible);
        }

        else {
            password_toggle.setImageResource(R.drawable.psinvisible);
        }

        if (showConfirmPassword) {
            confirm_password_toggle.setImageResource(R.drawable.psvisible);
        }

        else {
            confirm_password_toggle.setImageResource(R.drawable.psinvisible);
        }

        edt_signupPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A password shorter than 6 trimmed characters also marks the confirmation red,
                // because no confirmation can be valid against it. For example, "abc12" has length
                // 5, so both icons turn red.
                password=editable.toString().trim();

                if(password.length()<6)
                {
                    password_correction.setImageResource(R.drawable.ic_password_red);
                    password_check = false;
                    confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check=false;
                }

                else
                {
                    password_correction.setImageResource(R.drawable.ic_password_green);
                    password_check = true;
                    // Once the password is long enough, the confirmation is checked again only if
                    // it already has text, so changing the password also updates the match icon.
                    if(!edt_signupConfirmPassword.getText().toString().isEmpty())
                    {
                        confirm_password=edt_signupConfirmPassword.getText().toString();
                        if(confirm_password.equals(password))
                        {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                            confirm_password_check=true;
                        }

                        else
                        {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                            confirm_password_check=false;
                        }
                    }
                }
            }
        });

        edt_signupConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                confirm_password=editable.toString().trim();
                // The confirmation is red while no password has been typed or while it has fewer
                // than 6 characters; otherwise exact equality decides. For example, "secret1"
                // against "secret1" turns it green.
                if (password==null || password.equals("") ||confirm_password.length()<6) {
                    confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check = false;
                }
                else {

                    if (confirm_password.equals(password)) {
                        confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                        confirm_password_check = true;
                    } else {
                        confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                        confirm_password_check = false;
                    }
                }
            }
        });
    }

    @OnClick(R.id.img_signupOneGoBack)
    void OnClickGoBack() {
        finish();
    }

    @OnClick(R.id.btn_signup)
    void signUpSubmit() {
        String country_code = ccp.getSelectedCountryCode();
        if (edt_SignUpUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_username_cannot_be_empty), Toast.LENGTH_SHORT).show();
        }
        else if(edt_SignUpUsername.getText().toString().trim().length()<10 || edt_SignUpUsername.getText().toString().trim().length()>13)
            Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_check_username), Toast.LENGTH_SHORT).show();

        else {
            username = edt_SignUpUsername.getText().toString().trim();
            if(edt_signupPassword.getText().toString().isEmpty())
            {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_SHORT).show();
            }
            else if(edt_signupPassword.getText().toString().trim().length()<6)
            {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_min_password_length), Toast.LENGTH_SHORT).show();
            }

            else if(edt_signupConfirmPassword.getText().toString().isEmpty())
            {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_SHORT).show();
            }

            else if(edt_signupConfirmPassword.getText().toString().trim().length()<6)
            {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_min_password_length), Toast.LENGTH_SHORT).show();
            }

            else
            {
                // A mismatch is taken from the watcher flags, so a short or unequal confirmation
                // shows the not-match toast here.
                if(!password_check || !confirm_password_check)
                    Toast.makeText(BoltSignUpOneActivity.this,getString(R.string.toast_passwordNotMatch), Toast.LENGTH_SHORT).show();
                else
                {
                    password = edt_signupPassword.getText().toString();
                    // Uses the session's connectivity flag, kept current by onEvent, instead of
                    // querying the network directly.
                    if (SessionManager.getInstance(this).isInternetAvailable())
                        send_request(country_code);
                    else
                    {
                        Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void send_request(final String country_code) {
        // The progress dialog can be cancelled by the user, and it is dismissed in both callbacks.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.progressMessage_SendingOTP));
        pd.setCancelable(true);
        pd.show();
        // Builds its own Retrofit instance with a Gson converter and no credentials, because the
        // user has no account yet.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://api.example/api/v1/index.php/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface ri = retrofit.create(RequestInterface.class);

        String appName=getResources().getString(R.string.app_name);
        // Sends the country code, the username and the app's name so the server can tell whether
        // this user already exists.
        Call<ResponseBody> call=ri.checkUserEntry(country_code,username,appName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                int responseCode = response.code();
                if (responseCode==200) {
                    try {
                        // The body is read as a raw string and parsed by hand; a read or parse
                        // error falls through to the generic failure toast.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if(jsonObject.optString("status").equals("success")) {
                            // Non-empty data is taken as the code sent to the user and passed on
                            // with the credentials; empty data means the user already exists, so
                            // the login screen opens instead.
                            if (!jsonObject.optString("data").equals("")) {
                                Intent intent = new Intent(BoltSignUpOneActivity.this, BoltSignupTwoActivity.class);
                                intent.putExtra("userName", username);
                                intent.putExtra("password", password);
                                intent.putExtra("otpReceived", jsonObject.getString("data"));
                                intent.putExtra("countryCode",country_code);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_user_already_exist),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(BoltSignUpOneActivity.this, BoltLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures such as a timeout get their own message, different from the one
                // for an unsuccessful status.
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_server_conn_timed_out), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    @OnClick(R.id.password_toggle)
    void password_toggle_method() {
        // The toggle does nothing while the field is empty or holds only spaces.
        if (edt_signupPassword.getText().toString().trim().length() > 0) {
            if (showPassword) {
                showPassword = false;
                // Switching between masked and plain text changes the input type, which can move
                // the cursor, so the cursor is set to the trimmed text length afterwards.
                edt_signupPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                password_toggle.setImageResource(R.drawable.psinvisible);
                edt_signupPassword.setSelection(edt_signupPassword.getText().toString().trim().length());
            } else {
                showPassword = true;
                edt_signupPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                password_toggle.setImageResource(R.drawable.psvisible);
                edt_signupPassword.setSelection(edt_signupPassword.getText().toString().trim().length());
            }
        }
    }

    @OnClick(R.id.confirm_password_toggle)
    void confirm_password_toggle_method() {
        if (edt_signupConfirmPassword.getText().toString().trim().length() > 0) {
            if (showConfirmPassword) {
                showConfirmPassword = false;
                edt_signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirm_password_toggle.setImageResource(R.drawable.psinvisible);
                edt_signupConfirmPassword.setSelection(edt_signupConfirmPassword.getText().toString().trim().length());
            } else {
                showConfirmPassword = true;
                edt_signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                confirm_password_toggle.setImageResource(R.drawable.psvisible);
                edt_signupConfirmPassword.setSelection(edt_signupConfirmPassword.getText().toString().trim().length());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop; a new receiver is created on
        // each start so onStop always unregisters the one it registered.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            SessionManager.getInstance(this).setInternetAvailable(true);
        }
        else
        {
            SessionManager.getInstance(this).setInternetAvailable(false);
        }
    }
}
