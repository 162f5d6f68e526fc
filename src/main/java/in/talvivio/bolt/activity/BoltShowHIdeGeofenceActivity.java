/*
 * Lets the user choose which geofences are active. The list comes from the geofences stored in
 * RealmManager, and a select-all toggle stays in step with the activated id list kept in
 * SessionManager. When the session reports connectivity, the stored list is refreshed from the
 * server. Every refresh builds a new adapter from RealmManager's list, so the server response
 * reaches the screen only through that store. The adapter gets this activity as its
 * BoltGeofenceDelegate, and updateGeofenceList recomputes the toggle from the id lists. Leaving by
 * the back button or the back image always opens the app settings screen and finishes this one.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltShowHideGeofenceAdapter;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.BoltGeofenceDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltShowHIdeGeofenceActivity extends AppCompatActivity implements BoltGeofenceDelegate
{

    @BindView(R.id.list_showHideGeofences)
    RecyclerView mGeofenceRecyclerView;

    @BindView(R.id.switch_selectDeselectAllGeofence)
    ToggleButton selectAllToggle;

    @BindView(R.id.text_selectAllGeofence)
    TextView selectAllText;

    /**
     * Holds the select-all flag, the activated geofence id list, the login credentials and the
     * connectivity flag that this screen reads and writes.
     */
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_show_hide_geofences);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        // The toggle and its label are restored from the saved select-all flag before the list is
        // drawn, so they reflect the last choice even offline.
        if (mSessionManager.isAllGeofencesSelected())
        {
            selectAllToggle.setChecked(true);
            selectAllText.setText(getString(R.string.text_deselect_all));
        }
        else
        {
            selectAllToggle.setChecked(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
        }
        // The cached list is shown at once, so the screen has content before (or without) the
        // network fetch that may replace it.
        mGeofenceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateGeofenceListAdapter();
        // Without connectivity the fetch is skipped and the stored list stays as it is.
        if (mSessionManager.isInternetAvailable())
        {
            getGeofencesAgainstUser();
        }

    }

    //update geofence list
    private void updateGeofenceListAdapter()
    {
        mGeofenceRecyclerView.setAdapter(new BoltShowHideGeofenceAdapter(this,
                RealmManager.getInstance().getAllGeofencesList(), this));

    }

    @OnClick(R.id.img_goBackShowHideGeofence)
    void onClickShowHideGeofence()
    {
        goBackToAppSettings();
    }

    @OnClick(R.id.switch_selectDeselectAllGeofence)
    void onClickSelectDelselectAllGeofence()
    {
        // By the time the click handler runs the ToggleButton has already flipped, so isChecked
        // gives the new state the user asked for.
        if (selectAllToggle.isChecked())//select all geofence
        {
            mSessionManager.setSelectAllGeofenceSet(true);
            selectAllText.setText(getString(R.string.text_deselect_all));
            // Select-all saves every stored id as activated and deselect-all saves an empty list;
            // the adapter is then rebuilt so every row redraws against the new set.
            mSessionManager.saveActivatedGeofenceIdList(RealmManager.getInstance().getAllGeofencesIdList());
            updateGeofenceListAdapter();
        }
        else//deselect all geofences
        {
            mSessionManager.setSelectAllGeofenceSet(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
            mSessionManager.saveActivatedGeofenceIdList(new ArrayList<String>());
            updateGeofenceListAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        goBackToAppSettings();
    }

    private void goBackToAppSettings()
    {
        Intent intent = new Intent(BoltShowHIdeGeofenceActivity.this, BoltAppSettingsActivity.class);
        // finish() follows so this screen is not left behind the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //get all geofences
    private void getGeofencesAgainstUser()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        // The blocking, non-cancelable dialog appears only when nothing is cached; with stored
        // geofences the list stays usable while the refresh runs.
        if (RealmManager.getInstance().getAllGeofencesList().size() == 0)
        {
            progressDialog.show();
        }

        String username = mSessionManager.getUsername();
        String password = mSessionManager.getPassword();
        int userId = Integer.parseInt(mSessionManager.getUserId());
        RequestInterface ri = RetrofitGenerator.createWithAuthentication(RequestInterface.class, username, password);
        ri.getUserGeofences(userId).enqueue(new Callback<List<GeofenceResponse>>() {
            @Override
            public void onResponse(Call<List<GeofenceResponse>> call, Response<List<GeofenceResponse>> response) {
                // The dialog is dismissed only if it is showing and the activity still exists,
                // since the response can arrive after the screen is gone.
                if (progressDialog.isShowing() && !isDestroyed())
                {
                    progressDialog.dismiss();
                }
                // 200 replaces the stored geofences and rebuilds the list, 401 logs the user out,
                // and any other code only shows a toast while the cached list stays.
                if (response.code() == 200)
                {
                    RealmManager.getInstance().saveUserGeofenceList(response.body());
                    updateGeofenceListAdapter();
                }
                else if (response.code() == 401)
                {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltShowHIdeGeofenceActivity.this);
                }
                else
                {
                    Toast.makeText(BoltShowHIdeGeofenceActivity.this, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<GeofenceResponse>> call, Throwable t) {
                if (progressDialog.isShowing() && !isDestroyed())
                {
                    progressDialog.dismiss();
                }
                Toast.makeText(BoltShowHIdeGeofenceActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateGeofenceList()
    {
        // Only the counts are compared: 3 activated ids against 3 stored ids turns the toggle on
        // and saves the flag, while 2 against 3 turns it off.
        if (mSessionManager.getActivatedGeofenceIdList().size() == RealmManager.getInstance().getAllGeofencesIdList().size())
        {
            mSessionManager.setSelectAllGeofenceSet(true);
            selectAllToggle.setChecked(true);
            selectAllText.setText(R.string.text_deselect_all);
        }
        else
        {
            mSessionManager.setSelectAllGeofenceSet(false);
            selectAllToggle.setChecked(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
        }
    }
}
