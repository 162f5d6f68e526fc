/*
 * Shows the vehicles of the current selection as markers on a Google map, keeps them in step with
 * live updates, and drives the vehicle and watch bottom sheets and a replay of one vehicle's route
 * for today. onCreateView binds the views, builds the state icons and asks for the map. onMapReady
 * then draws the selection through drawVehicles, which keeps each marker or cluster item in a map
 * keyed by device id; onEvent uses those maps to move, add or remove single vehicles as EventBus
 * updates arrive between onStart and onStop. A marker tap resolves its device id, stores the
 * vehicle in selectedTracker and fills one sheet; the sheet actions, watch commands and
 * startPlayback read that field. During playback the live markers are cleared and the route is
 * drawn in their place, with a main-thread Handler stepping the marker, until an
 * UpdatePlaybackEvent ends it and drawVehicles runs again.
 */
package in.talvivio.bolt.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltAddWatchContactActivity;
import in.talvivio.bolt.activity.BoltFuelActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.activity.DashboardActivity;
import in.talvivio.bolt.activity.BoltWatchImagesListActivity;
import in.talvivio.bolt.adapters.BoltBottomSheetAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateBottomSheetEvent;
import in.talvivio.bolt.eventBus.UpdatePlaybackEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.LocationSettingsHelper;
import in.talvivio.bolt.helper.MarkerCluster;
import in.talvivio.bolt.helper.MarkerClusterRenderer;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map tab of the main screen. It shows one marker per vehicle of the selection made on the
 * vehicles tab (one selected vehicle, several, or all of a state and of the selected branches),
 * coloured by category and state, labelled and clustered as the app settings say, and moves them
 * on live updates, with the geofences chosen in App settings. A tap on a vehicle opens its bottom
 * sheet (the watch sheet for a watch) with today's details.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * Request code of the location settings dialog. BoltMainActivity forwards its result here.
     */
    private final static int REQUEST_LOCATION = 1000;

    /**
     * Bar shown by onLoaderEvent and hidden by a position update, a failed refresh or a tap on the
     * bar itself.
     */
    @BindView(R.id.loadingDetailsLayout) LinearLayout loadingDetails;
    /**
     * Null until ButterKnife binds it, which is why setSocketTextVisibility checks it before use.
     */
    @BindView(R.id.text_socketDisconnection) TextView socketDisconnectionText;
    @BindView(R.id.text_fetchingDetails) TextView fetchingDetailsText;
    /**
     * drawVehicles shows exactly one of these two menus, the single one when one device id is
     * selected, and startPlayback hides both.
     */
    @BindView(R.id.multiple_actionsMainMapSingleVehicle) FloatingActionsMenu menuMultipleActionSingleVehicle;
    @BindView(R.id.multiple_actionsMainMapMultipleVehicle) FloatingActionsMenu menuMultipleActionMultipleVehicle;
    @BindView(R.id.progressBarMain) ProgressBar progressBar;

    /**
     * Vehicle sheet: the rows from the last position are set by fillBottomSheet, the daily totals
     * below them by getBottomSheetDetails once the server answers.
     */
    @BindView(R.id.txt_address) TextView bottom_txt_address;
    @BindView(R.id.txt_odometer_kilometres) TextView bottom_txt_odometer_kilometres;
    @BindView(R.id.txt_speed_value) TextView bottom_txt_speed_value;
    @BindView(R.id.txt_fuel_litres) TextView bottom_txt_fuel_litres;
    @BindView(R.id.vehicleLastUpdateTime) TextView vehicleLastUpdateTime;
    @BindView(R.id.vehicleLastUpdateDate) TextView vehicleLastUpdateDate;
    @BindView(R.id.bottom_sheet_top_recycler) RecyclerView bottom_sheet_top_recycler;
    @BindView(R.id.bottom_sheet) LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet_totalDistance) TextView bottom_sheet_totalDistance;
    @BindView(R.id.bottom_sheet_max_speed) TextView bottom_sheet_max_speed;
    @BindView(R.id.bottom_sheet_avg_speed) TextView bottom_sheet_avg_speed;
    @BindView(R.id.bottom_sheet_idle_time) TextView bottom_sheet_idle_time;
    @BindView(R.id.bottom_sheetIdleTimeLabel) TextView bottomSheetIdleTimeLabel;
    @BindView(R.id.bottom_sheet_num_stops) TextView bottom_sheet_num_stops;
    @BindView(R.id.bottom_sheet_trip_duration) TextView bottom_sheet_trip_duration;
    @BindView(R.id.bottom_sheet_trip_distance) TextView bottom_sheet_trip_distance;
    @BindView(R.id.layout_max_speed) LinearLayout layout_max_speed;
    @BindView(R.id.layout_avg_speed) LinearLayout layout_avg_speed;

    /**
     * Watch sheet views, filled by fillWatchBottomSheet and changed by the watch command handlers
     * at the end of the class.
     */
    @BindView(R.id.bottom_sheet_watch) LinearLayout bottom_sheet_watch;
    @BindView(R.id.bottom_sheet_top_recycler_watch) RecyclerView bottom_sheet_top_recycler_watch;
    @BindView(R.id.txt_address_watch) TextView bottom_txt_address_watch;
    @BindView(R.id.text_lastUpdatedBottomSheet) TextView text_lastUpdatedBottomSheet;
    @BindView(R.id.text_alarmTimeBottomSheet) TextView text_alarmTimeBottomSheet;
    @BindView(R.id.text_realTimeStatusBottomSheet) TextView text_realTimeStatusBottomSheet;
    /**
     * Each tap flips the toggle before its handler runs; the handlers send a command and flip it
     * back when the command fails.
     */
    @BindView(R.id.toggle_alarmTimeBottomSheet) ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.toggle_realTimeStatusBottomSheet) ToggleButton realTimeToggleBottomSheet;

    /**
     * Views of the playback panel; they are reset by startPlayback and updated by
     * showPlaybackPoint on every step.
     */
    @BindView(R.id.text_reportSpeedText) TextView speedText;
    @BindView(R.id.img_reportPauseReplay) AppCompatImageView pauseReplay;
    @BindView(R.id.text_reportForwardSpeed) TextView forwardSpeedText;
    @BindView(R.id.seekbar_report) SeekBar seekBar;
    @BindView(R.id.layout_playbackMain) LinearLayout playbackLayout;
    @BindView(R.id.text_playbackCurrentTime) TextView playbackTime;
    @BindView(R.id.text_playbackCurrentDate) TextView playbackDate;
    @BindView(R.id.text_playbackVehicleName) TextView playbackName;
    @BindView(R.id.text_playbackTotalDistance) TextView playbackTotalDistance;
    @BindView(R.id.text_playbackCurentDistance) TextView playbackCurrentDistance;
    @BindView(R.id.img_dashboard) AppCompatImageView img_dashboard;

    /**
     * The host's context, stored in onAttach and used for resources, dialogs, toasts and intents.
     */
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Null until onMapReady runs, so onEvent and drawPlaybackRoute check it before drawing.
     */
    private GoogleMap mMap;
    LocationManager mlocManager;

    /**
     * Created in onCreateView, so the public expand and collapse methods below can only be used
     * once this tab has a view.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private BottomSheetBehavior<LinearLayout> watchBottomSheetBehavior;

    /**
     * Markers by device id, used while clustering is off.
     */
    private final HashMap<Integer, Marker> markerHashMap = new HashMap<>();
    /**
     * Cluster points by device id, used while clustering is on (clusterManager not null).
     */
    private final HashMap<Integer, MarkerCluster> clusterItemHashMap = new HashMap<>();
    /**
     * Non-null exactly while drawVehicles chose clustering; addVehicle and onEvent branch on it,
     * and drawPlaybackRoute sets it back to null.
     */
    private ClusterManager<MarkerCluster> clusterManager;

    /**
     * On, off and inactive bitmaps by TrackerData vehicle type.
     */
    private final SparseArray<Bitmap[]> markerBitmaps = new SparseArray<>();

    /**
     * Set by a user drag on the map. While it is true, live updates do not move the camera to the
     * one selected vehicle.
     */
    private boolean isMapMoved;

    /**
     * The vehicle whose bottom sheet was opened last; null until one is.
     */
    private TrackerData selectedTracker;

    /**
     * Today's route of the vehicle being played back: points, their fix times and speeds (knots).
     */
    private final ArrayList<LatLng> playbackPoints = new ArrayList<>();
    /**
     * Parallel to playbackPoints: the same index holds the fix time and the speed of that point.
     */
    private final ArrayList<String> playbackTimes = new ArrayList<>();
    private final ArrayList<String> playbackSpeeds = new ArrayList<>();
    /**
     * Index of the point shown last; the ticker and the play button continue from it.
     */
    private int playbackIndex;
    /**
     * Points skipped per step on top of the one shown: 0 to 3 for 1x to 4x.
     */
    private int forwardSpeed;
    /**
     * True between a play tap and the next pause, including the pause at the last point.
     */
    private boolean isPlaying;
    /**
     * Added by drawPlaybackRoute; dropped when playback ends, because drawVehicles clears the map.
     */
    private Marker playbackMarker;
    /**
     * A main-looper Handler, so each tick runs on the UI thread and may touch the playback views.
     */
    private final Handler playbackHandler = new Handler(Looper.getMainLooper());
    /**
     * Every 200 ms the marker moves 1 + forwardSpeed points on; at the last point the replay
     * stops, and the next play starts over.
     */
    private final Runnable playbackTick = new Runnable() {
        @Override
        public void run() {
            // The step is capped at the last index: with 10 points, index 7 and forwardSpeed 3
            // gives min(11, 9) = 9.
            int nextIndex = Math.min(playbackIndex + 1 + forwardSpeed, playbackPoints.size() - 1);
            showPlaybackPoint(nextIndex);
            // Reaching the last index ends the replay, so a capped step is always the final one.
            if (nextIndex == playbackPoints.size() - 1) {
                pausePlayback();
            } else {
                // The tick re-posts itself; pausePlayback removes the pending post to stop the
                // chain.
                playbackHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Kept for checkGPSenabled and centreOnLastKnownLocation, which query the GPS and passive
        // providers.
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_map, container, false);
        // Binds every @BindView field and @OnClick handler, so it must run before any of those
        // views is used.
        ButterKnife.bind(this, view);
        mSessionManager = SessionManager.getInstance(getActivity());

        // Both sheets start hidden; Back collapses whichever is expanded.
        bottom_sheet_top_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Both sheet rows scroll sideways, one BoltBottomSheetAdapter item per state row.
        bottom_sheet_top_recycler_watch.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The replay entry inside the vehicle sheet; startPlayback does nothing until a sheet has
        // set selectedTracker.
        view.findViewById(R.id.layout_playbackBottomSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the programmatic setProgress in showPlaybackPoint, which would
                // otherwise call back into it; the size check makes a drag do nothing before the
                // route has arrived, when the list is empty.
                if (fromUser && progress < playbackPoints.size())
                    showPlaybackPoint(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The sheets hidden here stay hidden until showBottomSheet expands one of them.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        watchBottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet_watch);
        watchBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Built on every view creation, so a colour chosen in the settings shows on the next visit.
        readyMarkerBitmaps();

        // The map is a child fragment inside this layout, so it is looked up through the child
        // fragment manager; getMapAsync later calls onMapReady on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ticker so it does not keep posting while the tab is not shown; play resumes
        // from the same point on the next tap.
        if (isPlaying)
            pausePlayback();
        // The subscriber methods receive nothing between onStop and the next onStart.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Online icons take the colour chosen in the settings (the template colour when none was
     * chosen), offline ones red and those silent for 24 hours grey. Car icons also turn white
     * to black when off or inactive.
     */
    private void readyMarkerBitmaps() {
        // Keys are TrackerData vehicle types; type 9 has no entry and falls back to the car icons.
        // Only the car passes true, and type 3 is drawn from its own template colour.
        markerBitmaps.put(0, makeStateBitmaps(R.drawable.ic_car, Color.parseColor("#FF0FAF84"), true));
        markerBitmaps.put(1, makeStateBitmaps(R.drawable.ic_truck_new, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(2, makeStateBitmaps(R.drawable.ic_bike, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(3, makeStateBitmaps(R.drawable.ic_marker, Color.parseColor("#FF0F9595"), false));
        markerBitmaps.put(4, makeStateBitmaps(R.drawable.ic_train, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(5, makeStateBitmaps(R.drawable.ic_school_bus, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(6, makeStateBitmaps(R.drawable.ic_erickshaw, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(7, makeStateBitmaps(R.drawable.ic_ambulance, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(8, makeStateBitmaps(R.drawable.ic_tanker, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(10, makeStateBitmaps(R.drawable.ic_tractor, Color.parseColor("#FF0FAF84"), false));
        markerBitmaps.put(11, makeStateBitmaps(R.drawable.ic_crane, Color.parseColor("#FF0FAF84"), false));
    }

    /**
     * Each variant converts the drawable afresh, so recolouring one bitmap leaves the other two
     * unchanged; replaceColor swaps the template colour pixels for the state colour.
     */
    private Bitmap[] makeStateBitmaps(int drawableId, int templateColor, boolean whiteToBlack) {
        Drawable drawable = AppCompatResources.getDrawable(mContext, drawableId);
        // A stored colour of 0 means none was chosen, so the default is used instead.
        int onlineColor = mSessionManager.getOnlineVehicleColorCode() == 0 ? Color.parseColor("#FF0FAF84") : mSessionManager.getOnlineVehicleColorCode();
        Bitmap onBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, onlineColor);
        Bitmap offBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, Color.parseColor("#FFF93537"));
        Bitmap inactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, Color.parseColor("#FFA9A9A9"));
        // Only car icons get the second swap of their white pixels.
        if (whiteToBlack) {
            offBitmap = CommonMethods.replaceColor(offBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
            inactiveBitmap = CommonMethods.replaceColor(inactiveBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
        }
        // Order matters: getMarkerBitmap reads index 0 as on, 1 as off and 2 as inactive.
        return new Bitmap[]{onBitmap, offBitmap, inactiveBitmap};
    }

    /**
     * Inactive when the last update is 24 hours old or older, else off with the ignition off,
     * else on; the same split as the active, inactive and offline lists of the vehicles tab. With
     * labels on, the vehicle name is drawn with the icon. Unknown types use the car icons.
     */
    private Bitmap getMarkerBitmap(TrackerData trackerData) {
        // An unknown type returns the default, the car bitmaps under key 0.
        Bitmap[] bitmaps = markerBitmaps.get(trackerData.getVehicletype(), markerBitmaps.get(0));
        Bitmap bitmap;
        // Milliseconds divided into whole seconds: a fix 25 hours old gives 90000 ≥ 86400, so the
        // grey icon is used even if the ignition flag is still on.
        if ((System.currentTimeMillis() - trackerData.getTimeUnix()) / 1000 >= 86400)
            bitmap = bitmaps[2];
        else if (!trackerData.isIgnition())
            bitmap = bitmaps[1];
        else
            bitmap = bitmaps[0];
        // The label is drawn onto a new bitmap, so it is rebuilt on every refresh of a marker.
        if (mSessionManager.isMarkerLabelVisible())
            bitmap = BoltCommonMethods.makeBitmap(mContext, trackerData.getName(), bitmap);
        return bitmap;
    }

    /**
     * Personal, train and e-rickshaw icons stay upright; the others turn with the course.
     */
    private boolean shouldRotate(TrackerData trackerData) {
        // Types 3, 4 and 6 have no rotation; all other types follow their course.
        return trackerData.getVehicletype() != 3 && trackerData.getVehicletype() != 4 && trackerData.getVehicletype() != 6;
    }

    /**
     * The vehicles the map shows. One selected id shows that vehicle alone. Otherwise the
     * vehicles of the selected branches (all when none is selected), filtered by the state chosen
     * on the vehicles tab and, with two or more selected ids, by those ids.
     */
    private ArrayList<TrackerData> getTrackerList() {
        RealmManager realmManager = RealmManager.getInstance();
        ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();
        ArrayList<TrackerData> trackerList;
        // A single id skips the branch and state filters entirely, so that vehicle shows whatever
        // its state.
        if (selectedDeviceIdList.size() == 1) {
            trackerList = new ArrayList<>();
            TrackerData trackerData = realmManager.getTrackerByDeviceId(selectedDeviceIdList.get(0));
            // An id missing from Realm gives an empty list and so an empty map.
            if (trackerData != null)
                trackerList.add(trackerData);
            return trackerList;
        }
        // With branches chosen, only the device ids of their users are loaded before the state
        // filter.
        if (mSessionManager.getSelectedBranchList().size() > 0)
            trackerList = realmManager.getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        else
            trackerList = realmManager.getAllData();
        // Applies the state chosen on the vehicles tab and, when two or more ids are selected,
        // keeps those ids only.
        return realmManager.getFilteredDataFromVehicleState(trackerList, mSessionManager.getVehicleStateSelected(), selectedDeviceIdList);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without a location permission the my-location layer stays off, and so does the GPS check.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Allowed by the check above, which is why the MissingPermission lint warning is
            // suppressed.
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationButtonClickListener(this);
        }
        // A drag by the user stops the camera from following the selected vehicle.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Camera moves started by the code, such as following a vehicle, do not count as a
                // user move.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isMapMoved = true;
                }
            }
        });
        // Vehicles are drawn at once with the geofences already stored; getActivatedGeofences
        // redraws once fresh ones arrive.
        drawVehicles();
        getActivatedGeofences();
    }

    /**
     * Only the screens that list the geofences fetch and store them, and a login starts without
     * them, so with some chosen in App settings → Show/hide geofences they are fetched and stored
     * again (GET geofences?userId=) as those screens do, and drawn.
     */
    private void getActivatedGeofences() {
        // Nothing to fetch when no geofence is chosen; when offline, the stored list drawn by
        // drawVehicles stays.
        if (mSessionManager.getActivatedGeofenceIdList().isEmpty() || !mSessionManager.isInternetAvailable())
            return;
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword())
                .getUserGeofences(Integer.parseInt(mSessionManager.getUserId())).enqueue(new Callback<List<GeofenceResponse>>() {
            @Override
            public void onResponse(Call<List<GeofenceResponse>> call, Response<List<GeofenceResponse>> response) {
                // A redraw is the way the new geofences reach the map. It is skipped once the tab
                // is detached, and during playback, since drawVehicles would clear the route.
                if (response.code() == 200 && response.body() != null) {
                    RealmManager.getInstance().saveUserGeofenceList(response.body());
                    if (isAdded() && playbackLayout.getVisibility() != View.VISIBLE)
                        drawVehicles();
                }
            }

            @Override
            public void onFailure(Call<List<GeofenceResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Draws the whole selection again. The camera is moved only when the vehicles tab changed the
     * selection (shouldClearMap), so coming back to the tab keeps the user's view.
     */
    private void drawVehicles() {
        // clear() also removes geofence shapes and the playback route, so the id maps are emptied
        // with it to keep them in step with the map.
        mMap.clear();
        markerHashMap.clear();
        clusterItemHashMap.clear();
        // The setting is read again on every draw, so a change of the cluster option takes effect
        // on the next redraw.
        if (mSessionManager.shouldShowMarkerCluster()) {
            // A new manager per draw; the previous one loses its listeners when they are replaced
            // below.
            clusterManager = new ClusterManager<>(mContext, mMap);
            clusterManager.setRenderer(new MarkerClusterRenderer(mContext, mMap, clusterManager));
            // The manager re-clusters when the camera stops, so clusters split or merge as the
            // user zooms.
            mMap.setOnCameraIdleListener(clusterManager);
            mMap.setOnMarkerClickListener(clusterManager);
            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerCluster>() {
                @Override
                public boolean onClusterItemClick(MarkerCluster markerCluster) {
                    // Cluster items are matched by identity against the map values to find the
                    // device id of the tapped item.
                    for (Map.Entry<Integer, MarkerCluster> entry : clusterItemHashMap.entrySet()) {
                        if (entry.getValue() == markerCluster)
                            showBottomSheet(entry.getKey());
                    }
                    return false;
                }
            });
        } else {
            // Null marks plain mode for addVehicle and onEvent.
            clusterManager = null;
            // Detaches the previous cluster manager from camera idle events.
            mMap.setOnCameraIdleListener(null);
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    for (Map.Entry<Integer, Marker> entry : markerHashMap.entrySet()) {
                        // Linear search of the markers by equality to find the device id of the
                        // tapped marker.
                        if (entry.getValue().equals(marker))
                            showBottomSheet(entry.getKey());
                    }
                    // Returning false keeps the map's default tap handling, which centres the
                    // marker and shows its title.
                    return false;
                }
            });
        }

        // The list is kept to frame the camera after the markers are added.
        ArrayList<TrackerData> trackerList = getTrackerList();
        for (TrackerData trackerData : trackerList) {
            addVehicle(trackerData);
        }
        // Items added to a cluster manager appear only after cluster() runs.
        if (clusterManager != null)
            clusterManager.cluster();
        // The geofences chosen in App settings → Show/hide geofences.
        BoltReportMapActivity.drawGeofences(mContext, mMap, RealmManager.getInstance().getListOfActivatedGeofenceResponse(mSessionManager.getActivatedGeofenceIdList()));

        // The single-vehicle menu is keyed to the selected ids, not to how many vehicles the
        // filters left.
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
            menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
        } else {
            menuMultipleActionSingleVehicle.setVisibility(View.GONE);
            menuMultipleActionMultipleVehicle.setVisibility(View.VISIBLE);
        }

        // The static flag is cleared here so only the first draw after a selection change moves
        // the camera; resetting isMapMoved makes live updates follow the vehicle again.
        if (BoltMainActivity.shouldClearMap) {
            BoltMainActivity.shouldClearMap = false;
            isMapMoved = false;
            if (trackerList.size() == 1) {
                // One vehicle is centred at zoom 16.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(trackerList.get(0).getLatitude(), trackerList.get(0).getLongitude()), 16));
            } else if (trackerList.size() > 1) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (TrackerData trackerData : trackerList) {
                    builder.include(new LatLng(trackerData.getLatitude(), trackerData.getLongitude()));
                }
                // Padding is 12% of the screen width: on a 1080 px wide screen, 129.6 truncates to
                // 129 px on each side.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) (getResources().getDisplayMetrics().widthPixels * 0.12)));
            }
        }
    }

    private void addVehicle(TrackerData trackerData) {
        LatLng latLng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
        if (clusterManager != null) {
            // In cluster mode the item gets the same state bitmap as a plain marker, but no course
            // rotation is applied.
            MarkerCluster markerCluster = new MarkerCluster(latLng, getMarkerBitmap(trackerData), 0, trackerData.getName());
            clusterItemHashMap.put(trackerData.getDeviceid(), markerCluster);
            clusterManager.addItem(markerCluster);
        } else {
            // Anchored at its centre and flat, so the icon lies on the map and its rotation is
            // relative to north.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(trackerData.getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(trackerData))).anchor(0.5f, 0.5f).flat(true);
            // Course is applied only for types that turn, as shouldRotate decides.
            if (shouldRotate(trackerData))
                markerOptions.rotation(trackerData.getCourse());
            // A second vehicle with the same device id would replace the first entry while both
            // markers stay on the map.
            markerHashMap.put(trackerData.getDeviceid(), mMap.addMarker(markerOptions));
        }
    }

    /**
     * Moves a marker from where it is to the new position over one second.
     */
    private void animateMarker(final Marker marker, final LatLng finalPosition) {
        // Starting from the marker's current position lets a new update continue smoothly from a
        // move still in progress.
        final LatLng startPosition = marker.getPosition();
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
        // The animated fraction runs from 0 to 1 over the duration set below.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the marker to the fraction's point on the line between the two
                // positions.
                marker.setPosition(latLngInterpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition));
            }
        });
        valueAnimator.start();
    }

    /**
     * Live updates: each changed vehicle that still belongs to the selection is moved (or added),
     * one that left it (for example by a state change) is removed. Type 0 only shows the
     * disconnection text; a socket update (type 2) hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker event) {
        // The disconnection case ends here and changes no marker.
        if (event.getUpdateType() == SocketToTracker.SHOW_DISCONNECTION_TEXT) {
            setSocketTextVisibility(true);
            return;
        }
        // Only this update type hides the disconnection text; other updates leave it as it is.
        if (event.getUpdateType() == SocketToTracker.UPDATE_SELECTED)
            setSocketTextVisibility(false);
        // Positions saved by the device refresh end the "fetching details" bar.
        if (event.getUpdateType() == SocketToTracker.UPDATE_ALL && event.isPositionUpdate())
            loadingDetails.setVisibility(View.GONE);
        // While a route plays back, the live markers are off the map.
        if (mMap == null || playbackLayout.getVisibility() == View.VISIBLE)
            return;

        // The current selection is rebuilt on each event, so a vehicle that changed state or
        // branch is known to have left or joined it.
        HashMap<Integer, TrackerData> trackerHashMap = new HashMap<>();
        for (TrackerData trackerData : getTrackerList()) {
            trackerHashMap.put(trackerData.getDeviceid(), trackerData);
        }
        // Only the ids reported as changed are touched; the other markers stay as they are.
        for (Integer deviceId : event.getChangedIds()) {
            TrackerData trackerData = trackerHashMap.get(deviceId);
            if (clusterManager != null) {
                // In cluster mode a changed vehicle is removed and re-added rather than moved, so
                // it jumps without animation.
                if (clusterItemHashMap.containsKey(deviceId)) {
                    clusterManager.removeItem(clusterItemHashMap.remove(deviceId));
                }
                // A vehicle no longer in the selection is simply not re-added.
                if (trackerData != null)
                    addVehicle(trackerData);
            } else {
                Marker marker = markerHashMap.get(deviceId);
                // Three cases: gone from the selection (remove), new to it (add), or already shown
                // (update in place).
                if (trackerData == null) {
                    if (marker != null) {
                        marker.remove();
                        markerHashMap.remove(deviceId);
                    }
                } else if (marker == null) {
                    addVehicle(trackerData);
                } else {
                    // The icon is rebuilt because a state change, such as ignition off or 24 hours
                    // of silence, changes its colour.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(trackerData)));
                    marker.setTitle(trackerData.getName());
                    if (shouldRotate(trackerData))
                        marker.setRotation(trackerData.getCourse());
                    // Rotation and icon change at once; only the position is animated.
                    animateMarker(marker, new LatLng(trackerData.getLatitude(), trackerData.getLongitude()));
                }
            }
        }
        // Re-clustering shows the removals and additions made above in one pass.
        if (clusterManager != null)
            clusterManager.cluster();

        // One selected vehicle is followed until the user drags the map.
        if (mSessionManager.getSelectedDeviceIdList().size() == 1 && !isMapMoved) {
            // The camera follows only when the selected vehicle was among the changed ids of this
            // event.
            TrackerData trackerData = trackerHashMap.get(mSessionManager.getSelectedDeviceIdList().get(0));
            if (trackerData != null && event.getChangedIds().contains(trackerData.getDeviceid()))
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(trackerData.getLatitude(), trackerData.getLongitude())));
        }
    }

    /**
     * GetDevicesTask and GetPositionsTask post this when they start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoaderEvent(ShowLoaderEvent event) {
        // Other codes on this event are ignored.
        if (event.getEvent() == 100026)
            loadingDetails.setVisibility(View.VISIBLE);
    }

    /**
     * A failed device or position refresh ends the "fetching details" bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVehicleListUpdateEvent(VehicleListUpdateEvent event) {
        // Only a refresh reported as failed hides the bar here; a success ends it through onEvent.
        if (event.getEvent() == 100025 && !event.isListUpdated())
            loadingDetails.setVisibility(View.GONE);
    }

    @OnClick(R.id.loadingDetailsLayout)
    void onClickFetchingDetails() {
        // A tap dismisses the bar without stopping the refresh.
        loadingDetails.setVisibility(View.GONE);
    }

    /**
     * Called by BoltMainActivity as well, possibly before this tab has a view.
     */
    public void setSocketTextVisibility(boolean isVisible) {
        // Safe before the view exists: the call is then dropped, and the text keeps its layout
        // default.
        if (socketDisconnectionText != null)
            socketDisconnectionText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.text_socketDisconnection)
    void connectSocketAgain(View view) {
        // Reconnects through the shared SocketConnection; the text is hidden at once rather than
        // on the next update.
        if (mSessionManager.isInternetAvailable()) {
            SocketConnection.getInstance().connectSocket(mSessionManager);
            setSocketTextVisibility(false);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For the main screen's Back handling; requires onCreateView to have run.
     */
    public boolean isBottomSheetExpanded() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isWatchBottomSheetExpanded() {
        return watchBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void collapseWatchBottomSheet() {
        watchBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Trackers of the watch protocol (heart rate, steps, pictures) get the watch sheet, the others
     * the vehicle sheet. The other sheet is hidden.
     */
    private void showBottomSheet(int deviceId) {
        // The vehicle is read again from Realm, so the sheet shows the stored state rather than
        // the one held when the marker was drawn.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        if (trackerData == null)
            return;
        // Stored before either sheet is filled; the sheet actions, the fuel refresh and the late
        // server answers all check against it.
        selectedTracker = trackerData;
        // Case-insensitive, and called on the literal, so a null protocol opens the vehicle sheet.
        if ("watch".equalsIgnoreCase(trackerData.getProtocol())) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            fillWatchBottomSheet(trackerData);
            watchBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            watchBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            fillBottomSheet(trackerData);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Only the vehicle sheet asks for today's totals; the watch sheet has none.
            getBottomSheetDetails(trackerData.getDeviceid());
        }
    }

    /**
     * What the last position says: address, time, speed (knots shown in km/h), odometer (the
     * reading when the tracker was fitted plus the distance it has counted), fuel and the state
     * rows.
     */
    private void fillBottomSheet(TrackerData trackerData) {
        bottom_txt_address.setText(trackerData.getAddress());
        // Formatted in the device's default time zone and locale; the time uses a 12-hour clock.
        vehicleLastUpdateDate.setText(new SimpleDateFormat("dd MMM yyyy").format(new Date(trackerData.getTimeUnix())));
        vehicleLastUpdateTime.setText(new SimpleDateFormat("hh:mm a").format(new Date(trackerData.getTimeUnix())));
        // Knots times 1.852 gives km/h: 20 knots is 37.04, shown as 37.
        bottom_txt_speed_value.setText(getString(R.string.map_value_speed, new DecimalFormat("#.#").format(trackerData.getSpeed() * 1.852)));
        // Metres to kilometres plus the stored reading: 250000 m and a reading of 1200 give 1450.
        double odometer = trackerData.getTotalDistance() / 1000;
        if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty())
            odometer += Double.parseDouble(trackerData.getPrevOdometer());
        bottom_txt_odometer_kilometres.setText(getString(R.string.map_value_distance, new DecimalFormat("#.#").format(odometer)));
        bottom_txt_fuel_litres.setText(getFuelLeft(trackerData));

        ArrayList<Integer> immobilizedIds = null;
        // Outside spy mode the stored list is not read, so the immobilize row always shows off.
        if (mSessionManager.getSpyModeState())
            immobilizedIds = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), new TypeToken<ArrayList<Integer>>() {
            }.getType());
        // Without a parsed list the vehicle counts as not immobilized.
        boolean isImmobilized = immobilizedIds != null && immobilizedIds.contains(trackerData.getDeviceid());
        boolean isParked = mSessionManager.getParkingModeActivatedDeviceIdList().contains(trackerData.getDeviceid());
        // The three arrays are parallel: one index per row, in the order ignition, power, door,
        // parking, immobilize.
        int[] icons = {R.drawable.ic_sheet_ignition, R.drawable.ic_sheet_power, R.drawable.ic_sheet_door,
                isParked ? R.drawable.ic_parking_mode_active : R.drawable.ic_parking_mode_inactive, R.drawable.ic_sheet_immobilize};
        String[] names = {getString(R.string.map_row_ignition), getString(R.string.map_row_power), getString(R.string.map_row_door),
                getString(R.string.map_row_parking), getString(R.string.map_row_immobilize)};
        String[] statuses = {getString(trackerData.isIgnition() ? R.string.map_status_on : R.string.map_status_off),
                getString(trackerData.isCharging() ? R.string.map_status_connected : R.string.map_status_cut),
                getString(trackerData.isDoorState() ? R.string.map_status_open : R.string.map_status_closed),
                getString(isParked ? R.string.map_status_on : R.string.map_status_off),
                getString(isImmobilized ? R.string.map_status_on : R.string.map_status_off)};
        // A new adapter on every open, so the rows always match the vehicle just tapped.
        bottom_sheet_top_recycler.setAdapter(new BoltBottomSheetAdapter(icons, names, statuses, mContext));
    }

    /**
     * Litres left after the last fill in the fuel log: what was in the tank then less what the
     * kilometres driven since use at that fill's mileage, never below 0. Without a fill, the fuel
     * sensor's reading when there is one.
     */
    private String getFuelLeft(TrackerData trackerData) {
        // The last fill is looked up per device and per user.
        BoltFuelPojo lastFill = RealmManager.getInstance().getLastFuelEntry(trackerData.getDeviceid(), mSessionManager.getUserId());
        if (lastFill == null) {
            // Without a fill, an empty sensor reading shows the unknown text.
            if (trackerData.getFuel().isEmpty())
                return getString(R.string.map_fuel_unknown);
            return getString(R.string.map_value_litres, trackerData.getFuel());
        }
        // Example: fill at 1000 km, tracker now at 1150 km, 30 litres filled, mileage 15 km per
        // litre; 150 / 15 = 10, so 20 litres are left.
        double distanceTravelled = trackerData.getTotalDistance() / 1000 - Double.parseDouble(lastFill.getTotalDistance());
        double fuelLeft = Double.parseDouble(lastFill.getFuelFilled()) - distanceTravelled / Double.parseDouble(lastFill.getMileage());
        // Driving past the tank's range would go below zero, so the result is clamped to 0.
        if (fuelLeft < 0)
            fuelLeft = 0;
        return getString(R.string.map_value_litres, new DecimalFormat("#.#").format(fuelLeft));
    }

    /**
     * Today's totals of the vehicle from the server. A failed request leaves the previous values.
     */
    private void getBottomSheetDetails(final int deviceId) {
        // Offline, the totals keep whatever the previous vehicle showed.
        if (!mSessionManager.isInternetAvailable())
            return;
        // Today in the device's time zone, as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        RetrofitGenerator.createWithoutAuthentication(RequestInterface.class).getBottomSheetItems(String.valueOf(deviceId), today).enqueue(new Callback<ResponseModel<BoltBottomSheetPojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltBottomSheetPojo>> call, Response<ResponseModel<BoltBottomSheetPojo>> response) {
                // The sheet may show another vehicle by now, or the tab may be gone.
                if (!isAdded() || bottom_sheet == null || selectedTracker == null || selectedTracker.getDeviceid() != deviceId)
                    return;
                // Needs both a body and its data; any other non-401 answer leaves the fields
                // unchanged.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    BoltBottomSheetPojo details = response.body().getData();
                    DecimalFormat df = new DecimalFormat("#.#");
                    // Total distance comes from the stored tracker, not from the answer; the trip
                    // distance comes from the server in metres.
                    bottom_sheet_totalDistance.setText(getString(R.string.map_value_distance, df.format(selectedTracker.getTotalDistance() / 1000)));
                    bottom_sheet_trip_distance.setText(getString(R.string.map_value_distance, df.format(details.getDistance() / 1000)));
                    bottom_sheet_trip_duration.setText(formatDuration(details.getDuration()));
                    // Server speeds are in knots and are shown in km/h, as on the speed row.
                    bottom_sheet_max_speed.setText(getString(R.string.map_value_speed, df.format(details.getMaxSpeed() * 1.852)));
                    bottom_sheet_avg_speed.setText(getString(R.string.map_value_speed, df.format(details.getAverageSpeed() * 1.852)));
                    bottom_sheet_idle_time.setText(formatDuration(details.getIdleTime()));
                    bottom_sheet_num_stops.setText(String.valueOf(details.getStops()));
                } else if (response.code() == 401) {
                    // A 401 ends the session instead of showing the values.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<BoltBottomSheetPojo>> call, Throwable t) {
            }
        });
    }

    private String formatDuration(long millis) {
        // Whole hours and the remaining minutes: 5400000 ms gives 1 hour and 90 % 60 = 30 minutes.
        return getString(R.string.map_value_duration, TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) % 60);
    }

    /**
     * A fill saved on the fuel screen changes the litres left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomSheetEvent(UpdateBottomSheetEvent event) {
        // Re-read from Realm, so the last fill and the current distance both count.
        if (event.getEvent() == 100041 && selectedTracker != null && bottom_txt_fuel_litres != null) {
            TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(selectedTracker.getDeviceid());
            if (trackerData != null)
                bottom_txt_fuel_litres.setText(getFuelLeft(trackerData));
        }
    }

    /**
     * Replays today's route of the vehicle whose sheet is open, in place of the live markers. The
     * main screen hides its tab bar; Back ends the replay.
     */
    private void startPlayback() {
        // Nothing to replay before a sheet has been opened.
        if (selectedTracker == null)
            return;
        if (!mSessionManager.isInternetAvailable()) {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in a final local so the answer still draws the vehicle the replay started for,
        // whichever sheet opens meanwhile.
        final TrackerData trackerData = selectedTracker;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        menuMultipleActionSingleVehicle.setVisibility(View.GONE);
        menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
        // The previous replay's points, position, speed and state are reset before the request is
        // sent.
        playbackPoints.clear();
        playbackTimes.clear();
        playbackSpeeds.clear();
        playbackIndex = 0;
        forwardSpeed = 0;
        isPlaying = false;
        forwardSpeedText.setText("1x");
        pauseReplay.setImageResource(R.drawable.ic_play);
        seekBar.setProgress(0);
        playbackName.setText(trackerData.getName());
        playbackTime.setText("");
        playbackDate.setText("");
        playbackTotalDistance.setText("");
        playbackCurrentDistance.setText("");
        speedText.setText("0");
        playbackLayout.setVisibility(View.VISIBLE);
        // Static flag read by the main screen while the replay panel is up.
        BoltMainActivity.isPlaybackVisible = true;
        EventBus.getDefault().post(new UpdatePlaybackEvent(100047));

        // From midnight of today to the present moment, both in local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        RetrofitGenerator.createWithoutAuthentication(RequestInterface.class).getPlaybackPath(trackerData.getDeviceid(),
                dayFormat.format(now) + " 00:00:00", format.format(now), mSessionManager.getStopDurationReport()).enqueue(new Callback<ResponseModel<List<BoltReportPathPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltReportPathPojo>>> call, Response<ResponseModel<List<BoltReportPathPojo>>> response) {
                // The answer is dropped if the user ended the replay, or left the tab, before it
                // arrived.
                if (!isAdded() || playbackLayout == null || playbackLayout.getVisibility() != View.VISIBLE)
                    return;
                // At least two points are needed to draw a route and take a step.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && response.body().getData().size() > 1) {
                    for (BoltReportPathPojo point : response.body().getData()) {
                        // Coordinates come as strings and are parsed here.
                        playbackPoints.add(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())));
                        playbackTimes.add(point.getFixtime());
                        playbackSpeeds.add(point.getSpeed());
                    }
                    drawPlaybackRoute(trackerData);
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    // An empty or one-point day, or any other error, shows a toast while the panel
                    // stays open.
                    Toast.makeText(mContext, getString(R.string.toast_no_route_today), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltReportPathPojo>>> call, Throwable t) {
                // The panel stays open after a failure; Back ends it.
                if (isAdded())
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void drawPlaybackRoute(TrackerData trackerData) {
        double totalDistance = 0;
        // Sum of all legs: three points give legs 1 and 2.
        for (int i = 1; i < playbackPoints.size(); i++) {
            totalDistance += legDistance(i);
        }
        playbackTotalDistance.setText(new DecimalFormat("#.##").format(totalDistance) + " Km");
        // The maximum is the last index, so a seek bar position is a point index.
        seekBar.setMax(playbackPoints.size() - 1);
        if (mMap != null) {
            // The live markers go and both id maps are emptied, so they match the map until
            // drawVehicles rebuilds them.
            mMap.clear();
            markerHashMap.clear();
            clusterItemHashMap.clear();
            // Nulled so a later redraw starts from a fresh manager.
            if (clusterManager != null) {
                clusterManager.clearItems();
                clusterManager = null;
            }
            // The whole route as one geodesic line, 6 px wide.
            mMap.addPolyline(new PolylineOptions().addAll(playbackPoints).color(Color.parseColor("#2929EF")).geodesic(true).width(6));
            // The replay marker uses the vehicle's current state icon, with the label if the
            // setting is on.
            playbackMarker = mMap.addMarker(new MarkerOptions().position(playbackPoints.get(0)).title(trackerData.getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(trackerData))).anchor(0.5f, 0.5f).flat(true));
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng point : playbackPoints) {
                builder.include(point);
            }
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) (getResources().getDisplayMetrics().widthPixels * 0.12)));
        }
        // Puts the marker on the first point and fills the panel for it.
        showPlaybackPoint(0);
    }

    /**
     * Kilometres from point i - 1 to point i.
     */
    private double legDistance(int i) {
        // distanceBetween writes the distance in metres into results[0].
        float[] results = new float[1];
        Location.distanceBetween(playbackPoints.get(i - 1).latitude, playbackPoints.get(i - 1).longitude,
                playbackPoints.get(i).latitude, playbackPoints.get(i).longitude, results);
        return results[0] / 1000.0;
    }

    /**
     * Puts the marker on point index and shows its time, speed (km/h) and the distance driven to
     * it.
     */
    private void showPlaybackPoint(int index) {
        // Set first, so the ticker and the play button continue from here after a seek.
        playbackIndex = index;
        double distance = 0;
        // The distance is summed from the start on every call, so each step costs one leg per
        // point before it.
        for (int i = 1; i <= index; i++) {
            distance += legDistance(i);
        }
        // A programmatic change, so the seek listener ignores it.
        seekBar.setProgress(index);
        playbackCurrentDistance.setText(new DecimalFormat("#.##").format(distance) + " Km");
        playbackDate.setText(BoltCommonMethods.convertDate(playbackTimes.get(index), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
        playbackTime.setText(BoltCommonMethods.convertDate(playbackTimes.get(index), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
        // Knots to km/h, truncated: 10 knots is 18.52, shown as 18.
        speedText.setText(String.valueOf((int) (Double.parseDouble(playbackSpeeds.get(index)) * 1.852)));
        if (playbackMarker != null) {
            // The heading comes from the previous point to this one, not from the course; the
            // first point keeps its rotation.
            if (index > 0 && selectedTracker != null && shouldRotate(selectedTracker))
                playbackMarker.setRotation((float) bearing(playbackPoints.get(index - 1), playbackPoints.get(index)));
            playbackMarker.setPosition(playbackPoints.get(index));
        }
    }

    /**
     * Initial great-circle bearing in degrees clockwise from north, shifted into 0 to 360: from
     * (0, 0) to (0, 1) gives atan2(sin 1°, 0) = 90, so 90.
     */
    private static double bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        return (Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng))) + 360) % 360;
    }

    private void pausePlayback() {
        isPlaying = false;
        // Removes any pending tick, so no further step runs.
        playbackHandler.removeCallbacks(playbackTick);
        pauseReplay.setImageResource(R.drawable.ic_play);
    }

    /**
     * Back on the main screen during playback ends it: the route goes, the live markers return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePlaybackEvent(UpdatePlaybackEvent event) {
        // Other codes are ignored, and nothing is done before the view exists.
        if (event.getEvent() != 100048 || playbackLayout == null)
            return;
        pausePlayback();
        playbackPoints.clear();
        playbackTimes.clear();
        playbackSpeeds.clear();
        // The marker itself goes with the map clear in drawVehicles.
        playbackMarker = null;
        playbackLayout.setVisibility(View.GONE);
        BoltMainActivity.isPlaybackVisible = false;
        // The redraw puts the live markers and geofences back in place of the route.
        if (mMap != null)
            drawVehicles();
    }

    /**
     * The watch's address, last update and its battery, steps and heart-rate rows.
     */
    private void fillWatchBottomSheet(TrackerData trackerData) {
        bottom_txt_address_watch.setText(trackerData.getAddress());
        // Date and time in one line, 12-hour clock.
        text_lastUpdatedBottomSheet.setText(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(trackerData.getTimeUnix())));
        int[] icons = {R.drawable.ic_sheet_battery, R.drawable.ic_sheet_steps, R.drawable.ic_sheet_heart};
        String[] names = {getString(R.string.map_row_battery), getString(R.string.map_row_steps), getString(R.string.map_row_heart_rate)};
        // Parallel to the icons: battery (unknown when empty, else a percentage), steps, heart
        // rate.
        String[] statuses = {trackerData.getBatteryLevel().isEmpty() ? getString(R.string.map_fuel_unknown) : trackerData.getBatteryLevel() + "%",
                String.valueOf(trackerData.getSteps()), getString(R.string.map_value_heart_rate, trackerData.getHeartRate())};
        bottom_sheet_top_recycler_watch.setAdapter(new BoltBottomSheetAdapter(icons, names, statuses, mContext));
    }

    /**
     * Sends a command to the watch whose sheet is open, as a custom command through commands/send;
     * onSent runs once the server took it.
     */
    private void sendWatchCommand(String command, final Runnable onSent, final Runnable onFailed) {
        if (!mSessionManager.isInternetAvailable()) {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            onFailed.run();
            return;
        }
        // Addressed to the device of selectedTracker.
        HashMap<String, Object> requestMap = BoltCommonMethods.customCommand(selectedTracker.getDeviceid(), command);
        RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword())
                .sendConfiguration(requestMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Answers arriving after the tab is gone are dropped, and neither callback runs.
                if (!isAdded() || bottom_sheet_watch == null)
                    return;
                // 200, 202 and 204 all count as taken.
                if (response.code() == 200 || response.code() == 202 || response.code() == 204) {
                    Toast.makeText(mContext, getString(R.string.toast_watch_command_sent), Toast.LENGTH_SHORT).show();
                    onSent.run();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    onFailed.run();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded() || bottom_sheet_watch == null)
                    return;
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                onFailed.run();
            }
        });
    }

    /**
     * Passed where neither success nor failure needs a change on screen.
     */
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public boolean onMyLocationButtonClick() {
        // Consumes the click: checkGPSenabled centres the map itself.
        checkGPSenabled();
        return true;
    }

    /**
     * Non-null while a request to turn location on is pending, so repeated taps do not stack
     * dialogs.
     */
    GoogleApiClient googleApiClient;

    /**
     * GPS on: centre on the last known fix. GPS off: ask for the system dialog that turns location
     * on; its result comes back through BoltMainActivity to onActivityResult.
     */
    @SuppressLint("MissingPermission")
    private void checkGPSenabled() {
        // Only the GPS provider is checked; a device with network location alone still gets the
        // dialog.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            centreOnLastKnownLocation();
        } else if (googleApiClient == null) {
            googleApiClient = LocationSettingsHelper.askToTurnOnLocation(mContext, REQUEST_LOCATION);
        }
    }

    /**
     * The passive provider only has fixes other requests obtained; without one the camera stays.
     */
    @SuppressLint("MissingPermission")
    private void centreOnLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // With no cached fix nothing happens, and the location button must be tapped again once
        // one exists.
        Location location = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (location != null) {
            CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(16).build());
            mMap.animateCamera(center);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; other results are passed to the superclass alone.
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == Activity.RESULT_OK)
                centreOnLastKnownLocation();
            else if (resultCode == Activity.RESULT_CANCELED)
                // The next tap on the location button asks again.
                googleApiClient = null;
        }
    }

    // The handlers below belong to the bottom sheets, playback, dashboard and fuel.

    /**
     * On: the time chosen becomes the watch's daily alarm (REMIND). Off: the alarm is cleared.
     * The toggle goes back when the time is not chosen or the command is refused.
     */
    @OnClick(R.id.toggle_alarmTimeBottomSheet)
    void onClickToggleAlarm() {
        // Flips the toggle back, since the tap already flipped it before this handler ran.
        final Runnable undo = new Runnable() {
            @Override
            public void run() {
                alarmToggleBottomSheet.setChecked(!alarmToggleBottomSheet.isChecked());
            }
        };
        // isChecked is the state after the tap, so checked means the user is turning the alarm on.
        if (alarmToggleBottomSheet.isChecked()) {
            Calendar now = Calendar.getInstance();
            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Two-digit hours and minutes: 7 and 5 give 07:05.
                    final String time = String.format("%02d:%02d", hourOfDay, minute);
                    sendWatchCommand("REMIND," + time + "-1-1", new Runnable() {
                        @Override
                        public void run() {
                            text_alarmTimeBottomSheet.setText(time);
                        }
                    }, undo);
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
            // Cancelling the picker unchecks the toggle; no command is sent.
            timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    alarmToggleBottomSheet.setChecked(false);
                }
            });
            timePickerDialog.show();
        } else {
            // The same command with no time clears the alarm.
            sendWatchCommand("REMIND,", new Runnable() {
                @Override
                public void run() {
                    text_alarmTimeBottomSheet.setText(getString(R.string.map_status_off));
                }
            }, undo);
        }
    }

    /**
     * Care mode on puts the watch in real-time mode (MODE,1), off back in normal mode (MODE,2).
     */
    @OnClick(R.id.toggle_realTimeStatusBottomSheet)
    void onClickToggleCareMode() {
        // Read once, so the callbacks apply the state chosen at tap time.
        final boolean isOn = realTimeToggleBottomSheet.isChecked();
        sendWatchCommand(isOn ? "MODE,1" : "MODE,2", new Runnable() {
            @Override
            public void run() {
                text_realTimeStatusBottomSheet.setText(getString(isOn ? R.string.map_status_on : R.string.map_status_off));
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A failed command puts the toggle back to its state before the tap.
                realTimeToggleBottomSheet.setChecked(!isOn);
            }
        });
    }

    /**
     * Play from where the replay stands (from the start once it has ended), or pause.
     */
    @OnClick(R.id.img_reportPauseReplay)
    void onClickPlayReport() {
        // Before the route loads, or with fewer than two points, the button does nothing.
        if (playbackPoints.size() < 2)
            return;
        if (isPlaying) {
            pausePlayback();
        } else {
            // At the last point a play starts over from the first.
            if (playbackIndex == playbackPoints.size() - 1)
                showPlaybackPoint(0);
            isPlaying = true;
            pauseReplay.setImageResource(R.drawable.ic_pause);
            // The first step comes 200 ms after the tap, as do all later ones.
            playbackHandler.postDelayed(playbackTick, 200);
        }
    }

    @OnClick(R.id.img_dashboard)
    void openDashboard() {
        startActivity(new Intent(mContext, DashboardActivity.class));
    }

    /**
     * The replay speed cycles 1x, 2x, 3x, 4x and back to 1x.
     */
    @OnClick(R.id.layout_reportForwardReplay)
    void onClickForward() {
        // Wraps from 3 back to 0, so the label runs 1x to 4x.
        forwardSpeed = (forwardSpeed + 1) % 4;
        forwardSpeedText.setText((forwardSpeed + 1) + "x");
    }

    /**
     * The fuel screen of the vehicle whose sheet is open, with the distance its tracker has counted.
     */
    @OnClick(R.id.layout_fuel)
    void layoutFuelClick() {
        if (selectedTracker == null)
            return;
        // The fuel screen gets the device id and the raw distance the tracker has counted.
        startActivity(new Intent(mContext, BoltFuelActivity.class).putExtra("deviceId", selectedTracker.getDeviceid())
                .putExtra("totalDistance", selectedTracker.getTotalDistance()));
    }

    /**
     * Dials the watch's SIM.
     */
    @OnClick(R.id.layout_callUserBottomSheet)
    void onClickCallWatch() {
        // A missing or empty number shows a toast instead of opening the dialler.
        if (selectedTracker == null || selectedTracker.getMobile() == null || selectedTracker.getMobile().isEmpty()) {
            Toast.makeText(mContext, getString(R.string.toast_watch_no_number), Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only fills in the dialler, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + selectedTracker.getMobile())));
    }

    @OnClick(R.id.layout_contactsBottomSheet)
    void onClickAddContacts() {
        if (selectedTracker == null)
            return;
        startActivity(new Intent(mContext, BoltAddWatchContactActivity.class).putExtra("deviceId", selectedTracker.getDeviceid()));
    }

    /**
     * The watch takes a picture (RCAPTURE) and uploads it to its gallery.
     */
    @OnClick(R.id.layout_clickImageBottomSheet)
    void onClickUserImage() {
        if (selectedTracker == null)
            return;
        sendWatchCommand("RCAPTURE", NOTHING, NOTHING);
    }

    @OnClick(R.id.layout_viewGalleryBottomSheet)
    void onClickImageGallery() {
        if (selectedTracker == null)
            return;
        // The gallery is keyed by the watch's IMEI, not by its device id.
        startActivity(new Intent(mContext, BoltWatchImagesListActivity.class).putExtra("uniqueId", selectedTracker.getImei()));
    }

    /**
     * How often the watch reports its position (UPLOAD, in seconds).
     */
    @OnClick(R.id.layout_updateTimeBottomSheet)
    void onClickUpdateTime() {
        if (selectedTracker == null)
            return;
        // Menu choices in minutes; the command takes seconds.
        final int[] minutes = {1, 5, 10, 30};
        String[] labels = new String[minutes.length];
        for (int i = 0; i < minutes.length; i++) {
            labels[i] = getString(R.string.map_value_minutes, minutes[i]);
        }
        new AlertDialog.Builder(mContext).setTitle(getString(R.string.map_label_update_interval))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row: choosing 5 minutes sends UPLOAD,300.
                        sendWatchCommand("UPLOAD," + minutes[which] * 60, NOTHING, NOTHING);
                    }
                }).show();
    }
}
