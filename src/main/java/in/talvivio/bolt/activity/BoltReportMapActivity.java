/*
 * Shows one tracker's trip on a map and replays it. With report type 0 it marks only a start point
 * passed in the Intent. Otherwise onMapReady calls getRoutePath, which fetches the fixes, finds
 * long stops, clears the map and starts a geofence check. That check's callback draws any
 * geofences and then calls totalAnimationCarMovement to draw the route, arrows and start/end
 * markers. A play press calls that method again with replayClick set, which starts a timer that
 * walks a vehicle marker along latLngs. The timer, the seek bar and the reset all share
 * seekProgress, the index into latLngs, speedList and timeStampArray.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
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
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BoltReportStopsMarkerPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.helper.MarkerCluster;
import in.talvivio.bolt.helper.MarkerClusterRenderer;
import in.talvivio.bolt.interfaces.CheckGeofenceDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.TaskCheckGeoFenceTrackerActivity;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the map's ready callback, as its my-location button listener, and as the delegate that
 * the geofence task reports back to through checkGeofence(List).
 */
public class BoltReportMapActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, CheckGeofenceDelegate {

  /**
   * Set by onMapReady. If the callback runs again after a permission grant, the first map handed
   * in is kept.
   */
  private GoogleMap mMap;

  /**
   * 0 shows only a start point from the Intent, with the replay controls hidden. Any other value
   * hides nothing, and onMapReady loads a route for the values 1 and 2.
   */
  private int reportType = 0;

  /**
   * Play/pause button. Its icon follows the timer state, and it is disabled when a route load
   * returns no points or fails.
   */
  @BindView(R.id.img_reportPauseReplay)
  AppCompatImageView pauseReplay;

  @BindView(R.id.text_reportSpeedText)
  TextView speedText;

  @BindView(R.id.text_reportCurrentTime)
  TextView currentTimeText;

  @BindView(R.id.text_reportCurrentDate)
  TextView currentDateText;

  @BindView(R.id.text_reportCurentDistance)
  TextView currentDistanceText;

  @BindView(R.id.text_reportVehicleName)
  TextView vehicleName;

  @BindView(R.id.layout_replayLayout)
  LinearLayout replayLayout;

  /**
   * Hidden in start-point mode. Its three buttons are built in code by setUpFloatingMenu.
   */
  @BindView(R.id.multiple_actionsReportMap)
  FloatingActionsMenu floatingActionsMenu;

  /**
   * The direction and stop buttons keep their on/off state as the tag string "showing" or
   * "hidden". The map type button's state is read from the map itself.
   */
  FloatingActionButton fabShowHideDirection, fabShowHideStops, fabMapType;

  /**
   * Its position is an index into latLngs. The max is set to the last index when a loaded route
   * has more than one point.
   */
  @BindView(R.id.seekbar_report)
  SeekBar seekBar;

  /**
   * Moving vehicle marker for replay and seeking. It is null until the first play or seek, and it
   * is set back to null when a replay runs to its end.
   */
  Marker marker;

  /**
   * True from the first play press until the replay finishes. While it is true, the play button
   * toggles pause and resume instead of starting over.
   */
  public boolean start = false;

  /**
   * Set to 1 by a play press so the next totalAnimationCarMovement call starts the timer. That
   * method sets it back to 0, so calls made after a route load draw direction arrows instead.
   */
  public int replayClick = 0;

  private Context mContext;

  private LocationManager mlocManager;

  /**
   * Request code for the location settings dialog opened from locationSettingsCallback and matched
   * in onActivityResult.
   */
  private static final int REQUEST_LOCATION = 1000;
  /**
   * Built on the first my-location tap while GPS is off. It is set back to null when the settings
   * dialog is declined, so the next tap checks again.
   */
  private GoogleApiClient googleApiClient;

  private SessionManager mSessionManager;

  /**
   * Looked up by deviceId in onCreate. Its name fills the title, its vehicle type picks the replay
   * icon, and its device id is passed to the geofence task.
   */
  private TrackerData trackerData;
  /**
   * Icons built once in readyMarkerBitmaps. stopMarkerBitmap is redrawn with a duration label for
   * each stop.
   */
  private Bitmap carOnBitmap, bikeOnBitmap, ambulanceBitmap, truckOnBitmap, personalActiveBitmap, craneBitmap, stopMarkerBitmap,
          schoolBusBitmap, arrowBitmap, eRickshawBitmap, trainBitmap, tankerBitmap, tractorBitmap;
  /**
   * Set by addTrackerMarker from the vehicle type. When false, the marker keeps its bottom-centre
   * anchor and is not turned by the bearing.
   */
  private boolean shouldRotate = true;

  /**
   * Sent as the route request's time window. After a successful load they hold the first and last
   * fix times.
   */
  private String startTime = "";
  private String endTime = "";
  /**
   * Shown on the address line of the start and end markers' info windows.
   */
  private String startAddress = "";
  private String endAddress = "";

  /**
   * Intent extra, 0 when absent. Used for the local tracker lookup and the route request.
   */
  int deviceId;

  /**
   * Shown while the route loads. It stays up until the geofence callback, or is dismissed on an
   * empty, failed or non-200 response.
   */
  private ProgressDialog progressDialog;

  //Cluster marker
  private ClusterManager<MarkerCluster> clusterManager;
  /**
   * Last stop marker tapped in the cluster layer, holding the reverse-geocoded address. The info
   * window adapter falls back to its snippet for titled markers that have no snippet of their own.
   */
  private MarkerCluster clusterMarker;
  /**
   * Grows with every route point and, in start-point mode, with the start point. Its bounds frame
   * the camera after a load and after a replay ends; building it with no points throws, which each
   * caller catches.
   */
  private LatLngBounds.Builder builder;
  /**
   * Stops longer than the session's stop duration, filled by getRoutePath. showStopsMarkers
   * redraws from this list.
   */
  private ArrayList<BoltReportStopsMarkerPojo> reportStopsMarkerPojoArrayList;

  /**
   * Speed per fix as decimal text, appended by getRoutePath. It is read with the same index,
   * seekProgress, as latLngs.
   */
  private ArrayList<String> speedList;
  /**
   * Route points in fix order. Replaced as a whole once a load with points has been processed.
   */
  ArrayList<LatLng> latLngs;
  /**
   * Set only in totalAnimationCarMovement, so non-null values mean the route has been drawn. That
   * lets a play press start a replay without a new request.
   */
  String startTimeStamp, endTimeStamp;
  /**
   * Raw fix time strings in fix order, recreated on each load with points.
   */
  private ArrayList<String> timeStampArray;

  /**
   * Arrow markers from the last route draw with replayClick 0. The directions button shows or
   * hides them.
   */
  private ArrayList<Marker> directionMarkerList;

  /**
   * Replay timer created on a play press. Pause and resume act on it, and onBackPressed cancels
   * it.
   */
  CountDownTimer timer;
  /**
   * Index of the point the replay marker is on. The timer advances it, a seek sets it, and the end
   * of a replay resets it to 0.
   */
  int seekProgress;
  /**
   * Sum of leg lengths from the first point to seekProgress, shown with a Km suffix.
   */
  private double distanceTravelled = 0;

