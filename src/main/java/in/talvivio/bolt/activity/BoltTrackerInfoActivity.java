/*
 * Registers a tracker for the signed-in user from a name, an IMEI and an optional phone number.
 * The IMEI field can also be filled from ScannerActivity's result. addTracker checks the two
 * required fields and sends them with the stored credentials. On success it stores the returned
 * device id as the selected device before opening AddDeviceDetailsActivity and finishing. A 401
 * response logs the user out.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adding a tracker, opened by the vehicles tab's add button: the vehicle's name, the tracker's
 * IMEI (typed or scanned) and its SIM number are registered through POST devices. The new device
 * becomes the selected one, whose details AddDeviceDetailsActivity asks for next.
 */
public class BoltTrackerInfoActivity extends AppCompatActivity {

    /**
     * Request code used to match the scanner's result in onActivityResult.
     */
    private static final int REQUEST_SCAN_IMEI = 10091;

    private EditText edt_trackerName;
    private EditText edt_trackerImei;
    private EditText edt_trackerPhone;
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_tracker_info);
        mSessionManager = SessionManager.getInstance(this);
        edt_trackerName = findViewById(R.id.edt_trackerName);
        edt_trackerImei = findViewById(R.id.edt_trackerImei);
        edt_trackerPhone = findViewById(R.id.edt_trackerPhone);

        findViewById(R.id.img_goBackTrackerInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_scanTrackerImei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BoltTrackerInfoActivity.this, ScannerActivity.class), REQUEST_SCAN_IMEI);
            }
        });
        findViewById(R.id.btn_addTracker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTracker();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The IMEI is taken only when the scanner returns result code 100046; any other code,
        // including a cancelled scan, leaves the field unchanged.
        if (requestCode == REQUEST_SCAN_IMEI && resultCode == 100046) {
            edt_trackerImei.setText(data.getStringExtra("scannedImei"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addTracker() {
        String name = edt_trackerName.getText().toString().trim();
        String imei = edt_trackerImei.getText().toString().trim();
        // Only name and IMEI are required, and the phone may stay blank; for example, a name with
        // a blank IMEI shows the toast and sends nothing.
        if (name.isEmpty() || imei.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_enter_name_and_imei), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        // The IMEI is sent under the key uniqueId.
        map.put("uniqueId", imei);
        map.put("phone", edt_trackerPhone.getText().toString().trim());

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.progress_please_wait_));
        mProgressDialog.show();

        // The client is built on each tap from the username and password held by the session
        // manager.
        RequestInterface mInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class,
                mSessionManager.getUsername(), mSessionManager.getPassword());
        mInterface.saveDevices(map).enqueue(new Callback<ResponseModel<DevicesResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<DevicesResponse>> call, Response<ResponseModel<DevicesResponse>> response) {
                // The dialog is dismissed only while it still shows and the activity is alive,
                // since a callback can arrive after the screen has closed.
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    // The id is stored before the next screen starts, so that screen finds the new
                    // device as the selected one.
                    mSessionManager.setSelectedDeviceId(response.body().getData().getId());
                    startActivity(new Intent(BoltTrackerInfoActivity.this, AddDeviceDetailsActivity.class));
                    // Finishing means back from the details screen skips this form.
                    finish();
                } else if (response.code() == 401) {
                    // Any 401 ends the session instead of showing the failure toast.
                    BoltCommonMethods.logoutUnauthorizedUser(BoltTrackerInfoActivity.this);
                } else {
                    Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_tracker_not_added), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<DevicesResponse>> call, Throwable t) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
