/*
 * Shows a searchable list of streaming devices read from RealmManager, and stops any stream still
 * recorded in the session by sending an "RTMP,OFF" command through Retrofit. onCreate loads the
 * device list once and builds the first adapter. Each search keystroke then rebuilds the adapter
 * from that same list. On every resume, a non-zero selected device id in SessionManager triggers
 * smsSendRequest, which resets the id to 0 only on a success code. The back arrow and the system
 * back button both open BoltMainActivity and finish this screen.
 */
package in.talvivio.bolt.activity.livestreaming;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltStreamingVehicleListAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltStreamVehicleListActivity extends AppCompatActivity {


    @BindView(R.id.list_vehicleStreamList)
    RecyclerView mVehicleList;

    /**
     * Filled once in onCreate and never reloaded, so the list reflects the devices stored when the
     * screen opened.
     */
    ArrayList<TrackerData> streamingDevices;

    /**
     * Starts empty so the first setUpVehicleList call shows every device.
     */
    private String searchText = "";
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.new_activity_streaming_vehicle_list);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        // Must be loaded before setUpVehicleList runs, because the filter iterates over this list.
        streamingDevices = RealmManager.getInstance().getStreamingDeviceArrayList();
        mVehicleList.setLayoutManager(new LinearLayoutManager(this));
        setUpVehicleList();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // A device still marked as streaming is told to stop
        if (mSessionManager.getSelectedDeviceId() != 0) {
            // onResume also runs right after onCreate, so the check happens on the first display
            // too; a failed or offline attempt leaves the id set and is retried on the next
            // resume.
            smsSendRequest();
        }
    }

    //area use ButterKnife library
    @OnClick(R.id.img_goBackStreamVehicleList)
    void onClickGoBackStreamList() {
        goToMainActivity();
    }

    @OnTextChanged(value = R.id.edt_searchStreamVehicleList, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        searchText = s.toString();
        // Every change, including clearing the field, filters the full list again from scratch
        // rather than narrowing the previous result.
        setUpVehicleList();

    }
    //end use of ButterKnife.

    @Override
    public void onBackPressed() {
        goToMainActivity();
    }

    private void setUpVehicleList() {
        ArrayList<TrackerData> filteredDevices = new ArrayList<>();

        // With no search text, the adapter receives the streamingDevices object itself rather than
        // a filtered list.
        if (searchText.equals("")) {
            filteredDevices = streamingDevices;
        } else {
            for (TrackerData trackerData : streamingDevices) {
                // Case-insensitive substring match, e.g. search "car" keeps "My Car" and "CARGO 2"
                // but drops "Truck".
                if (trackerData.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredDevices.add(trackerData);
                }
            }
        }

        // A new adapter is created and set on every call instead of updating the existing one.
        BoltStreamingVehicleListAdapter adapter = new BoltStreamingVehicleListAdapter(this, filteredDevices);
        mVehicleList.setAdapter(adapter);
    }



    private void goToMainActivity() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes this screen, so back from the main screen does not return here.
        finish();
    }

    private void smsSendRequest() {
        if (mSessionManager.isInternetAvailable()) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot dismiss the dialog while the stop request is in
            // flight.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();

            // Builds the request body from the stored device id and the command text "RTMP,OFF".
            HashMap<String, Object> parameters = BoltCommonMethods.customCommand(mSessionManager.getSelectedDeviceId(), "RTMP,OFF");

            RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword()).
                    sendConfiguration(parameters).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is dismissed only while the activity is still alive, since the
                    // callback can arrive after it has been destroyed.
                    if (progressDialog.isShowing() && !BoltStreamVehicleListActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }

                    // 200, 202 and 204 all count as stopped and clear the stored id so later
                    // resumes send nothing; 401 logs the user out; any other code keeps the id and
                    // shows a retry toast.
                    switch (response.code()) {
                        case 200:
                            Log.d("TAG", "streamingStopped");
                            mSessionManager.setSelectedDeviceId(0);
                            break;
                        case 202:
                            Log.d("TAG", "streamingStopped");
                            mSessionManager.setSelectedDeviceId(0);
                            break;
                        case 204:
                            Log.d("TAG", "streamingStopped");
                            mSessionManager.setSelectedDeviceId(0);
                            break;
                        case 401:
                            BoltCommonMethods.logoutUnauthorizedUser(BoltStreamVehicleListActivity.this);
                            break;
                        default:
                            Toast.makeText(BoltStreamVehicleListActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing() && !BoltStreamVehicleListActivity.this.isDestroyed()) {
                        progressDialog.dismiss();
                    }

                    // A network failure leaves the selected id unchanged, so the stop command is
                    // sent again on the next resume.
                    Toast.makeText(BoltStreamVehicleListActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

}