  @BindView(R.id.text_reportForwardSpeed)
  TextView forwardSpeedText;

  /**
   * 0 to 3: the number of extra points skipped on each timer tick, shown as 1x to 4x.
   */
  private int forwardSpeed = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.new_activity_report_map);
    // Binds the annotated views and click handlers. Every later use of those fields depends on
    // this running right after setContentView.
    ButterKnife.bind(this);

    mContext = this;
    mSessionManager = SessionManager.getInstance(this.mContext);

    timeStampArray = new ArrayList<>();
    directionMarkerList = new ArrayList<>();
    reportStopsMarkerPojoArrayList = new ArrayList<>();
    mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);

    // Both extras default to 0, so a missing reportType gives the start-point-only view.
    reportType = getIntent().getIntExtra("reportType", 0);
    deviceId = getIntent().getIntExtra("deviceId", 0);
    // The local record for this device supplies the vehicle name shown at the top and, later, the
    // icon type.
    trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
    vehicleName.setText(trackerData.getName());

    speedList = new ArrayList<>();
    latLngs = new ArrayList<>();
    builder = new LatLngBounds.Builder();

    // The replay bar and the map menu are hidden in start-point mode and shown for any other
    // report type.
    if (reportType == 0) {
      replayLayout.setVisibility(View.GONE);
      floatingActionsMenu.setVisibility(View.GONE);
    } else {
      replayLayout.setVisibility(View.VISIBLE);
      floatingActionsMenu.setVisibility(View.VISIBLE);
    }

    // Bitmaps are prepared before the map is requested, so they exist by the time a replay marker
    // is added.
    readyMarkerBitmaps();

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_reportMap);
    // onMapReady runs later, asynchronously, and starts the route load.
    mapFragment.getMapAsync(this);

    setUpFloatingMenu();

    // Only the moment the user lets go of the thumb matters: the replay jumps to that point and
    // pauses if it was running.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        seekProgress = seekBar.getProgress();

        // Progress 0 is ignored, so the marker, labels and camera move only for a later point.
        // This also keeps the seekProgress - 1 lookup below in range.
        if (seekProgress > 0) {

          // A seek before any play has no marker yet, so one is created at the chosen point.
          if (marker == null) {
            addTrackerMarker(latLngs.get(seekProgress));
          }
          // Distance is summed from the start again on every seek, up to the point shown, as the
          // timer sums it. For example, progress 3 adds the legs 0→1, 1→2 and 2→3.
          distanceTravelled = 0;
          for (int i = 0; i <= seekProgress; i++) {
            if (i > 0) {
              distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(i - 1), latLngs.get(i));
            }
          }
          //Possible null point Exception

          marker.setTag(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekProgress), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy '@' hh:mm a"));
          // Date and time come from the fix at the chosen index. The patterns give, for example, a
          // date line and a 12-hour time with AM/PM.
          currentDateText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekProgress), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
          currentTimeText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekProgress), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
          // At most two decimals are shown; for example, 3.456 shows as "3.46 Km".
          currentDistanceText.setText(new DecimalFormat("#.##").format(distanceTravelled) + " Km");
          if (marker.isInfoWindowShown()) {
            marker.showInfoWindow();
          }

          // The bearing runs from the previous point to the chosen one. A NaN result leaves the
          // marker's rotation and anchor as they were.
          float bearing = BoltCommonMethods.getBearing(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));

          if (!Float.isNaN(bearing)) {
            if (shouldRotate) {
              marker.setRotation(bearing);
            } else {
              marker.setAnchor(0.5f, 1.0f);
            }
          }

          // Glides the marker to the point over 200 ms, the same time the camera takes to pan.
          changePositionSmoothly(marker, latLngs.get(seekProgress));

          // The camera follows the point without changing zoom. Any exception from the camera call
          // is only logged.
          try {
            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .target(latLngs.get(seekProgress))
                    .zoom(mMap.getCameraPosition().zoom);
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 200, new GoogleMap.CancelableCallback() {
              @Override
              public void onFinish() {

              }

              @Override
              public void onCancel() {

              }
            });

          } catch (Exception e) {
            e.printStackTrace();
          }

          // Speeds are stored as text, so they are parsed and cut to a whole number; for example,
          // 42.8 shows as 42.
          int speed = (int) Double.parseDouble(speedList.get(seekProgress));
          speedText.setText(String.valueOf(speed));

          // Seeking during a running replay pauses it and shows the play icon, so the next play
          // press resumes from the chosen point.
          if (timer != null) {
            if (!timer.isPaused()) {
              pauseReplay.setImageResource(R.drawable.ic_play_button);
              timer.pause();
            }
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }
    });
  }

  /**
   * Builds three mini buttons for arrows, stops and map type, adds them to the menu, and wires
   * each one's toggle.
   */
  private void setUpFloatingMenu() {

    // Initialize FloatingActionButtons and set their properties
    fabShowHideDirection = new FloatingActionButton(mContext);
    fabShowHideDirection.setTag("showing");
    fabShowHideDirection.setTitle(getString(R.string.text_hide_directions));
    fabShowHideDirection.setSize(FloatingActionButton.SIZE_MINI);
    fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_on);

    fabShowHideStops = new FloatingActionButton(mContext);
    fabShowHideStops.setTag("showing");
    fabShowHideStops.setTitle(getString(R.string.text_hide_stops));
    fabShowHideStops.setSize(FloatingActionButton.SIZE_MINI);
    fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_on);

    fabMapType = new FloatingActionButton(mContext);
    fabMapType.setTag("showing");
    fabMapType.setTitle(getString(R.string.text_satellite_map));
    fabMapType.setSize(FloatingActionButton.SIZE_MINI);
    fabMapType.setImageResource(R.drawable.ic_map_satellite);


    floatingActionsMenu.addButton(fabShowHideDirection);
    floatingActionsMenu.addButton(fabShowHideStops);
    floatingActionsMenu.addButton(fabMapType);
    // Hidden at first. The menu's listener below reveals them on expand and hides them again on
    // collapse.
    fabShowHideDirection.setVisibility(View.GONE);
    fabShowHideStops.setVisibility(View.GONE);
    fabMapType.setVisibility(View.GONE);
    floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
      @Override
      public void onMenuExpanded() {
        // The arrows and stops buttons appear only when their lists have entries, while the map
        // type button appears on every expand.
        if (fabShowHideDirection != null) {

          if (directionMarkerList.size() > 0) {
            fabShowHideDirection.setVisibility(View.VISIBLE);
          }
        }

        if (fabShowHideStops != null) {
          if (reportStopsMarkerPojoArrayList.size() > 0) {
            fabShowHideStops.setVisibility(View.VISIBLE);
          }

        }

        if (fabMapType != null) {
          fabMapType.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onMenuCollapsed() {
        if (fabShowHideDirection != null) {
          fabShowHideDirection.setVisibility(View.GONE);
        }

        if (fabShowHideStops != null) {
          fabShowHideStops.setVisibility(View.GONE);
        }

        if (fabMapType != null) {
          fabMapType.setVisibility(View.GONE);
        }
      }
    });

    fabShowHideDirection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each button collapses the menu first, which also hides the buttons through
        // onMenuCollapsed.
        floatingActionsMenu.collapse();

        // The tag string decides the toggle. "showing" hides the arrows and flips the tag, title
        // and icon; any other tag shows them again.
        if (fabShowHideDirection.getTag().equals("showing")) {

          fabShowHideDirection.setTag("hidden");
          fabShowHideDirection.setTitle(getString(R.string.text_show_directions));
          fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_off);
          hideDirectionMarkers();

        } else {

          fabShowHideDirection.setTag("showing");
          fabShowHideDirection.setTitle(getString(R.string.text_hide_directions));
          fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_on);
          showDirectionMarkers();

        }
      }
    });

    fabShowHideStops.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingActionsMenu.collapse();
        // Hiding empties the cluster manager. Showing rebuilds it from
        // reportStopsMarkerPojoArrayList, so stops come back as they were found at load.
        if (fabShowHideStops.getTag().equals("showing")) {

          fabShowHideStops.setTag("hidden");
          fabShowHideStops.setTitle(getString(R.string.text_show_stops));
          fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_off);
          hideStopsMarkers();
        } else {
          fabShowHideStops.setTag("showing");
          fabShowHideStops.setTitle(getString(R.string.text_hide_stops));
          fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_on);
          showStopsMarkers();
        }

      }
    });

    fabMapType.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Before the map is ready the tap does nothing, and the menu stays open.
        if (mMap == null) {
          return;
        }
        floatingActionsMenu.collapse();

        // Toggles between hybrid and normal. The title and icon name the type that the next tap
        // will switch to.
        if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
          mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
          fabMapType.setTitle(getString(R.string.text_satellite_map));
          fabMapType.setImageResource(R.drawable.ic_map_satellite);
        } else {
          mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
          fabMapType.setTitle(getString(R.string.text_normal_map));
          fabMapType.setImageResource(R.drawable.ic_map_normal);
        }
      }
    });

  }


  /**
   * Cycles the replay rate through 1x, 2x, 3x, 4x and back to 1x. The timer reads forwardSpeed on
   * each tick, so a change takes effect at the next tick.
   */
  @OnClick(R.id.img_reportForwardReplay)
  void onClickForward() {

    if (forwardSpeed == 0) {
      forwardSpeed = 1;
      forwardSpeedText.setText("2x");
    } else if (forwardSpeed == 1) {
      forwardSpeed = 2;
      forwardSpeedText.setText("3x");
    } else if (forwardSpeed == 2) {
      forwardSpeed = 3;
      forwardSpeedText.setText("4x");
    } else if (forwardSpeed == 3) {
      forwardSpeed = 0;
      forwardSpeedText.setText("1x");
    }
  }

  /**
   * Receives connectivity changes on the main thread and stores them in the session. getRoutePath
   * checks that stored value before sending a request.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(InternetStatus internetStatus) {

    if (internetStatus.getStatus()) {
      mSessionManager.setInternetAvailable(true);
    } else {
      mSessionManager.setInternetAvailable(false);
    }
  }


  /**
   * Makes one icon per vehicle type. In each vehicle drawable, pixels of one fixed color are
   * swapped for the session's online vehicle color. A stored value of 0 swaps the color with
   * itself, which leaves the icon as drawn.
   */
  private void readyMarkerBitmaps() {
    Drawable carOnDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_car);

    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carOnDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carOnDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable bikeDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_bike);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable truckDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_truck_new);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    try {
      // The personnel icon uses a different source color. If building it throws, the car icon is
      // used instead.
      Drawable personnelDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_marker);
      if (mSessionManager.getOnlineVehicleColorCode() == 0) {
        personalActiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personnelDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FF0F9595"));
      } else {
        personalActiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personnelDrawable), Color.parseColor("#FF0F9595"), mSessionManager.getOnlineVehicleColorCode());
      }
    } catch (Exception e) {
      personalActiveBitmap = carOnBitmap;
    }

    //ic_idle_marker_report
    stopMarkerBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(this.mContext, R.drawable.ic_idle_marker_report));

    // The arrow and stop icons keep their drawn colors, with no swap.
    arrowBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(this.mContext, R.drawable.ic_map_report_arrow));

    Drawable schoolBusDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_school_bus);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      schoolBusBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(schoolBusDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      schoolBusBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(schoolBusDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable eRickshawDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_erickshaw);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      eRickshawBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      eRickshawBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable trainDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_train);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      trainBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      trainBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable ambulanceDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_ambulance);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      ambulanceBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      ambulanceBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable tankerDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_tanker);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      tankerBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      tankerBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable tractorDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_tractor);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      tractorBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      tractorBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

    Drawable craneDrawable = AppCompatResources.getDrawable(this.mContext, R.drawable.ic_crane);
    if (mSessionManager.getOnlineVehicleColorCode() == 0) {
      craneBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
    } else {
      craneBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
    }

  }

  /**
   * A first press with a drawn route starts the replay. With no route yet, it reloads with the
   * current window instead, and that load only draws the route, so a further press is needed to
   * play. Later presses pause or resume the timer.
   */
  @OnClick(R.id.img_reportPauseReplay)
  public void onClickPlayReport() {

    if (!start) {
      // startTimeStamp and endTimeStamp are set only by totalAnimationCarMovement, so this test
      // passes only after the route has been drawn.
      if (latLngs.size() > 0 && startTimeStamp != null && endTimeStamp != null) {
        start = true;
        replayClick = 1;
        pauseReplay.setImageResource(R.drawable.ic_pause_button);
        totalAnimationCarMovement(latLngs, startTimeStamp, endTimeStamp, builder, speedList, timeStampArray);

      } else {
        getRoutePath();
      }
    } else {
      if (timer != null) {
        if (timer.isPaused()) {
          pauseReplay.setImageResource(R.drawable.ic_pause_button);
          timer.resume();
        } else {
          pauseReplay.setImageResource(R.drawable.ic_play_button);
          timer.pause();
        }
      }
    }
  }


  /**
   * Runs when the map is ready and again after a permission grant. Without a location permission
   * it only asks for one, so nothing is loaded until the permission is granted.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    if (mMap == null) {
      mMap = googleMap;
    }

    // Either fine or coarse permission is enough to continue. setMyLocationEnabled needs one of
    // them.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      mMap.setMyLocationEnabled(true);
      mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
      // In start-point mode the replay bar is gone, so the map's margins are set to 0 and it fills
      // the space.
      if (reportType == 0) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.map_reportMap).getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        findViewById(R.id.map_reportMap).setLayoutParams(lp);
      }

      mMap.getUiSettings().setMyLocationButtonEnabled(true);
      mMap.setOnMyLocationButtonClickListener(this);

      // Type 0 marks one point from the Intent. Types 1 and 2 take the time window and addresses
      // from the Intent and load the route. Any other value draws nothing here.
      switch (reportType) {
        case 0:

          // Missing coordinates default to 0.0, 0.0.
          double latitude = getIntent().getDoubleExtra("startLat", 0.0);
          double longitude = getIntent().getDoubleExtra("startLng", 0.0);
          LatLng startLatLng = new LatLng(latitude, longitude);
          builder.include(startLatLng);

          mMap.addMarker(new MarkerOptions().position(startLatLng).
                  title(getString(R.string.marker_start_location)).
                  snippet(getIntent().getStringExtra("startTime")).
                  icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

          // The camera centres on the start point at zoom 16. The bounds builder is not used for
          // the camera in this mode.
          mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 16));

          break;

        case 1:
          startTime = getIntent().getStringExtra("startTime");
          endTime = getIntent().getStringExtra("endTime");
          startAddress = getIntent().getStringExtra("startAddress");
          endAddress = getIntent().getStringExtra("endAddress");

          getRoutePath();


          break;

        case 2:

          startTime = getIntent().getStringExtra("startTime");
          endTime = getIntent().getStringExtra("endTime");
          startAddress = getIntent().getStringExtra("startAddress");
          endAddress = getIntent().getStringExtra("endAddress");
          getRoutePath();

          break;

      }

      mMap.getUiSettings().setMapToolbarEnabled(true);

    } else {

      // Runtime permission requests exist only from API 23 on. The request code 201 is matched in
      // onRequestPermissionsResult.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
      }

    }
  }

  /**
   * Fetches the fixes between startTime and endTime for deviceId. On a 200 with data, it fills
   * timeStampArray, speedList and the route points, detects stops, clears the map, draws the stop
   * clusters and starts the geofence check. The progress dialog stays up until that check reports
   * back. Without internet it only shows a toast.
   */
  private void getRoutePath() {

    if (mSessionManager.isInternetAvailable()) {
      // Not cancelable, so it blocks the screen until the response or the geofence check dismisses
      // it.
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setMessage(getString(R.string.progress_please_wait_));
      progressDialog.show();


      retrofit2.Callback<ResponseModel<List<BoltReportPathPojo>>> reportCallBack = new retrofit2.Callback<ResponseModel<List<BoltReportPathPojo>>>() {
        @Override
        public void onResponse(Call<ResponseModel<List<BoltReportPathPojo>>> call, Response<ResponseModel<List<BoltReportPathPojo>>> response) {
          // Only 200 is read as data. 204 and any other code disable play and show a toast.
          if (response.code() == 200) {

            ArrayList<LatLng> latLngArrayList = new ArrayList<>();

            // An empty list disables the play button like a 204; no stops, route or geofence
            // check follow.
            if (response.body().getData().size() > 0) {
              pauseReplay.setEnabled(true);

              BoltReportStopsMarkerPojo stopsMarkerPojo = new BoltReportStopsMarkerPojo();
              reportStopsMarkerPojoArrayList = new ArrayList<>();
              timeStampArray = new ArrayList<>();
              // A stopStartTime of 0 means no stop is open. A nonzero value is the getUnix time of
              // the first stationary fix.
              long stopStartTime = 0;
              long stopEndTime = 0;

              for (int j = 0; j < response.body().getData().size(); j++) {

                timeStampArray.add(response.body().getData().get(j).getFixtime());

                // The request window is replaced by the actual first and last fix times. These
                // later become the start and end marker snippets.
                if (j == 0) {
                  //First fix time
                  startTime = BoltCommonMethods.convertChinaTime(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

                }

                if (j == (response.body().getData().size() - 1)) {
                  //Last fix time
                  endTime = BoltCommonMethods.convertChinaTime(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                }

                // Latitude and longitude arrive as strings and are parsed for each fix.
                LatLng currentLatLng = new LatLng(Double.parseDouble(response.body().getData().get(j).getLatitude()), Double.parseDouble(response.body().getData().get(j).getLongitude()));

                // Every fix widens the camera bounds, so the final view fits the whole route.
                builder.include(currentLatLng);

                //Polyline Points
                latLngArrayList.add(currentLatLng);

                double speed = BoltCommonMethods.convertKnotsToKmph(Double.parseDouble(response.body().getData().get(j).getSpeed()));

                String speedString = String.valueOf(speed);


                //Device Ignition On/Off
                boolean isEngineOn = false;
                // Ignition counts as on only for the exact string "true"; null or any other value
                // counts as off.
                if (response.body().getData().get(j).getIgnition() != null && response.body().getData().get(j).getIgnition().equals("true")) {
                  isEngineOn = true;
                }
                //Vehicle Stops
                long stopDuration = Long.parseLong(mSessionManager.getStopDurationReport()) * 60;

                // The session's stop duration is taken as minutes and turned into seconds. A stop
                // opens at the first zero-speed fix and closes at the next moving fix, and it is
                // kept only if it is longer than that limit. For example, with a setting of 5 the
                // limit is 300: still from 10:00:00 and moving again at 10:07:00 gives 420, which
                // is kept. The marker goes at the fix where movement resumed. A stop still open at
                // the last fix is not recorded.
                if (isEngineOn) {
                  if (speed == 0) {
                    if (stopStartTime == 0) {
                      stopStartTime = BoltCommonMethods.getUnix(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss");
                    }
                  } else {
                    if (stopStartTime != 0) {
                      stopEndTime = BoltCommonMethods.getUnix(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss");
                      // The getUnix difference is divided by 1000 so it compares with stopDuration
                      // in seconds.
                      long finalStopDuration = (stopEndTime - stopStartTime) / 1000;
                      String endDate = BoltCommonMethods.convertDate(stopEndTime, "MMM dd, yyyy '@' hh:mm a", false);

                      // The title spans both ends of the stop, each in the pattern MMM dd, yyyy
                      // '@' hh:mm a.
                      String rightPartDate = BoltCommonMethods.convertDate(stopStartTime, "MMM dd, yyyy '@' hh:mm a", false) + " - " + endDate;
                      if (finalStopDuration > stopDuration) {

                        BoltReportStopsMarkerPojo reportStopsMarkerPojo = new BoltReportStopsMarkerPojo(currentLatLng, finalStopDuration, 0, rightPartDate);
                        reportStopsMarkerPojoArrayList.add(reportStopsMarkerPojo);
                      }
                      stopStartTime = 0;

                    }
                  }
                } else {

                  // Same stop logic as with ignition on, except the stop is stored with 1 in place
                  // of 0.
                  if (speed != 0) {
                    if (stopStartTime != 0) {
                      stopEndTime = BoltCommonMethods.getUnix(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss");
                      long finalStopDuration = (stopEndTime - stopStartTime) / 1000;
                      String endDate = BoltCommonMethods.convertDate(stopEndTime, "MMM dd, yyyy '@' hh:mm a", false);

                      String rightPartDate = BoltCommonMethods.convertDate(stopStartTime, "MMM dd, yyyy '@' hh:mm a", false) + " - " + endDate;
                      if (finalStopDuration > stopDuration) {

                        BoltReportStopsMarkerPojo reportStopsMarkerPojo = new BoltReportStopsMarkerPojo(currentLatLng, finalStopDuration, 1, rightPartDate);
                        reportStopsMarkerPojoArrayList.add(reportStopsMarkerPojo);
                      }
                      stopStartTime = 0;

                    }
                  } else {
                    if (stopStartTime == 0) {
                      stopStartTime = BoltCommonMethods.getUnix(response.body().getData().get(j).getFixtime(), "yyyy-MM-dd HH:mm:ss");
                    }
                  }
                }


                //Stop ends
                speedList.add(speedString);
              }

              // Removes everything drawn before, including the old route, arrows, markers and
              // geofence shapes, before the new ones are added.
              mMap.clear();

              // With a single point, the previous max is left as it was.
              if (latLngArrayList.size() > 1) {
                seekBar.setMax(latLngArrayList.size() - 1);
              }

              // Stops are drawn before latLngs is replaced. The route itself waits for the
              // geofence callback.
              drawIdleTimeMarkerOnMap(reportStopsMarkerPojoArrayList);

              // From here on, play and seek read the new points.
              latLngs = latLngArrayList;

              //check geofence in this area
              checkGeofence();
            } else {
              if (!isDestroyed() && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              pauseReplay.setEnabled(false);
              Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
            }

          } else if (response.code() == 204) {
            if (!isDestroyed()) {

              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
            }
            pauseReplay.setEnabled(false);
            Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
          } else {
            if (!isDestroyed()) {

              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
            }
            pauseReplay.setEnabled(false);
            Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(Call<ResponseModel<List<BoltReportPathPojo>>> call, Throwable t) {
          // Play stays disabled until a later load returns points, since only that path enables it
          // again.
          pauseReplay.setEnabled(false);
          if (!isDestroyed()) {

            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }
          Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        }
      };


      // The device id and the two times are sent as strings. enqueue runs the call in the
      // background, and on Android Retrofit delivers the callback on the main thread, where these
      // views are changed.
      RetrofitGenerator.createWithoutAuthentication(RequestInterface.class).getReportPath(
              String.valueOf(deviceId), startTime, endTime).enqueue(reportCallBack);

    } else {
      Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Starts the geofence task for this tracker. It reports back through checkGeofence(List), which
   * finishes the route drawing.
   */
  private void checkGeofence() {
    TaskCheckGeoFenceTrackerActivity task = new TaskCheckGeoFenceTrackerActivity(mContext, trackerData.getDeviceid(), this);
    task.execute();
  }

  /**
   * Draws the geofences and then the route, so the route line and markers are added after the
   * geofence shapes.
   */
  private void createGeoFence(List<GeofenceResponse> body) {

    if (body == null) {
      return;
    }

    // The route's mMap.clear() has already removed the shapes drawn before.
    drawGeofences(mContext, mMap, body);

    totalAnimationCarMovement(latLngs, startTime, endTime, builder, speedList, timeStampArray);
  }

  /**
   * Draws each geofence as its circle, polygon or line, tagged with its name, which a tap shows.
   * The map tab draws the geofences chosen in App settings with it too.
   */
  public static void drawGeofences(final Context context, GoogleMap map, List<GeofenceResponse> body) {
    for (int x = 0; x < body.size(); x++) {
      // Each response entry is wrapped in a Geofence to get its geometry.
      Geofence geofence = new Geofence(body.get(x));

      GeofenceGeometry geometry = geofence.getGeometry();
      // Defaults are a translucent blue fill, with alpha 30 of 255, and a solid blue stroke.
      int fillColor = Color.argb(30, 0, 0, 255);
      int strokeColor = Color.rgb(0, 0, 255);

      if (map != null) {

        // A color code replaces both defaults. The stroke uses the code as given, and the fill
        // puts the alpha digits 4D, about 30 percent, before the digits after the last '#'. For
        // example, "#FF0000" gives the fill "#4DFF0000".
        String pathColor = body.get(x).getAttributes().getColorCode();

        if (pathColor != null && !pathColor.equals("")) {
          strokeColor = Color.parseColor(pathColor);
          fillColor = Color.parseColor("#4D" + pathColor.substring(pathColor.lastIndexOf("#") + 1));
        }

        if (geometry instanceof GeofenceCircle) {
          GeofenceCircle circle = (GeofenceCircle) geometry;
          CircleOptions circleOptions = new CircleOptions().center(new LatLng(circle.getCenterLatitude(), circle.getCenterLongitude())).radius(circle.getRadius()).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(3);
          Circle geofenceCircle = map.addCircle(circleOptions);
          geofenceCircle.setTag(body.get(x).getName());
          geofenceCircle.setClickable(true);

          // The map holds one circle click listener, so each circle sets it again with the same
          // code. The listener reads the tapped circle's own tag, so every circle shows its own
          // name.
          map.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
            @Override
            public void onCircleClick(Circle circle) {
              Toast.makeText(context, "Geofence Name : " + circle.getTag().toString(), Toast.LENGTH_LONG).show();
            }
          });


        } else if (geometry instanceof GeofencePolygon) {
          GeofencePolygon polygon = (GeofencePolygon) geometry;
          ArrayList<LatLng> latLngs = new ArrayList<>();
          for (int i = 0; i < polygon.getCoordinates().size(); i++) {
            latLngs.add(new LatLng(polygon.getCoordinates().get(i).getLat(), polygon.getCoordinates().get(i).getLon()));
          }

          PolygonOptions polygonOptions = new PolygonOptions().addAll(latLngs).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(3);
          Polygon geofencePolygon = map.addPolygon(polygonOptions);
          geofencePolygon.setTag(body.get(x).getName());
          geofencePolygon.setClickable(true);

          // As with circles, the last polygon's listener serves all polygons, reading the tapped
          // one's tag.
          map.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
              Toast.makeText(context, "Geofence Name : " + polygon.getTag().toString(), Toast.LENGTH_LONG).show();
            }
          });

        } else if (geometry instanceof GeofencePolyline) {

          GeofencePolyline polylineData = (GeofencePolyline) geometry;

          ArrayList<LatLng> latLngs = new ArrayList<>();
          for (int i = 0; i < polylineData.getCoordinates().size(); i++) {
            latLngs.add(new LatLng(polylineData.getCoordinates().get(i).getLat(), polylineData.getCoordinates().get(i).getLon()));
          }

          // Lines get only the stroke color, at the default width.
          PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs).color(strokeColor);
          Polyline geofenceLine = map.addPolyline(polylineOptions);
          geofenceLine.setTag(body.get(x).getName());
          geofenceLine.setClickable(true);

          map.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
              Toast.makeText(context, "Geofence Name : " + polyline.getTag().toString(), Toast.LENGTH_LONG).show();
            }
          });

        }
      }

    }
  }

  /**
   * Builds a new cluster manager holding one labelled marker per stop and routes the map's
   * camera-idle, marker-click, info window and info-window-click events to it. A cluster tap zooms
   * to its stops. A single stop tap reverse-geocodes its position into clusterMarker's snippet.
   */
  private void drawIdleTimeMarkerOnMap(ArrayList<BoltReportStopsMarkerPojo> pojos) {
    if (mMap == null) {
      return;
    }
    clusterManager = new ClusterManager<>(this, mMap);
    for (BoltReportStopsMarkerPojo reportStopsMarkerPojo : pojos) {

      double minutes = 0;
      // The label is in seconds up to 60, then rounded minutes, then hours and minutes from 60
      // minutes on. For example, 4000 s is 66.67, rounded to 67, shown as "1 hr 7 mins". 3600 s
      // gives "1 hr " with no minutes part, and 45 s stays "45 secs" with minutes left at 0.
      String stoppedInfo = String.valueOf(reportStopsMarkerPojo.getTimeGapInSeconds()) + " secs";

      if (reportStopsMarkerPojo.getTimeGapInSeconds() > 60) {
        minutes = (double) reportStopsMarkerPojo.getTimeGapInSeconds() / 60;
        minutes = Math.round(minutes);
        stoppedInfo = String.valueOf(Math.round(minutes)) + " mins";
      }

      if (minutes >= 60) {

        long onlyMins = (long) minutes % 60;
        int onlyHours = (int) minutes / 60;

        String stoppedMins = "";
        String stoppedHours = "";
        String minSuffix = " min";
        String minsSuffix = " mins";

        if (onlyMins > 0) {
          if (onlyMins == 1) {
            stoppedMins = String.valueOf(onlyMins) + minSuffix;
          } else {
            stoppedMins = String.valueOf(onlyMins) + minsSuffix;
          }
        }

        if (onlyHours == 1) {
          stoppedHours = String.valueOf(onlyHours) + " hr " + stoppedMins;
        } else {
          stoppedHours = String.valueOf(onlyHours) + " hrs " + stoppedMins;
        }
        stoppedInfo = stoppedHours;
      }

      stopMarkerBitmap = BoltCommonMethods.makeBitmap(this, stoppedInfo, CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(this.mContext, R.drawable.ic_idle_marker_report)));
      // Each stop gets its own labelled bitmap. The rounded minutes (0 for a minute or less) and
      // the stop's title go into the cluster item.
      MarkerCluster stopMarker = new MarkerCluster(reportStopsMarkerPojo.getLatLng(), stopMarkerBitmap, (long) minutes, reportStopsMarkerPojo.getTitle());
      clusterManager.addItem(stopMarker);
    }

    // These hand map events to the cluster manager. A later setInfoWindowAdapter call, such as the
    // one in totalAnimationCarMovement, replaces the adapter set here.
    mMap.setOnCameraIdleListener(clusterManager);
    mMap.setOnMarkerClickListener(clusterManager);

    mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
    mMap.setOnInfoWindowClickListener(clusterManager);


    clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerCluster>() {
      @Override
      public boolean onClusterClick(Cluster<MarkerCluster> cluster) {

        LatLngBounds.Builder builderCluster = LatLngBounds.builder();
        for (MarkerCluster stopMarker : cluster.getItems()) {
          builderCluster.include(stopMarker.getPosition());
        }

        try {
          final LatLngBounds bounds = builderCluster.build();
          int width = getResources().getDisplayMetrics().widthPixels;
          // The bounds fit the full width and 85 percent of the height, with 12 percent of the
          // width as padding. For example, a 1080 x 2400 screen gives 1080 x 2040 with 129 px
          // padding.
          int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
          mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                  bounds, width, height, (int) (width * 0.12))); // padding of 12% of the screen width
        } catch (Exception e) {
          e.printStackTrace();
        }

        return true;
      }
    });

    clusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<MarkerCluster>() {
      @Override
      public void onClusterInfoWindowClick(Cluster<MarkerCluster> cluster) {

      }
    });

    clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerCluster>() {
      @Override
      public boolean onClusterItemClick(MarkerCluster stopMarker) {

        try {

          // getFromLocation is a blocking call. Any exception from it is only logged and leaves
          // the snippet unchanged.
          Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
          List<Address> addresses = geocoder.getFromLocation(stopMarker.getPosition().latitude, stopMarker.getPosition().longitude, 1);
          if (!addresses.isEmpty()) {

            String address;
            if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null) {
              address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
            } else if (addresses.get(0).getAddressLine(1) != null) {
              address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1);
            } else {
              address = addresses.get(0).getAddressLine(0);
            }
            clusterMarker = stopMarker;
            clusterMarker.setSnippet(address);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Returning false lets the map run its default click handling, such as showing the info
        // window.
        return false;
      }
    });

    clusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<MarkerCluster>() {
      @Override
      public void onClusterItemInfoWindowClick(MarkerCluster stopMarker) {
      }
    });

    MarkerClusterRenderer markerClusterRenderer = new MarkerClusterRenderer(this, mMap, clusterManager);

    clusterManager.setRenderer(markerClusterRenderer);

    // Groups the added items and draws them.
    clusterManager.cluster();

  }

  /**
   * Draws the route, then either the direction arrows (replayClick 0) or a running replay
   * (replayClick 1 with start set). It also adds the start marker and, outside start-point mode,
   * the end marker, sets the info window adapter and fits the camera to builder. Nothing is
   * cleared first, so each call adds a new polyline and new start/end markers.
   */
  private void totalAnimationCarMovement(ArrayList<LatLng> latLngs, String startTimeTxt, String endTimeTxt, LatLngBounds.Builder builder, ArrayList<String> speedArray, ArrayList<String> timeStampArray) {
    // The arguments are copied into the fields that the play button, seek bar and timer read.
    this.latLngs = latLngs;
    speedList = speedArray;
    startTimeStamp = startTimeTxt;
    endTimeStamp = endTimeTxt;
    this.builder = builder;

    mMap.addPolyline(new PolylineOptions().addAll(latLngs).color(Color.parseColor("#2929EF")).visible(true).geodesic(true).width(6));

    if (replayClick == 0) {
      // Creates a fresh set of arrows. The list keeps only the set from the latest call.
      directionMarkerList = BoltCommonMethods.addDirectionMarker(latLngs, arrowBitmap, mMap);
    } else {
      if (start) {

        // On a replay from the start, seekProgress is 0, so the marker begins at the first point.
        if (marker == null) {
          addTrackerMarker(latLngs.get(seekProgress));
        }

        // The app's own timer with pause and resume. onFinish starts it again while points remain,
        // so the ticks keep advancing the replay until it passes the last point.
        timer = new CountDownTimer(200, 200) {
          @Override
          public void onTick(long milliseconds) {


            // Moves to the next point. Once the index passes the end, the display below is skipped
            // and onFinish resets.
            seekProgress++;

            if (seekProgress < latLngs.size()) {
              seekBar.setProgress(seekProgress);
              float bearing = 0;

              // Distance grows by one leg per shown point, so it stays equal to the path length
              // from the start to seekProgress.
              if (seekProgress > 0) {
                distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                bearing = BoltCommonMethods.getBearing(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
              }
              if (!Float.isNaN(bearing)) {
                if (shouldRotate) {
                  marker.setRotation(bearing);
                } else {
                  marker.setAnchor(0.5f, 1.0f);
                }
              }

              // The tag holds the raw fix time string for this point.
              marker.setTag(timeStampArray.get(seekProgress));
              currentDateText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekProgress), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
              currentTimeText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekProgress), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
              currentDistanceText.setText(new DecimalFormat("#.##").format(distanceTravelled) + " Km");
              if (marker.isInfoWindowShown()) {
                marker.showInfoWindow();
              }

              changePositionSmoothly(marker, latLngs.get(seekProgress));
              try {
                CameraPosition.Builder builder = new CameraPosition.Builder()
                        .target(marker.getPosition())
                        .zoom(mMap.getCameraPosition().zoom);
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 200, new GoogleMap.CancelableCallback() {
                  @Override
                  public void onFinish() {

                  }

                  @Override
                  public void onCancel() {

                  }
                });

              } catch (Exception e) {
                e.printStackTrace();
              }

              int speed = (int) Double.parseDouble(speedArray.get(seekProgress));
              speedText.setText(String.valueOf(speed));

            }

            // Faster rates skip extra points on each tick but still add every skipped leg, so the
            // distance stays the full path length. For example, at 2x from index 4 the tick shows
            // point 5, then skips to 6 and adds leg 5→6; the next tick shows point 7.
            if (forwardSpeed == 1) {
              seekProgress++;

              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }

            } else if (forwardSpeed == 2) {
              seekProgress++;

              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }

              seekProgress++;
              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }
            } else if (forwardSpeed == 3) {
              seekProgress++;

              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }
              seekProgress++;

              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }

              seekProgress++;
              if (seekProgress > 0) {
                if (latLngs.size() > seekProgress) {
                  distanceTravelled += BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(seekProgress - 1), latLngs.get(seekProgress));
                }

              }
            }

          }

          @Override
          public void onFinish() {
            // Restarts while the index is inside the route and the replay is still on. Otherwise
            // it resets the marker, labels, speed and rate to their idle state and frames the
            // whole route.
            if (seekProgress < latLngs.size() && start) {
              timer.start();
            } else {
              // Back to the start, so the next play press begins again at the first point with a
              // new marker.
              seekBar.setProgress(0);
              marker.remove();

              marker = null;

              start = false;

              seekProgress = 0;
              distanceTravelled = 0;
              currentTimeText.setText("");
              currentDateText.setText("");
              currentDistanceText.setText("");
              speedText.setText("00");
              timer.cancel();
              pauseReplay.setImageResource(R.drawable.ic_play_button);
              forwardSpeed = 0;
              forwardSpeedText.setText("1x");

              try {
                // Names the field, since the method's builder parameter would otherwise be the one
                // in scope here.
                final LatLngBounds bounds = BoltReportMapActivity.this.builder.build();
                int width = getResources().getDisplayMetrics().widthPixels;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        bounds, width, (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15)), (int) (width * 0.12));
                mMap.animateCamera(cameraUpdate);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }.start();
      }
    }

    // The start marker's snippet shows startTimeTxt, which after a load is the first fix time.
    mMap.addMarker(new MarkerOptions().position(latLngs.get(0)).title(getString(R.string.marker_start_location)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).
            snippet(getString(R.string.text_time) + ": " + startTimeTxt));

    // The end marker has no custom icon, so it uses the default pin.
    if (reportType != 0) {
      mMap.addMarker(new MarkerOptions().
              position(latLngs.get(latLngs.size() - 1)).
              title(getString(R.string.marker_end_location))
              .snippet(getString(R.string.text_time) + ": " + endTimeTxt));
    }
    // getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for
    // the body.
    mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

      @Override
      public View getInfoWindow(Marker marker) {
        return null;
      }

      @Override
      public View getInfoContents(Marker marker) {
        View view = null;
        View infoView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        TextView title = infoView.findViewById(R.id.title);
        TextView trackerSnippet = infoView.findViewById(R.id.snippet1);
        TextView addressSnippet = infoView.findViewById(R.id.snippet2);

        if (marker.getTitle() != null) {

          // Markers titled "Idle" or "Direction", and untitled markers, get null contents, which
          // makes the map fall back to its default info window.
          if (marker.getTitle().equals("Idle") || marker.getTitle().equals("Direction")) {
            trackerSnippet.setVisibility(View.GONE);
            addressSnippet.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
          } else {
            title.setText(marker.getTitle());

            // A missing snippet falls back to the address from the last tapped stop, or to "N/A"
            // if no stop was tapped.
            if (marker.getSnippet() != null) {
              trackerSnippet.setText(marker.getSnippet());
            } else {
              if (clusterMarker != null) {
                trackerSnippet.setText(clusterMarker.getSnippet());
                trackerSnippet.setGravity(Gravity.CENTER_HORIZONTAL);
              } else {
                trackerSnippet.setText("N/A");
              }
            }

            // Only the start and end markers show an address line. Other titled markers hide it
            // unless they carry a tag.
            if (marker.getTitle().equals(getString(R.string.marker_start_location))) {
              addressSnippet.setText(getString(R.string.map_info_window_address) + " " + startAddress);
            } else if (marker.getTitle().equals(getString(R.string.marker_end_location))) {
              addressSnippet.setText(getString(R.string.map_info_window_address) + " " + endAddress);
            } else {
              addressSnippet.setVisibility(View.GONE);
            }

            // A marker with a tag shows its time and the current replay distance in place of the
            // address. For example, 12.3 shows as "12.3 km".
            if (marker.getTag() != null) {
              addressSnippet.setVisibility(View.VISIBLE);
              String sourceTime = marker.getTag().toString();
              trackerSnippet.setText(getString(R.string.time) + ": " + sourceTime);
              addressSnippet.setText("Distance: " + new DecimalFormat("####.## km").format(distanceTravelled));
            }
            view = infoView;
          }

        }


        // The map toolbar is offered only for markers that have custom contents.
        if (view == null) {

          mMap.getUiSettings().setMapToolbarEnabled(false);
        } else {

          mMap.getUiSettings().setMapToolbarEnabled(true);
        }
        return view;
      }
    });

    // Fits the camera to every included point, using the same 85 percent height and 12 percent
    // padding as the cluster zoom.
    try {
      final LatLngBounds bounds = this.builder.build();
      int width = getResources().getDisplayMetrics().widthPixels;
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
              bounds, width, (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15)), (int) (width * 0.12));
      mMap.animateCamera(cameraUpdate);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reset here, so any later call that does not come from a play press draws arrows instead of
    // starting a timer.
    replayClick = 0;

  }

  /**
   * Adds the replay marker at the given point with the icon for the tracker's vehicle type. It
   * does nothing when no tracker record was found, and adds no marker for a type that has no case
   * below.
   */
  private void addTrackerMarker(LatLng latLng) {

    if (trackerData == null) {
      return;
    }

    MarkerOptions markerOptions;

    //For below vehicle types do not rotate the marker.
    if (trackerData.getVehicleType() == 3 || trackerData.getVehicleType() == 4
            || trackerData.getVehicleType() == 6 || trackerData.getVehicleType() == 10
            || trackerData.getVehicleType() == 11) {
      // Types 3, 4, 6, 10 and 11 keep a fixed upright icon anchored at its bottom centre. The
      // other types turn with the bearing.
      shouldRotate = false;
    } else {
      shouldRotate = true;
    }


    switch (trackerData.getVehicleType()) {
      case 0:
        // Rotating icons start at 90 degrees and are centred on the point, so later setRotation
        // calls turn them about their middle.
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(carOnBitmap)).rotation(90).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 1:
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(truckOnBitmap)).rotation(90).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 2:
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bikeOnBitmap)).rotation(90).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 3:
        //Personnel
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(personalActiveBitmap)).anchor(0.5f, 1.0f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 4:

        //Train
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(trainBitmap)).anchor(0.5f, 1.0f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 5:
        //School Bus
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(schoolBusBitmap)).rotation(90).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 6:
        //E-Rickshaw
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(eRickshawBitmap)).anchor(0.5f, 1.0f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 7:
        //Ambulance
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(ambulanceBitmap)).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 8:
        //Tanker
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(tankerBitmap)).anchor(0.5f, 0.5f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 10:
        //Tractor
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(tractorBitmap)).anchor(0.5f, 1.0f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
      case 11:
        //Crane
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(craneBitmap)).anchor(0.5f, 1.0f).zIndex(1.0f).flat(true);
        marker = mMap.addMarker(markerOptions);
        break;
    }
  }

  /**
   * Moves the marker to newLatLng over 200 ms. The animator runs from 0 to 100, and each frame
   * adds the share of the total offset that the value grew by since the last frame, so the steps
   * add up to the full offset. For example, with a latitude offset of 0.001 and frames at 30 and
   * 100, the marker moves 0.0003 and then 0.0007.
   */
  private void changePositionSmoothly(final Marker myMarker, final LatLng newLatLng) {

    if (myMarker == null) {
      return;
    }

    final long duration = 200;
    final ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
    // A one-element array, so the listener lambda can update the previous value.
    final float[] previousStep = {0f};
    // The offsets are taken once, from the marker's position when the animation starts.
    final double deltaLat = newLatLng.latitude - myMarker.getPosition().latitude;
    final double deltaLong = newLatLng.longitude - myMarker.getPosition().longitude;
    animator.setDuration(duration);
    animator.addUpdateListener(valueAnimator -> {
      float deltaStep = (Float) valueAnimator.getAnimatedValue() - previousStep[0];
      previousStep[0] = (float) valueAnimator.getAnimatedValue();

      double deltaLatitude = deltaLat * deltaStep * 1 / 100;
      double deltaLongitude = deltaLong * deltaStep * 1 / 100;


      myMarker.setPosition(new LatLng(
              myMarker.getPosition().latitude + deltaLatitude,
              myMarker.getPosition().longitude + deltaLongitude));
    });
    animator.start();

  }

  /**
   * With GPS off, it builds a location client once and asks Play services whether high-accuracy
   * settings are met. setAlwaysShow makes the dialog offer the change, and the callback may open
   * the settings dialog. With GPS on and a permission held, it pans to the last passive location
   * at zoom 16.
   */
  private void checkGPSenabled() {

    if (mlocManager != null) {
      if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        // While a client exists, no new check is made. Declining the dialog clears the client, so
        // the next tap checks again.
        if (googleApiClient == null) {
          googleApiClient = new GoogleApiClient.Builder(this.mContext)
                  .addApi(LocationServices.API)
                  .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                  })
                  .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                  })
                  .build();
          googleApiClient.connect();

          LocationRequest locationRequest = LocationRequest.create();
          locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
          // The 30 s interval and 5 s fastest interval only describe the request whose settings
          // are checked. No location updates are requested here.
          locationRequest.setInterval(30 * 1000);
          locationRequest.setFastestInterval(5 * 1000);
          LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                  .addLocationRequest(locationRequest);

          builder.setAlwaysShow(true);

          PendingResult<LocationSettingsResult> result =
                  LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
          result.setResultCallback(locationSettingsCallback);
        }
      } else {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

          return;
        }
        // The passive provider gives the last fix any app obtained, without starting GPS. If it
        // has none, the camera stays where it is.
        if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
          try {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(), mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16).build());
            mMap.animateCamera(cameraUpdate);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles the result of the GPS settings dialog. On OK it pans to the last known location; on
    // cancel it drops the client.
    if (requestCode == REQUEST_LOCATION) {
      switch (resultCode) {
        case Activity.RESULT_OK:
          if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
          }
          if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
            try {
              CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(), mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16).build());
              mMap.animateCamera(cameraUpdate);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          break;
        case Activity.RESULT_CANCELED:

          // The user was asked to change settings, but chose not to
          googleApiClient = null;
          break;
        default:
          break;
      }
    }

  }

  /**
   * Reacts to the settings check. Success only logs, and a missing setting opens the system
   * dialog, whose result comes back to onActivityResult with REQUEST_LOCATION. Other codes are
   * ignored.
   */
  ResultCallback<LocationSettingsResult> locationSettingsCallback = new ResultCallback<LocationSettingsResult>() {
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
      final Status status = locationSettingsResult.getStatus();

      switch (status.getStatusCode()) {
        case LocationSettingsStatusCodes.SUCCESS:
          Log.d("TAG", "SUCCESS");
          break;
        //When GPS is off
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
          try {
            // mContext was set to this activity in onCreate, so the cast holds.
            status.startResolutionForResult((Activity) BoltReportMapActivity.this.mContext, REQUEST_LOCATION);
          } catch (IntentSender.SendIntentException e) {

          }
          break;
      }

    }
  };

  /**
   * Once the location permission asked for in onMapReady is granted, the map is set up again.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked, matching the single permission requested in onMapReady.
    if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_reportMap)).getMapAsync(this);
    }
  }

  /**
   * Returns true so the map skips its own move to the user's location; checkGPSenabled pans
   * instead.
   */
  @Override
  public boolean onMyLocationButtonClick() {
    checkGPSenabled();

    return true;
  }

  /**
   * Arrows are only made visible or invisible, never recreated, so the list from the last draw is
   * reused.
   */
  private void showDirectionMarkers() {
    if (mMap == null) {
      return;
    }

    for (Marker marker : directionMarkerList) {
      marker.setVisible(true);
    }

  }

  private void hideDirectionMarkers() {
    if (mMap == null) {
      return;
    }

    for (Marker marker : directionMarkerList) {
      marker.setVisible(false);
    }
  }

  /**
   * Rebuilds the cluster manager from the stored stops.
   */
  private void showStopsMarkers() {
    if (mMap == null) {
      return;
    }

    drawIdleTimeMarkerOnMap(reportStopsMarkerPojoArrayList);
  }

  /**
   * Removes the stops from the cluster manager and redraws, leaving the stored list intact for
   * showStopsMarkers.
   */
  private void hideStopsMarkers() {

    if (clusterManager == null) {
      return;
    }

    clusterManager.clearItems();
    clusterManager.cluster();

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The timer is cancelled and dropped so it stops changing views after the screen is left.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Callback from the geofence task, where loading ends. The dialog is dismissed, then the route
   * is drawn, after the geofences if any were returned.
   */
  @Override
  public void checkGeofence(List<GeofenceResponse> response) {

    if (!isDestroyed()) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }


    if (response != null && response.size() > 0) {
      createGeoFence(response);
    } else {
      totalAnimationCarMovement(latLngs, startTime, endTime, builder, speedList, timeStampArray);
    }
  }
}
