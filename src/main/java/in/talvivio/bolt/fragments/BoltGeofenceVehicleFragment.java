/*
 * Lets the user pick one tracked vehicle and shows every stored geofence together with the links
 * the server reports for that vehicle. onCreateView loads all trackers from RealmManager, selects
 * the first one, records its id as the session's selected device and starts a fetch. Choosing
 * another vehicle in the search dialog repeats those steps through onItemSelected.
 * getGeofenceAgainstVehicle calls getDeviceGeofences with the session credentials behind a
 * blocking progress dialog. On HTTP 200 it rebuilds the adapter from the Realm geofence list and
 * the response body. onDestroyView resets the session's selected device id to 0.
 */
package in.talvivio.bolt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltAvailableGeofenceAdapter;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the geofences assigned to a selected vehicle
 */
public class BoltGeofenceVehicleFragment extends Fragment implements SearchItemSelectedDelegate {

    @BindView(R.id.text_searchedItemGeofence)
    TextView searchedVehicle;
    @BindView(R.id.list_geofenceList)
    RecyclerView geofenceList;

    private Context mContext;
    /**
     * Set from the first tracker in onCreateView or from the chosen tracker in onItemSelected; it
     * stays 0 if neither has happened.
     */
    private int deviceId;
    private SessionManager mSessionManager;
    private ArrayList<TrackerData> allTrackerDetails;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_vehicles, container, false);

        ButterKnife.bind(this, rootView);

        // Reloaded on each view creation; onClickSelectVehicle offers exactly this list in its
        // dialog.
        allTrackerDetails = RealmManager.getInstance().getAllData();

        geofenceList.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with an empty link list, so rows show no server links until a fetch succeeds.
        geofenceList.setAdapter(new BoltAvailableGeofenceAdapter(mContext, RealmManager.getInstance().getGeofenceList(), new ArrayList<>()));

        // With no trackers, nothing is selected, no request is sent, and the label keeps its
        // layout text.
        if (allTrackerDetails.size() > 0) {
            deviceId = allTrackerDetails.get(0).getDeviceid();
            searchedVehicle.setText(allTrackerDetails.get(0).getName());
            // The session keeps the current vehicle id until onDestroyView sets it back to 0.
            mSessionManager.setSelectedDeviceId(deviceId);
            getGeofenceAgainstVehicle();
        }
        return rootView;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_searchedItemGeofence)
    void onClickSelectVehicle() {
        // The dialog opens only when trackers exist, and passing this fragment as delegate routes
        // the choice to onItemSelected.
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(mContext, allTrackerDetails, this);
        }
    }

    private void getGeofenceAgainstVehicle() {
        // When offline, only a toast is shown and the current adapter stays as it is.
        if (mSessionManager.isInternetAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            // The progress dialog cannot be cancelled by the user, so the request callbacks are
            // what dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.progress_text_checking_geofence));
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();
            // A new interface is built for each fetch with the username and password stored in the
            // session.
            RequestInterface requestInterface = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
            Call<List<GeofenceResponse>> geofenceCall = requestInterface.getDeviceGeofences(deviceId);
            // The request runs asynchronously, and Retrofit delivers these callbacks on Android's
            // main thread, so the views can be touched directly.
            geofenceCall.enqueue(new Callback<List<GeofenceResponse>>() {
                @Override
                public void onResponse(@NonNull Call<List<GeofenceResponse>> call, @NonNull Response<List<GeofenceResponse>> response) {
                    if (isVisible() && progressDialog.isShowing()) progressDialog.dismiss();

                    // For example, a 200 replaces the adapter with the server's links, a 401 logs
                    // the user out, and any other code such as 500 only shows a retry toast.
                    if (response.code() == 200) {
                        // The Realm geofence list is read again here, so geofences stored while
                        // the request was running are included.
                        geofenceList.setAdapter(new BoltAvailableGeofenceAdapter(mContext, RealmManager.getInstance().getGeofenceList(), response.body()));
                    } else if (response.code() == 401) {
                        //unauthorised request
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<GeofenceResponse>> call, @NonNull Throwable t) {
                    // A network failure only closes the dialog; no message is shown and the list
                    // stays unchanged.
                    if (isVisible() && progressDialog.isShowing()) progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the selection to 0 keeps the session from pointing at a vehicle once this view
        // is gone.
        mSessionManager.setSelectedDeviceId(0);
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(TrackerData trackerData) {
        // Performs the same steps as the first-vehicle path in onCreateView: store the id, show
        // the name, record the selection and fetch.
        deviceId = trackerData.getDeviceid();
        searchedVehicle.setText(trackerData.getName());
        mSessionManager.setSelectedDeviceId(deviceId);
        getGeofenceAgainstVehicle();
    }

    /**
     * Shows the given geofences, then fetches the current vehicle's links again so the switches
     * and the two-per-vehicle limit follow the server.
     */
    public void updateList(RealmResults<GeofenceRealm> list) {
        // The new list is shown with no links first, then the fetch below fills them in for the
        // current deviceId.
        BoltAvailableGeofenceAdapter fenceAdapter = new BoltAvailableGeofenceAdapter(mContext, list, new ArrayList<>());
        geofenceList.setAdapter(fenceAdapter);
        fenceAdapter.notifyDataSetChanged();
        getGeofenceAgainstVehicle();
    }
}
