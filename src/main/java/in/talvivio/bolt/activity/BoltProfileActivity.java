/*
 * Shows the stored profile, and sends single-field edits, password resets and a document lookup to
 * the server. onCreate binds the views with ButterKnife and fills them from the session and Realm.
 * Each click handler builds a dialog or a request, and the callbacks write results back into the
 * session and views. Name and e-mail edits share showEditDialog, which hands a one-entry map to
 * updateProfile. Leaving goes either to the main screen's tools tab or to the vehicle list, and
 * both paths finish this screen.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.UpdateProfileResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's profile: name, e-mail, user name, number of vehicles and app version. Name and
 * e-mail are edited through PUT users/{id}; the password is reset through accounts/resetPassword;
 * the number of vehicles opens the vehicle list, whose back comes here.
 */
public class BoltProfileActivity extends AppCompatActivity {

    /**
     * ButterKnife-bound fields cannot be private, since the binding assigns them directly; they
     * are null until ButterKnife.bind runs.
     */
    @BindView(R.id.text_name)
    TextView mOwnerName;
    @BindView(R.id.text_email)
    TextView email;
    @BindView(R.id.text_resetPassword)
    TextView resetPassword;
    @BindView(R.id.text_noOfVehicles)
    TextView noOfVehicles;
    @BindView(R.id.text_appVersion)
    TextView appVersion;
    @BindView(R.id.text_userName)
    TextView textUserName;
    @BindView(R.id.text_view_image)
    TextView text_view_image;

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_profile);
        // Binding must follow setContentView and come before any use of the bound fields.
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        mOwnerName.setText(mSessionManager.getName());
        email.setText(mSessionManager.getEmail());
        textUserName.setText(mSessionManager.getUsername());
        // The vehicle count comes from RealmManager, not from a request.
        noOfVehicles.setText(String.valueOf(RealmManager.getInstance().getTotalNoOfVehicles()));
        try {
            appVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.text_name)
    void onClickChangUsername() {
        // The dialog is prefilled with the session's name, and the edited value is sent under the
        // "name" key.
        showEditDialog(getString(R.string.text_change_name), mSessionManager.getName(), InputType.TYPE_CLASS_TEXT, "name");
    }

    @OnClick(R.id.text_email)
    void onClickChangEmail() {
        // The e-mail edit uses the e-mail keyboard and the "email" key; otherwise it follows the
        // same path as the name.
        showEditDialog(getString(R.string.text_change_email), mSessionManager.getEmail(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "email");
    }

    @OnClick(R.id.text_resetPassword)
    void onClickResetPassword() {
        final EditText passwordEdit = new EditText(this);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint(R.string.hint_new_password);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.xml_reset_password))
                .setView(passwordEdit)
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry only shows a toast; the dialog has already closed, so the
                        // user must open it again.
                        String password = passwordEdit.getText().toString().trim();
                        if (password.isEmpty()) {
                            Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_enter_password), Toast.LENGTH_SHORT).show();
                        } else {
                            resetPasswordRequest(password);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), null)
                .create().show();
    }

    /**
     * Opens the newest document the user uploaded (GET userDocs/{userId}) on the whole screen.
     */
    @OnClick(R.id.text_view_image)
    void onViewImageClick() {
        // Captured once so the request and the stored image path use the same id.
        final String userId = mSessionManager.getUserId();
        // This call, like the profile and password calls below, uses the client without
        // authentication, unlike the geofence fetch.
        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        mInterface.getImagesList(userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // images stays null for a non-200 answer, an empty body, a body without a "data"
                // array, or a read or parse error; each of these leads to the same toast.
                JSONArray images = null;
                if (response.code() == 200 && response.body() != null) {
                    try {
                        images = new JSONObject(response.body().string()).optJSONArray("data");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                if (images != null && images.length() > 0) {
                    // The last entry is taken; for example, data ["a.jpg","b.jpg"] for user 7
                    // stores "userDocs/7/b.jpg". The path is left in the session for the
                    // full-screen activity.
                    mSessionManager.saveSelectedImageString("userDocs/" + userId + "/" + images.optString(images.length() - 1));
                    startActivity(new Intent(BoltProfileActivity.this, BoltFullScreenImageActivity.class));
                } else {
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_no_image_uploaded), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_please_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.img_goBackProfilePage)
    void onClickGoBackProfile() {
        onBackPressed();
    }

    /**
     * The vehicle list's back returns here, not to the tools tab.
     */
    @OnClick(R.id.layout_numberOfVehicles)
    void onClickNumberOfVehicles() {
        // Finishing here means the profile is rebuilt from the session when it is opened again.
        mSessionManager.setIsFromFragment(false);
        startActivity(new Intent(this, BoltVehicleListActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // finish only schedules destruction, so the startActivity below still runs from this
        // activity.
        finish();
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows one text field prefilled with value, and key names the single field sent. An empty or
     * blank entry is dropped without a request.
     */
    private void showEditDialog(String title, String value, int inputType, final String key) {
        final EditText editText = new EditText(this);
        editText.setInputType(inputType);
        editText.setText(value);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(getString(R.string.alert_btn_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newValue = editText.getText().toString().trim();
                        if (!newValue.isEmpty()) {
                            HashMap<String, String> map = new HashMap<>();
                            // The map holds just this field, so each save changes one profile
                            // value.
                            map.put(key, newValue);
                            updateProfile(map);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), null)
                .create().show();
    }

    /**
     * PUT users/{id} with the one changed field; the screen and the session take the server's
     * answer.
     */
    private void updateProfile(final HashMap<String, String> map) {
        // Blocks the screen until the answer arrives. Both callbacks dismiss it only while it is
        // showing and the activity is alive.
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.alert_msg_data_update_please_wait_));
        mProgressDialog.show();

        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        mInterface.updateProfileData(mSessionManager.getUserId(), map).enqueue(new Callback<ResponseModel<UpdateProfileResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<UpdateProfileResponsePojo>> call, Response<ResponseModel<UpdateProfileResponsePojo>> response) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                // All three checks must pass. The session and views then take the returned name
                // and e-mail rather than the typed value, so the server's version wins.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    UpdateProfileResponsePojo profile = response.body().getData();
                    mSessionManager.saveName(profile.getName());
                    mSessionManager.saveEmail(profile.getEmail());
                    mOwnerName.setText(profile.getName());
                    email.setText(profile.getEmail());
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_profile_updated), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltProfileActivity.this);
                } else {
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<UpdateProfileResponsePojo>> call, Throwable t) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPasswordRequest(final String password) {
        HashMap<String, String> map = new HashMap<>();
        // The request names the user by the stored username, not by the user id.
        map.put("userName", mSessionManager.getUsername());
        map.put("password", password);
        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        mInterface.resetPassword(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 200 and 204 both count as success. Only then is the new password saved, so later
                // calls that authenticate with the stored password use the new one.
                if (response.code() == 200 || response.code() == 204) {
                    mSessionManager.savePassword(password);
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_password_reset), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No response arrived, so the user sees the same toast as for a rejected request.
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
