package in.talvivio.bolt.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MarkerCluster;
import in.talvivio.bolt.helper.MarkerClusterRenderer;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SocketConnection;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map tab of the main screen. It shows one marker per vehicle of the selection made on the
 * vehicles tab (one selected vehicle, several, or all of a state and of the selected branches),
 * coloured by category and state, labelled and clustered as the app settings say, and moves them
 * on live updates. The vehicle and watch bottom sheets and the playback bar are laid out here but
 * not filled yet.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * Request code of the location settings dialog. BoltMainActivity forwards its result here.
     */
    private final static int REQUEST_LOCATION = 1000;

    @BindView(R.id.loadingDetailsLayout) LinearLayout loadingDetails;
    @BindView(R.id.text_socketDisconnection) TextView socketDisconnectionText;
    @BindView(R.id.text_fetchingDetails) TextView fetchingDetailsText;
    @BindView(R.id.multiple_actionsMainMapSingleVehicle) FloatingActionsMenu menuMultipleActionSingleVehicle;
    @BindView(R.id.multiple_actionsMainMapMultipleVehicle) FloatingActionsMenu menuMultipleActionMultipleVehicle;
    @BindView(R.id.progressBarMain) ProgressBar progressBar;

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

    @BindView(R.id.bottom_sheet_watch) LinearLayout bottom_sheet_watch;
    @BindView(R.id.bottom_sheet_top_recycler_watch) RecyclerView bottom_sheet_top_recycler_watch;
    @BindView(R.id.txt_address_watch) TextView bottom_txt_address_watch;
    @BindView(R.id.text_lastUpdatedBottomSheet) TextView text_lastUpdatedBottomSheet;
    @BindView(R.id.text_alarmTimeBottomSheet) TextView text_alarmTimeBottomSheet;
    @BindView(R.id.text_realTimeStatusBottomSheet) TextView text_realTimeStatusBottomSheet;
    @BindView(R.id.toggle_alarmTimeBottomSheet) ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.toggle_realTimeStatusBottomSheet) ToggleButton realTimeToggleBottomSheet;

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

    private Context mContext;
    private SessionManager mSessionManager;
    private GoogleMap mMap;
    LocationManager mlocManager;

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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_map, container, false);
        ButterKnife.bind(this, view);
        mSessionManager = SessionManager.getInstance(getActivity());

        // Both sheets start hidden; Back collapses whichever is expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        watchBottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet_watch);
        watchBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Built on every view creation, so a colour chosen in the settings shows on the next visit.
        readyMarkerBitmaps();

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Online icons take the colour chosen in the settings (the template colour when none was
     * chosen), offline ones red and those silent for 24 hours grey. Car icons also turn white
     * to black when off or inactive.
     */
    private void readyMarkerBitmaps() {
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

    private Bitmap[] makeStateBitmaps(int drawableId, int templateColor, boolean whiteToBlack) {
        Drawable drawable = AppCompatResources.getDrawable(mContext, drawableId);
        int onlineColor = mSessionManager.getOnlineVehicleColorCode() == 0 ? Color.parseColor("#FF0FAF84") : mSessionManager.getOnlineVehicleColorCode();
        Bitmap onBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, onlineColor);
        Bitmap offBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, Color.parseColor("#FFF93537"));
        Bitmap inactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(drawable), templateColor, Color.parseColor("#FFA9A9A9"));
        if (whiteToBlack) {
            offBitmap = CommonMethods.replaceColor(offBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
            inactiveBitmap = CommonMethods.replaceColor(inactiveBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
        }
        return new Bitmap[]{onBitmap, offBitmap, inactiveBitmap};
    }

    /**
     * Inactive when the last update is 24 hours old or older, else off with the ignition off,
     * else on; the same split as the active, inactive and offline lists of the vehicles tab. With
     * labels on, the vehicle name is drawn with the icon. Unknown types use the car icons.
     */
    private Bitmap getMarkerBitmap(TrackerData trackerData) {
        Bitmap[] bitmaps = markerBitmaps.get(trackerData.getVehicletype(), markerBitmaps.get(0));
        Bitmap bitmap;
        if ((System.currentTimeMillis() - trackerData.getTimeUnix()) / 1000 >= 86400)
            bitmap = bitmaps[2];
        else if (!trackerData.isIgnition())
            bitmap = bitmaps[1];
        else
            bitmap = bitmaps[0];
        if (mSessionManager.isMarkerLabelVisible())
            bitmap = BoltCommonMethods.makeBitmap(mContext, trackerData.getName(), bitmap);
        return bitmap;
    }

    /**
     * Personal, train and e-rickshaw icons stay upright; the others turn with the course.
     */
    private boolean shouldRotate(TrackerData trackerData) {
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
        if (selectedDeviceIdList.size() == 1) {
            trackerList = new ArrayList<>();
            TrackerData trackerData = realmManager.getTrackerByDeviceId(selectedDeviceIdList.get(0));
            if (trackerData != null)
                trackerList.add(trackerData);
            return trackerList;
        }
        if (mSessionManager.getSelectedBranchList().size() > 0)
            trackerList = realmManager.getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        else
            trackerList = realmManager.getAllData();
        return realmManager.getFilteredDataFromVehicleState(trackerList, mSessionManager.getVehicleStateSelected(), selectedDeviceIdList);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without a location permission the my-location layer stays off, and so does the GPS check.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationButtonClickListener(this);
        }
        // A drag by the user stops the camera from following the selected vehicle.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isMapMoved = true;
                }
            }
        });
        drawVehicles();
    }

    /**
     * Draws the whole selection again. The camera is moved only when the vehicles tab changed the
     * selection (shouldClearMap), so coming back to the tab keeps the user's view.
     */
    private void drawVehicles() {
        mMap.clear();
        markerHashMap.clear();
        clusterItemHashMap.clear();
        if (mSessionManager.shouldShowMarkerCluster()) {
            clusterManager = new ClusterManager<>(mContext, mMap);
            clusterManager.setRenderer(new MarkerClusterRenderer(mContext, mMap, clusterManager));
            mMap.setOnCameraIdleListener(clusterManager);
            mMap.setOnMarkerClickListener(clusterManager);
        } else {
            clusterManager = null;
            mMap.setOnCameraIdleListener(null);
            mMap.setOnMarkerClickListener(null);
        }

        ArrayList<TrackerData> trackerList = getTrackerList();
        for (TrackerData trackerData : trackerList) {
            addVehicle(trackerData);
        }
        if (clusterManager != null)
            clusterManager.cluster();

        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
            menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
        } else {
            menuMultipleActionSingleVehicle.setVisibility(View.GONE);
            menuMultipleActionMultipleVehicle.setVisibility(View.VISIBLE);
        }

        if (BoltMainActivity.shouldClearMap) {
            BoltMainActivity.shouldClearMap = false;
            isMapMoved = false;
            if (trackerList.size() == 1) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(trackerList.get(0).getLatitude(), trackerList.get(0).getLongitude()), 16));
            } else if (trackerList.size() > 1) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (TrackerData trackerData : trackerList) {
                    builder.include(new LatLng(trackerData.getLatitude(), trackerData.getLongitude()));
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) (getResources().getDisplayMetrics().widthPixels * 0.12)));
            }
        }
    }

    private void addVehicle(TrackerData trackerData) {
        LatLng latLng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
        if (clusterManager != null) {
            MarkerCluster markerCluster = new MarkerCluster(latLng, getMarkerBitmap(trackerData), 0, trackerData.getName());
            clusterItemHashMap.put(trackerData.getDeviceid(), markerCluster);
            clusterManager.addItem(markerCluster);
        } else {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(trackerData.getName())
                    .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(trackerData))).anchor(0.5f, 0.5f).flat(true);
            if (shouldRotate(trackerData))
                markerOptions.rotation(trackerData.getCourse());
            markerHashMap.put(trackerData.getDeviceid(), mMap.addMarker(markerOptions));
        }
    }

    /**
     * Moves a marker from where it is to the new position over one second.
     */
    private void animateMarker(final Marker marker, final LatLng finalPosition) {
        final LatLng startPosition = marker.getPosition();
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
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
        if (event.getUpdateType() == SocketToTracker.SHOW_DISCONNECTION_TEXT) {
            setSocketTextVisibility(true);
            return;
        }
        if (event.getUpdateType() == SocketToTracker.UPDATE_SELECTED)
            setSocketTextVisibility(false);
        // Positions saved by the device refresh end the "fetching details" bar.
        if (event.getUpdateType() == SocketToTracker.UPDATE_ALL && event.isPositionUpdate())
            loadingDetails.setVisibility(View.GONE);
        if (mMap == null)
            return;

        HashMap<Integer, TrackerData> trackerHashMap = new HashMap<>();
        for (TrackerData trackerData : getTrackerList()) {
            trackerHashMap.put(trackerData.getDeviceid(), trackerData);
        }
        for (Integer deviceId : event.getChangedIds()) {
            TrackerData trackerData = trackerHashMap.get(deviceId);
            if (clusterManager != null) {
                if (clusterItemHashMap.containsKey(deviceId)) {
                    clusterManager.removeItem(clusterItemHashMap.remove(deviceId));
                }
                if (trackerData != null)
                    addVehicle(trackerData);
            } else {
                Marker marker = markerHashMap.get(deviceId);
                if (trackerData == null) {
                    if (marker != null) {
                        marker.remove();
                        markerHashMap.remove(deviceId);
                    }
                } else if (marker == null) {
                    addVehicle(trackerData);
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(trackerData)));
                    marker.setTitle(trackerData.getName());
                    if (shouldRotate(trackerData))
                        marker.setRotation(trackerData.getCourse());
                    animateMarker(marker, new LatLng(trackerData.getLatitude(), trackerData.getLongitude()));
                }
            }
        }
        if (clusterManager != null)
            clusterManager.cluster();

        // One selected vehicle is followed until the user drags the map.
        if (mSessionManager.getSelectedDeviceIdList().size() == 1 && !isMapMoved) {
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
        if (event.getEvent() == 100026)
            loadingDetails.setVisibility(View.VISIBLE);
    }

    /**
     * A failed device or position refresh ends the "fetching details" bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVehicleListUpdateEvent(VehicleListUpdateEvent event) {
        if (event.getEvent() == 100025 && !event.isListUpdated())
            loadingDetails.setVisibility(View.GONE);
    }

    @OnClick(R.id.loadingDetailsLayout)
    void onClickFetchingDetails() {
        loadingDetails.setVisibility(View.GONE);
    }

    /**
     * Called by BoltMainActivity as well, possibly before this tab has a view.
     */
    public void setSocketTextVisibility(boolean isVisible) {
        if (socketDisconnectionText != null)
            socketDisconnectionText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.text_socketDisconnection)
    void connectSocketAgain(View view) {
        if (mSessionManager.isInternetAvailable()) {
            SocketConnection.getInstance().connectSocket(mSessionManager);
            setSocketTextVisibility(false);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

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

    @Override
    public boolean onMyLocationButtonClick() {
        // Consumes the click: checkGPSenabled centres the map itself.
        checkGPSenabled();
        return true;
    }

    GoogleApiClient googleApiClient;

    /**
     * GPS on: centre on the last known fix. GPS off: ask for the system dialog that turns location
     * on; its result comes back through BoltMainActivity to onActivityResult.
     */
    @SuppressLint("MissingPermission")
    private void checkGPSenabled() {
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            centreOnLastKnownLocation();
        } else if (googleApiClient == null) {
            googleApiClient = in.talvivio.bolt.helper.LocationSettingsHelper.askToTurnOnLocation(mContext, REQUEST_LOCATION);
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
        android.location.Location location = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (location != null) {
            CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(16).build());
            mMap.animateCamera(center);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == Activity.RESULT_OK)
                centreOnLastKnownLocation();
            else if (resultCode == Activity.RESULT_CANCELED)
                // The next tap on the location button asks again.
                googleApiClient = null;
        }
    }

    // The handlers below belong to the bottom sheets, playback, dashboard and fuel, which are
    // not wired yet.

    @OnClick(R.id.toggle_alarmTimeBottomSheet)
    void onClickToggleAlarm() {
    }

    @OnClick(R.id.toggle_realTimeStatusBottomSheet)
    void onClickToggleCareMode() {
    }

    @OnClick(R.id.img_reportPauseReplay)
    void onClickPlayReport() {
    }

    @OnClick(R.id.img_dashboard)
    void openDashboard() {
    }

    @OnClick(R.id.layout_reportForwardReplay)
    void onClickForward() {
    }

    @OnClick(R.id.layout_fuel)
    void layoutFuelClick() {
    }

    @OnClick(R.id.layout_callUserBottomSheet)
    void onClickCallWatch() {
    }

    @OnClick(R.id.layout_contactsBottomSheet)
    void onClickAddContacts() {
    }

    @OnClick(R.id.layout_clickImageBottomSheet)
    void onClickUserImage() {
    }

    @OnClick(R.id.layout_viewGalleryBottomSheet)
    void onClickImageGallery() {
    }

    @OnClick(R.id.layout_updateTimeBottomSheet)
    void onClickUpdatetIme() {
    }
}
