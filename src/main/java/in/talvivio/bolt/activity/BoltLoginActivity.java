package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A saved session goes straight to the main screen; otherwise the user logs in with
 * username and password against the tracking server (POST session).
 */
public class BoltLoginActivity extends AppCompatActivity {

    private EditText edt_loginUsername;
    private EditText edt_loginPassword;
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = SessionManager.getInstance(this);
        if (!mSessionManager.getUserId().isEmpty()) {
            openMainScreen(false);
            return;
        }
        setContentView(R.layout.activity_bolt_login);
        edt_loginUsername = findViewById(R.id.edt_loginUsername);
        edt_loginPassword = findViewById(R.id.edt_loginPassword);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.txt_signUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BoltLoginActivity.this, BoltSignUpOneActivity.class));
            }
        });
        findViewById(R.id.txt_loginHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(BoltLoginActivity.this, BoltHelpActivity.class);
                in.putExtra("login_help", true);
                startActivity(in);
                finish();
            }
        });
    }

    private void login() {
        final String username = edt_loginUsername.getText().toString().trim();
        final String password = edt_loginPassword.getText().toString().trim();
        if (username.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_enter_username), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_enter_password), Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_logging_in));
        progressDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("email", username);
        params.put("password", password);
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, username, password);
        requestInterface.sessionRequest(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject user = new JSONObject(response.body().string());
                        mSessionManager.saveUserId(user.optString("id"));
                        mSessionManager.saveName(user.optString("name"));
                        mSessionManager.saveUsername(username);
                        mSessionManager.savePassword(password);
                        mSessionManager.saveLoginCookie(response.headers().get("Set-Cookie"));
                        openMainScreen(true);
                    } catch (JSONException | IOException e) {
                        Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_wrong_credentials), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_no_internet_login), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openMainScreen(boolean firstTime) {
        Intent in = new Intent(this, BoltMainActivity.class);
        in.putExtra("FIRST_TIME", firstTime);
        startActivity(in);
        finish();
    }
}
