/*
 * Lists the user's vehicles for parking mode, with vehicles whose device ids are in the session's
 * parking-mode list placed first, and lets the user search by name and refresh the state from the
 * server. The list is always reloaded from RealmManager, filtered by the current search text, then
 * partitioned by sortVehicleListForParkingMode before a new adapter is set. A refresh rewrites the
 * session's parking-mode and immobilized lists and flags. It then redraws the header and list if
 * the fragment is still added, and posts a ParkingModeEvent. mSessionManager is set in onAttach,
 * and every later method depends on that.
 */
package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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
import butterknife.OnTextChanged;

import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltParkingModeVehicleAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ParkinModeBadgeEvent;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.interfaces.ParkingModeDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltParkingModeFragment extends Fragment implements ParkingModeDelegate {
    /**
     * Set in onAttach and later cast to Activity for the destroyed checks, so the host must be an
     * Activity.
     */
    private Context mContext;
    private SessionManager mSessionManager;

    /**
     * Starts empty so the first filter shows every vehicle; it is kept across refreshes, so a
     * refresh keeps the current filter.
     */
    private String searchText = "";

    @BindView(R.id.list_parkingModeVehicleList)
    RecyclerView mVehicleList;
    @BindView(R.id.img_parkingModeMainIcon)
    ImageView parkingModeIcon;
    @BindView(R.id.text_parkingModeState)
    TextView parkingModeState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_parking_mode, container, false);
        // Binding must come before any use of mVehicleList, parkingModeIcon or parkingModeState
        // below.
        ButterKnife.bind(this, rootView);

        // Without a layout manager the RecyclerView lays out no rows.
        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));

        // Shows all stored vehicles at first, because searchText is still empty.
        updateAdapter(RealmManager.getInstance().getAllData());
        updateParkingModeIcon();

        // The state label appears only when the app name resource equals one specific brand
        // string; other builds hide it, and updateParkingModeIcon leaves it untouched.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingModeState.setVisibility(View.VISIBLE);
        } else {
            parkingModeState.setVisibility(View.GONE);
        }

        return rootView;
    }

    @OnClick(R.id.img_parkingModeInfo)
    public void onClickParkingInfo() {
        showParkingModeInfoDialog();
    }

    @OnClick(R.id.img_refreshParkingMode)
    public void onClickRefreshParkingMode() {
        // Connectivity is checked first, so no progress dialog appears for a request that cannot
        // go out.
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedAndParkingModeDevices();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to AFTER_TEXT_CHANGED, so the search runs once per finished edit with the full text.
     */
    @OnTextChanged(value = R.id.edt_searchVehicleParkingMode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(CharSequence text) {
        searchText = text.toString();

        filterVehicleList();
    }

    /**
     * Reloads all vehicles from RealmManager each time instead of narrowing the current adapter,
     * so deleting characters widens the results again. Matching is a case-insensitive substring
     * test on the name: "ab" matches "Cab" and "ABBA" but not "A b".
     */
    private void filterVehicleList() {
        ArrayList<TrackerData> trackerDataArrayList = RealmManager.getInstance().getAllData();
        ArrayList<TrackerData> dataArrayList = new ArrayList<>();

        // An empty search skips the loop and shows the full list.
        if (!searchText.equals("")) {
            for (TrackerData trackerData : trackerDataArrayList) {
                if (trackerData.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    dataArrayList.add(trackerData);
                }
            }

            updateAdapter(dataArrayList);
        } else {
            updateAdapter(trackerDataArrayList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The info dialog and badge event occur only while the session reports that parking mode
        // has not been opened.
        if (!mSessionManager.isParkingModeOpened()) {
            showParkingModeInfoDialog();

            EventBus.getDefault().post(new ParkinModeBadgeEvent(100028));
        }

        // Clears the activity's playback-visible flag each time this screen starts.
        BoltMainActivity.isPlaybackVisible = false;
    }

    private void getImmobilizedAndParkingModeDevices() {
        // Not cancelable, so the user cannot work with the list while the session lists are being
        // rewritten; both callbacks dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();

        // Enqueued asynchronously, so the callbacks can arrive after the fragment has left its
        // activity, which is why the redraw below checks isAdded.
        RetrofitGenerator.createWithoutAuthentication(RequestInterface.class).getImmobilizeAndParkingModeDevices(mSessionManager.getUserId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Any other status code skips every session update and only dismisses the dialog.
                if (response.code() == 200) {
                    try {
                        JSONObject dataObject = new JSONObject(response.body().string());
                        JSONObject data = dataObject.optJSONObject("data");

                        JSONArray parkingMode = data.optJSONArray("parkingMode");
                        JSONArray owlMode = data.optJSONArray("owlMode");

                        // Local, de-duplicated copy of the accepted ids, used only to decide the
                        // active flag.
                        ArrayList<Integer> parkingModeArrayList = new ArrayList<>();
                        // The stored parking-mode list becomes the ids this response lists.
                        mSessionManager.emptyParkingModeList();

                        // Only ids in the user's device list are kept. Example: a response of [4,
                        // 9, 4] with devices {4, 7} leaves the local list as [4], and 4 is added
                        // to the session once.
                        for (int i = 0; i < parkingMode.length(); i++) {
                            String parkingModeDeviceId = parkingMode.get(i).toString();

                            if (mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(parkingModeDeviceId))) {
                                if (!parkingModeArrayList.contains(Integer.parseInt(parkingModeDeviceId))) {
                                    parkingModeArrayList.add(Integer.parseInt(parkingModeDeviceId));
                                }

                                if (!mSessionManager.getParkingModeActivatedDeviceIdList().contains(Integer.parseInt(parkingModeDeviceId))) {
                                    mSessionManager.addDeviceIdForParkingMode(Integer.parseInt(parkingModeDeviceId));
                                }
                            }
                        }

                        // Unlike the parking list, this one is not de-duplicated, so a repeated id
                        // is stored twice.
                        ArrayList<Integer> owlModeArrayList = new ArrayList<>();

                        for (int i = 0; i < owlMode.length(); i++) {
                            String owlDeviceId = owlMode.get(i).toString();

                            if (mSessionManager.getDeviceIdArrayList().contains(Integer.parseInt(owlDeviceId))) {
                                owlModeArrayList.add(Integer.parseInt(owlDeviceId));
                            }
                        }

                        // Stored as a JSON string; for example, owl ids 4 and 7 become "[4,7]".
                        mSessionManager.setImmobilizedVehicleList(new Gson().toJson(owlModeArrayList));

                        // Spy mode is on exactly when at least one of the user's vehicles appears
                        // in owl mode.
                        if (owlModeArrayList.size() > 0) {
                            mSessionManager.setSpyModeState(true);
                        } else {
                            mSessionManager.setSpyModeState(false);
                        }

                        // The active flag follows the accepted parking ids rather than the raw
                        // response, so ids outside the user's device list cannot switch it on.
                        if (parkingModeArrayList.size() > 0) {
                            mSessionManager.setParkingModeActive(true);
                        } else {
                            mSessionManager.emptyParkingModeList();
                            mSessionManager.setParkingModeActive(false);
                        }

                        // Runs after the session is updated so the icon and the sort order reflect
                        // the new ids. Once the screen is gone they are only stored; the next view
                        // reads them from the session.
                        if (isAdded()) {
                            updateParkingModeIcon();
                            filterVehicleList();
                        }

                        // Posted even when the fragment is no longer added, so other listeners can
                        // refresh from the session.
                        EventBus.getDefault().post(new ParkingModeEvent(100027));
                    } catch (JSONException | IOException e) {
                        // On a read or parse error, the session updates made before it stay in
                        // place, and the dialog is still dismissed below.
                        e.printStackTrace();
                    }
                }

                // The destroyed check avoids touching a dialog whose window belongs to a finished
                // activity.
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure leaves the session and the list as they were.
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on each call; it closes on an outside touch, on back, or on its
     * dismiss button.
     */
    private void showParkingModeInfoDialog() {
        final Dialog dialog = new Dialog(mContext);

        // The transparent window background lets the layout's own shape show, and the title
        // feature has to be requested before setContentView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_parking_mode_info_popup);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        ImageView infoImage = dialog.findViewById(R.id.img_dialogParkingInfo);

        // Only that brand swaps in a different image; other builds keep the layout's default.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            infoImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        }

        dialog.findViewById(R.id.btn_dismissParkingInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Creates a new adapter on every call rather than updating the old one, and passes this
     * fragment as the ParkingModeDelegate so the adapter can call parkingModeUpdated.
     */
    private void updateAdapter(ArrayList<TrackerData> trackerDataArrayList) {

        BoltParkingModeVehicleAdapter boltParkingModeVehicleAdapter = new BoltParkingModeVehicleAdapter(mContext, sortVehicleListForParkingMode(trackerDataArrayList), this);
        mVehicleList.setAdapter(boltParkingModeVehicleAdapter);
    }

    /**
     * Stable partition: vehicles whose device id is in the session's parking-mode list come first
     * and the rest follow, each group in its input order. Example: A(1), B(2), C(3) with active
     * ids {3} becomes C, A, B.
     */
    private ArrayList<TrackerData> sortVehicleListForParkingMode(ArrayList<TrackerData> trackerDataArrayList) {
        ArrayList<TrackerData> updatedTrackerDataArrayList = new ArrayList<>();
        ArrayList<TrackerData> otherVehicleList = new ArrayList<>();

        for (TrackerData trackerData : trackerDataArrayList) {
            if (mSessionManager.getParkingModeActivatedDeviceIdList().contains(trackerData.getDeviceid())) {
                updatedTrackerDataArrayList.add(trackerData);
            } else {
                otherVehicleList.add(trackerData);
            }
        }

        updatedTrackerDataArrayList.addAll(otherVehicleList);

        return updatedTrackerDataArrayList;
    }

    /**
     * Does nothing for other brands, which matches the state label being hidden in onCreateView.
     */
    private void updateParkingModeIcon() {
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            if (mSessionManager.isParkingModeActive()) {
                parkingModeState.setText(getString(R.string.text_active));
                parkingModeState.setBackgroundResource(R.drawable.bg_black_round_corners);
                parkingModeIcon.setImageResource(R.drawable.ic_watchdog_mode_main_active);
            } else {
                parkingModeState.setText(getString(R.string.text_inactive));
                parkingModeState.setBackgroundResource(R.drawable.bg_transparent_white_round_corners);
                parkingModeIcon.setImageResource(R.drawable.ic_watchdog_mode_main_inactive);
            }
        }
    }

    @Override
    public void parkingModeUpdated() {
        updateParkingModeIcon();
    }
}
