/*
 * Lets the user draw a geofence on a Google map as a circle, polygon or polyline, name it, and
 * send it to a server. Map taps, place search and marker drags go through addGeofencePoint or
 * straight to createGeofence. Those store the picked points in arrayPoints, redraw the shape, and
 * rebuild areaString, a text such as "POLYGON((lat lon, lat lon, lat lon))". submitGeofence checks
 * that a shape exists and opens either the create dialog or the update dialog; each dialog builds
 * a BoltGeofencePojo and sends it with an authenticated Retrofit call. When the activity is
 * started with a nonzero "geofenceId" extra, onMapReady loads that record from Realm and
 * editGeofence puts its points back on the map. mMap is set only in onMapReady, so every method
 * that draws on the map depends on that callback having run.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltGeofencePojo;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map-ready, tap and long-press listener; onCreate and onMapReady register
 * it with the map fragment and the GoogleMap.
 */
public class BoltGeofenceMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener, GoogleMap.OnMapClickListener {

    /**
     * Null until onMapReady runs, and reassigned each time onMapReady runs again after a
     * permission grant.
     */
    private GoogleMap mMap;

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.img_changeMapTypeGeofence)
    AppCompatImageView mMapTypeImage;

    @BindView(R.id.seekBar_geofenceMap)
    SeekBar seekBar;

    @BindView(R.id.multiple_actions)
    FloatingActionsMenu menuMultipleActions;

    /**
     * Circle radius in metres. It starts at 500, the seek bar listener overwrites it with
     * (progress + 10) * 50, and editGeofence sets it from the stored circle.
     */
    private double radiusInMeters = 500.0;

    /**
     * Points of the shape being drawn. A circle holds exactly one centre, and createGeofence draws
     * a polygon only from 3 or more points and a polyline only from 2 or more.
     */
    private ArrayList<LatLng> arrayPoints = new ArrayList<>();
    /**
     * Handles to the drawn overlays. A non-null handle means that shape is on the map;
     * submitGeofence refuses to send while all three are null, and clearing the map sets them back
     * to null.
     */
    private Circle circle;
    private Polygon polygon;
    private Polyline polyline;
    /**
     * Lowercase mode key ("circle", "polygon" or "polyline") that picks the branch in every
     * handler; it is also sent as the "type" property with the geofence.
     */
    private String geofenceType = "circle";
    /**
     * Area text sent to the server. createGeofence resets it and rebuilds it, and it stays empty
     * when there are too few points to build the shape.
     */
    private String areaString = "";

    private SessionManager mSessionManager;
    private Context mContext;

    /**
     * Server id of the geofence being edited. It stays -1 for a new geofence; the create dialog
     * sends -1 directly.
     */
    private int geofenceId = -1;
    /**
     * Set in onMapReady when a stored geofence is loaded; submitGeofence uses it to choose the
     * update dialog over the create dialog.
     */
    private boolean isUpdate = false;
    private String geofenceName = "";
    /**
     * Collects every edited point so the camera can fit them. It is created once in onCreate.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Uppercase prefix of areaString ("CIRCLE", "POLYGON" or "LINESTRING"), set by the branch that
     * builds the string.
     */
    private String geofenceArea = "CIRCLE";

    @BindView(R.id.img_searchPlaces)
    ImageView img_searchPlaces;

    private NetworkReceiver networkReceiver;
    private boolean isEdit = false;
    /**
     * Tracks which map type is shown so the button on the map can switch between normal and
     * satellite.
     */
    private boolean isMapSatellite = false;
    /**
     * Request code for the Places autocomplete screen; onActivityResult acts only on this code.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_geofence_map);
        // Must come after setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(mContext);

        boundsBuilder = new LatLngBounds.Builder();

        seekBar.setVisibility(View.VISIBLE);
        // Only the thumb is tinted; the colour filter is applied to the thumb drawable in place.
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.lightGreen), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps seek bar progress to radius in 50 m steps that start at 500 m. For example,
                // progress 0 gives (0 + 10) * 50 = 500 m and progress 30 gives 2000 m.
                if (progress + 10 > 0) {

                    // The int product is widened to double; the result is always a multiple of 50.
                    radiusInMeters = (progress + 10) * 50;
                    // Resizes a circle that is already drawn while the user drags. Without a
                    // circle, only the stored radius changes, and createGeofence uses it for the
                    // next circle.
                    if (circle != null)
                        circle.setRadius(radiusInMeters);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The three shape buttons are built in code and added to the floating menu. They stay
        // hidden until the menu expands and hide again when it collapses.
        FloatingActionButton geoCircle = new FloatingActionButton(mContext);
        geoCircle.setTitle(getString(R.string.text_circle));
        geoCircle.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoCircle.setSize(FloatingActionButton.SIZE_MINI);
        geoCircle.setIcon(R.drawable.ic_geofence_circle);

        FloatingActionButton geoPolygon = new FloatingActionButton(mContext);
        geoPolygon.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoPolygon.setTitle(getString(R.string.text_polygon));
        geoPolygon.setSize(FloatingActionButton.SIZE_MINI);
        geoPolygon.setIcon(R.drawable.ic_geofence_polygon);

        FloatingActionButton geoPolyline = new FloatingActionButton(mContext);
        geoPolyline.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoPolyline.setTitle(getString(R.string.text_polyline));
        geoPolyline.setSize(FloatingActionButton.SIZE_MINI);
        geoPolyline.setImageResource(R.drawable.ic_polyline_float);


        menuMultipleActions.addButton(geoCircle);
        menuMultipleActions.addButton(geoPolygon);
        menuMultipleActions.addButton(geoPolyline);

        // They start hidden so that only the main menu button shows before the first expansion.
        geoCircle.setVisibility(View.GONE);
        geoPolygon.setVisibility(View.GONE);
        geoPolyline.setVisibility(View.GONE);


        menuMultipleActions.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (geoCircle != null)
                    geoCircle.setVisibility(View.VISIBLE);

                if (geoPolygon != null)
                    geoPolygon.setVisibility(View.VISIBLE);

                if (geoPolyline != null)
                    geoPolyline.setVisibility(View.VISIBLE);

            }

            @Override
            public void onMenuCollapsed() {
                if (geoCircle != null)
                    geoCircle.setVisibility(View.GONE);

                if (geoPolygon != null)
                    geoPolygon.setVisibility(View.GONE);

                if (geoPolyline != null)
                    geoPolyline.setVisibility(View.GONE);
            }
        });

        geoCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to a different shape wipes the points and overlays, so points picked
                // for one shape are never reused for another. Choosing the current shape again
                // keeps the drawing.
                if (!geofenceType.equals("circle")) {
                    clearMapAndAreas();
                }
                menuMultipleActions.collapse();
                // Only circles use the radius slider, so the polygon and polyline handlers hide
                // it.
                seekBar.setVisibility(View.VISIBLE);
                geofenceType = "circle";

            }
        });

        geoPolygon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!geofenceType.equals("polygon")) {
                    clearMapAndAreas();
                }

                menuMultipleActions.collapse();
                // Polygons and polylines have no radius, so the slider is hidden.
                seekBar.setVisibility(View.GONE);
                geofenceType = "polygon";

            }
        });

        geoPolyline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!geofenceType.equals("polyline")) {
                    clearMapAndAreas();
                }
                menuMultipleActions.collapse();
                seekBar.setVisibility(View.GONE);
                geofenceType = "polyline";

            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_addGeofence);
        // onMapReady is called later on the main thread; until then mMap is null.
        mapFragment.getMapAsync(this);

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; when it is off, the user is offered the location settings
        // screen.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            showDialogToSettings();

        // Places must be initialized before searchPlaces builds the autocomplete intent.
        if (!Places.isInitialized()) {
            Places.initialize(BoltGeofenceMapActivity.this, getResources().getString(R.string.google_map_key));
        }
    }

    /**
     * Turns a stored Realm record back into the editing state. It copies the geometry's points
     * into a new arrayPoints list, includes each one in boundsBuilder, and animates the camera to
     * fit them. It then calls createGeofence, which draws according to geofenceType, so the caller
     * must set geofenceType from the record first; onMapReady does this. The shape is chosen by
     * the geometry's class, and a geometry of any other class adds no points.
     */
    private void editGeofence(GeofenceRealm data) {

        GeofenceGeometry geometry = new Geofence(data).getGeometry();

        // Replaces the list, so points picked before editing are discarded.
        arrayPoints = new ArrayList<>();

        if (geometry instanceof GeofenceCircle) {
            GeofenceCircle circleObj = ((GeofenceCircle) geometry);
                boundsBuilder.include(new LatLng(circleObj.getCenterLatitude(), circleObj.getCenterLongitude()));
            arrayPoints.add(new LatLng(circleObj.getCenterLatitude(), circleObj.getCenterLongitude()));

            // The slider then rounds radii that are not a multiple of 50 down when the progress
            // changes. For example, a stored 1020 m gives progress 1020 / 50 - 10 = 10, and the
            // listener writes 1000 m.
            radiusInMeters = ((GeofenceCircle) geometry).getRadius();

            // setProgress calls the listener above when the value changes, and the listener sets
            // radiusInMeters to (progress + 10) * 50. For example, a stored 1000 m gives progress
            // 10, and the listener then writes (10 + 10) * 50 = 1000 again.
            seekBar.setProgress(((int) radiusInMeters) / 50 - 10);

        } else if (geometry instanceof GeofencePolygon) {
            GeofencePolygon polyObj = ((GeofencePolygon) geometry);
            for (int i = 0; i < polyObj.getCoordinates().size(); i++) {
                arrayPoints.add(new LatLng(polyObj.getCoordinates().get(i).getLat(), polyObj.getCoordinates().get(i).getLon()));

                boundsBuilder.include(new LatLng(polyObj.getCoordinates().get(i).getLat(), polyObj.getCoordinates().get(i).getLon()));
            }
        } else if (geometry instanceof GeofencePolyline) {
            GeofencePolyline polylineObj = ((GeofencePolyline) geometry);
            for (int i = 0; i < polylineObj.getCoordinates().size(); i++) {
                arrayPoints.add(new LatLng(polylineObj.getCoordinates().get(i).getLat(), polylineObj.getCoordinates().get(i).getLon()));

                boundsBuilder.include(new LatLng(polylineObj.getCoordinates().get(i).getLat(), polylineObj.getCoordinates().get(i).getLon()));
            }
        }

        // build() needs at least one included point. boundsBuilder is a field and is never reset,
        // so every point included since onCreate stays inside these bounds.
        LatLngBounds bounds = boundsBuilder.build();
        // The camera area is the full screen width by 85% of the screen height. For example, 1080
        // x 2000 px gives a 1080 x 1700 area with padding (int)(1080 * 0.12) = 129 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
        int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        // The fit animation takes 1000 ms. For a circle, onFinish then zooms to level 13 around
        // the centre, because bounds around a single point give no useful zoom.
        mMap.animateCamera(cameraUpdate, 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

                //for single lat and long marker
                if (geometry instanceof GeofenceCircle) {
                    // zoom in to a fixed level around the circle's center
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, 13));
                }
            }

            @Override
            public void onCancel() {

            }
        });

        // Runs right away, without waiting for the camera animation, so the shape is drawn while
        // the camera moves.
        createGeofence();
    }

    /**
     * Removes everything from the map, markers included, and empties the points. The shape handles
     * become null so submitGeofence sees no area until a new one is drawn.
     */
    private void clearMapAndAreas() {
        arrayPoints.clear();
        mMap.clear();

        circle = null;
        polygon = null;
        polyline = null;
    }

    /**
     * Toggles between normal and satellite map types. The icon shows the type the next tap
     * switches to.
     */
    @OnClick(R.id.img_changeMapTypeGeofence)
    void onClickChangeMapType() {
        // Taps before the map is ready do nothing.
        if (mMap != null) {
            if (isMapSatellite) {
                isMapSatellite = false;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMapTypeImage.setImageResource(R.drawable.ic_map_satellite);
            } else {
                isMapSatellite = true;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mMapTypeImage.setImageResource(R.drawable.ic_map_normal);
            }
        }
    }


    /**
     * Opens the Places autocomplete overlay. The chosen place comes back through onActivityResult
     * with PLACE_AUTOCOMPLETE_REQUEST_CODE, and LAT_LNG is among the requested fields because that
     * handler reads the place's coordinates.
     */
    @OnClick(R.id.img_searchPlaces)
    void searchPlaces() {

        try {
            // Set the fields to specify which types of place data to
            // return after the user has made a selection.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(BoltGeofenceMapActivity.this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (Exception e) {
            // Failures while building or starting the intent are only printed; the user sees no
            // message.
            e.printStackTrace();
        }

    }



    /**
     * Sends the drawn geofence only when a shape exists and the cached internet flag, which
     * onEvent keeps up to date, is true. It then opens the update dialog or the create dialog
     * depending on isUpdate.
     */
    @OnClick(R.id.btn_submitGeofence)
    void submitGeofence() {

        if (circle == null && polygon == null && polyline == null) {
            Toast.makeText(mContext, getString(R.string.toast_please_add_area_first), Toast.LENGTH_SHORT).show();
        } else {

            if (mSessionManager.isInternetAvailable()) {
                // A circle's area text is rebuilt here because the slider may have changed the
                // radius after createGeofence built the text. For example, a circle drawn at 500 m
                // and then widened to progress 10 is sent as "CIRCLE (lat lon, 1000.0)". Polygons
                // and polylines keep the text createGeofence built.
                switch (geofenceType) {
                    case "circle":
                        geofenceArea = "CIRCLE";
                        // Uses arrayPoints.get(0) as the centre. The radius is a double, so it is
                        // printed with a decimal, for example 500.0.
                        areaString = geofenceArea + " (" + arrayPoints.get(0).latitude + " " + arrayPoints.get(0).longitude + ", "
                                + radiusInMeters + ")";
                        break;
                }
                if (isUpdate) {
                    showUpdateGeofenceDialog();
                } else
                    showSubmitGeofenceDialog();
            } else {
                Toast.makeText(mContext, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Asks for a name for an existing geofence, prefilled with the stored name. OK with a blank
     * (trimmed) name shows a toast and leaves the dialog open; otherwise it builds a pojo with
     * geofenceId, the trimmed name, areaString and the type, and sends the update.
     */
    private void showUpdateGeofenceDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_submit_geofence);
        dialog.setCanceledOnTouchOutside(true);

        // With cancelable false, the earlier touch-outside setting has no effect; only the OK and
        // Cancel buttons close the dialog.
        dialog.setCancelable(false);

        final TextView text_titleDialog = dialog.findViewById(R.id.text_titleDialog);
        text_titleDialog.setText(R.string.text_update_geofence);


        final EditText editText = dialog.findViewById(R.id.edt_geofenceName);
        editText.setText(geofenceName);
        dialog.findViewById(R.id.btn_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext, getString(R.string.toast_please_enter_name), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    HashMap<String, String> mapProperties = new HashMap<>();
                    mapProperties.put("type", geofenceType);

                    BoltGeofencePojo obj = new BoltGeofencePojo(geofenceId,
                            editText.getText().toString().trim(),
                            areaString, mapProperties);
                    updateGeofenceDataONServer(obj);
                }
            }
        });
        dialog.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a blocking progress dialog and sends the update for obj's id using an authenticated
     * client built from the session's stored username and password. A 200 response returns to the
     * geofence list with "geofenceAdded" set and finishes this activity. A 401 logs the user out,
     * and any other result or a network failure shows a retry toast.
     */
    private void updateGeofenceDataONServer(BoltGeofencePojo obj) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        RequestInterface req = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());

        Call<ResponseBody> call = req.updateGeofence(obj, obj.getId());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The callback can arrive after the activity is gone, so the dialog is dismissed
                // only while the activity still exists.
                if (pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                // Only exactly 200 counts as success; other 2xx codes fall through to the retry
                // toast.
                if (response.code() == 200) {
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class);
                    intent.putExtra("geofenceAdded", true);
                    startActivity(intent);
                    finish();

                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing() && !isDestroyed())
                    pd.dismiss();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Handles the place search result. In circle mode the chosen place becomes the new centre; in
     * the other modes the camera only moves there, and the user still taps to add points.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());

                Log.d("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng().latitude);

                if (geofenceType.equals("circle")) {
                    // This redraws the circle at the place, using the current radius.
                    addGeofencePoint(place.getLatLng());
                }
                // Move the map's camera to the location of the marker.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 13.0f));


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                // On a Places error the status message is only logged.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
            }
            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    /**
     * Same flow as the update dialog, but for a new geofence: the name starts empty, the pojo is
     * built with id -1, and it is sent through saveGeofenceDataOnServer.
     */
    private void showSubmitGeofenceDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_submit_geofence);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(false);
        final EditText editText = dialog.findViewById(R.id.edt_geofenceName);
        dialog.findViewById(R.id.btn_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext, getString(R.string.toast_please_enter_name), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    HashMap<String, String> mapProperties = new HashMap<>();
                    mapProperties.put("type", geofenceType);

                    BoltGeofencePojo obj = new BoltGeofencePojo(-1,
                            editText.getText().toString().trim(),
                            areaString, mapProperties);
                    saveGeofenceDataOnServer(obj);
                }
            }
        });
        dialog.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a new geofence with the same progress dialog, authentication and response handling as
     * the update call. Success returns to the list with "geofenceAdded" set.
     */
    private void saveGeofenceDataOnServer(BoltGeofencePojo obj) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();
        RequestInterface req = RetrofitGenerator.createWithAuthentication(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());

        Call<ResponseBody> call = req.saveGeofence(obj);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                if (response.code() == 200) {
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class);
                    intent.putExtra("geofenceAdded", true);
                    startActivity(intent);
                    finish();

                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing() && !isDestroyed())
                    pd.dismiss();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * A long press wipes the drawing, points and shape handles, the same as clearMapAndAreas, and
     * keeps the current shape type.
     */
    @Override
    public void onMapLongClick(LatLng point) {
        mMap.clear();
        arrayPoints.clear();

        circle = null;
        polygon = null;
        polyline = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for EventBus events and network changes; onStop undoes both, so each
        // registration happens once per start/stop cycle.
        EventBus.getDefault().register(this);

        // Register BroadcastReceiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        networkReceiver = new NetworkReceiver();
        // NetworkReceiver listens for connectivity changes; onEvent receives InternetStatus events
        // and updates the stored internet flag.
        registerReceiver(networkReceiver, filter);

        // Restores slider visibility for the current shape type when the activity comes back to
        // the foreground.
        if (!geofenceType.equals("circle"))
            seekBar.setVisibility(View.GONE);
        else
            seekBar.setVisibility(View.VISIBLE);


    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Unregister BroadcastReceiver
        unregisterReceiver(networkReceiver);
    }

    /**
     * Runs on the main thread and copies the reported status into the SessionManager flag that
     * submitGeofence checks before sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        boolean isAvailable = event.getStatus();
        if (isAvailable)
            SessionManager.getInstance(BoltGeofenceMapActivity.this).setInternetAvailable(true);
        else
            SessionManager.getInstance(BoltGeofenceMapActivity.this).setInternetAvailable(false);
    }

    //show dialog to turn on gps
    public void showDialogToSettings() {
        // Offers to open the device's location settings. onActivityResult acts only on
        // PLACE_AUTOCOMPLETE_REQUEST_CODE, so coming back from settings with code 1 triggers
        // nothing here.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.title_dialog_loc_service_inactive));
        alertDialog.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));
        alertDialog.setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The cast holds because mContext is this activity, and AppCompatActivity extends
                // FragmentActivity.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((FragmentActivity) mContext).startActivityForResult(intent, 1);
            }
        });

        alertDialog.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = alertDialog.create();
        // Tapping outside the dialog does not close it; one of the two buttons must be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Draws markers and the shape for geofenceType from arrayPoints and rebuilds areaString; it
     * adds overlays without clearing the map, so callers clear it first. Circle centre markers are
     * draggable, and the drag listener in onMapReady re-centres the circle. Polygons get a marker
     * on every point, and polylines get markers only on their first and last points.
     */
    private void createGeofence() {

        for (int i = 0; i < arrayPoints.size(); i++) {
            if (geofenceType.equals("circle")) {
                mMap.addMarker(new MarkerOptions()
                        .title("Geofence")
                        .position(arrayPoints.get(i))
                        .draggable(true));
            } else if (geofenceType.equals("polygon")) {
                mMap.addMarker(new MarkerOptions()
                        .title("Geofence")
                        .position(arrayPoints.get(i))
                        .draggable(false));
            } else if (geofenceType.equals("polyline") && (i == 0 || i == arrayPoints.size() - 1)) {
                mMap.addMarker(new MarkerOptions()
                        .title("Geofence")
                        .position(arrayPoints.get(i))
                        .draggable(false));
            }
        }

        // Reset first, so when there are too few points the text stays empty and the old area is
        // not sent.
        areaString = "";
        switch (geofenceType) {
            case "circle":
                // A circle needs exactly one point; any other count only shows a toast.
                if (arrayPoints.size() == 1) {
                    geofenceArea = "CIRCLE";
                    // Instantiates a new CircleOptions object +  center/radius
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(arrayPoints.get(0));
                    // An ARGB colour: alpha 0x65 (about 40% opaque) over blue, so the map shows
                    // through the fill.
                    circleOptions.fillColor(0x650000ff);
                    circleOptions.strokeColor(Color.BLUE);
                    circleOptions.radius(radiusInMeters);
                    circleOptions.strokeWidth(3);
                    // Get back the mutable Circle
                    circle = mMap.addCircle(circleOptions);

                    areaString = geofenceArea + " (" + arrayPoints.get(0).latitude + " " + arrayPoints.get(0).longitude + ", " + radiusInMeters + ")";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_pick_location_to_build_circle), Toast.LENGTH_SHORT).show();
                break;
            case "polygon":
                // With fewer than 3 points only a toast appears. addGeofencePoint calls this only
                // from the third point on, but editGeofence can reach it with fewer points from a
                // stored record.
                if (arrayPoints.size() >= 3) {
                    geofenceArea = "POLYGON";
                    // Instantiates a new Polygon object from the picked points
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(arrayPoints);

                    polygonOptions.strokeColor(Color.BLUE);
                    polygonOptions.strokeWidth(7);
                    polygonOptions.fillColor(0x650000ff);

                    polygon = mMap.addPolygon(polygonOptions);

                    // Joins the points as "lat lon" pairs with ", " between them and none after
                    // the last. For points A, B and C this gives "aLat aLon, bLat bLon, cLat
                    // cLon".
                    for (int i = 0; i < arrayPoints.size(); i++) {
                        if (i == arrayPoints.size() - 1) {
                            areaString = areaString + arrayPoints.get(i).latitude + " " + arrayPoints.get(i).longitude;
                        } else {
                            areaString = areaString + arrayPoints.get(i).latitude + " " + arrayPoints.get(i).longitude + ", ";
                        }
                    }
                    // Wraps the pairs in double parentheses, giving "POLYGON((aLat aLon, bLat
                    // bLon, cLat cLon))". The first point is not repeated at the end.
                    areaString = geofenceArea + "((" + areaString + "))";

                } else
                    Toast.makeText(mContext, getString(R.string.toast_not_enough_location_to_build_polygon), Toast.LENGTH_SHORT).show();
                break;
            case "polyline":
                // A polyline needs at least 2 points; fewer only shows a toast.
                if (arrayPoints.size() >= 2) {
                    geofenceArea = "LINESTRING";

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(arrayPoints);

                    polylineOptions.color(Color.BLUE);
                    polylineOptions.width(7);

                    polyline = mMap.addPolyline(polylineOptions);

                    for (int i = 0; i < arrayPoints.size(); i++) {
                        if (i == arrayPoints.size() - 1) {
                            areaString = areaString + arrayPoints.get(i).latitude + " " + arrayPoints.get(i).longitude;
                        } else {
                            areaString = areaString + arrayPoints.get(i).latitude + " " + arrayPoints.get(i).longitude + ", ";
                        }
                    }
                    // Single parentheses with a space after the tag, giving for example
                    // "LINESTRING (aLat aLon, bLat bLon)".
                    areaString = geofenceArea + " (" + areaString + ")";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_two_poits_req_to_build_polyline), Toast.LENGTH_SHORT).show();
                break;
            // A geofenceType loaded from Realm that matches none of the three keys is drawn as a
            // circle.
            default:
                if (arrayPoints.size() == 1) {
                    geofenceArea = "CIRCLE";
                    // Instantiates a new CircleOptions object +  center/radius
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(arrayPoints.get(0));
                    circleOptions.fillColor(0x650000ff);
                    circleOptions.strokeColor(Color.BLUE);
                    circleOptions.radius(radiusInMeters);
                    circleOptions.strokeWidth(3);
                    // Get back the mutable Circle
                    circle = mMap.addCircle(circleOptions);

                    areaString = geofenceArea + " (" + arrayPoints.get(0).latitude + " " + arrayPoints.get(0).longitude + ", " + radiusInMeters + ")";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_pick_location_to_build_circle), Toast.LENGTH_SHORT).show();
                break;
        }


    }

    @Override
    public void onMapClick(LatLng latlng) {
        addGeofencePoint(latlng);
    }

    /**
     * Adds one picked point according to the current type. In circle mode each tap replaces the
     * centre and redraws. In polygon mode the first two taps only add markers, and the third and
     * later taps clear and redraw the whole polygon. In polyline mode the second and later taps
     * redraw the line, which keeps markers only at its two ends.
     */
    private void addGeofencePoint(LatLng latlng) {
        if (geofenceType.equals("circle")) {
            arrayPoints.clear();
            arrayPoints.add(latlng);
            mMap.clear();
            createGeofence();
        } else if (geofenceType.equals("polygon")) {
            mMap.addMarker(new MarkerOptions()
                    .title("Geofence")
                    .position(latlng)
                    .draggable(false));

            // The marker is drawn before the point is stored, so points that are not yet enough
            // for a shape still show on the map.
            arrayPoints.add(latlng);

            // For example, on the third tap the size becomes 3, and the loose markers are replaced
            // by the polygon and one marker per point.
            if (arrayPoints.size() > 2) {
                mMap.clear();
                createGeofence();
            }

        } else if (geofenceType.equals("polyline")) {
            mMap.addMarker(new MarkerOptions()
                    .title("Geofence")
                    .position(latlng)
                    .draggable(false));

            arrayPoints.add(latlng);

            if (arrayPoints.size() >= 2) {
                mMap.clear();
                createGeofence();
            }
        }
    }

    /**
     * Stores the map and sets it up. Without any location permission it asks for fine location
     * with code 201 and returns before adding listeners or loading the geofence being edited.
     * onRequestPermissionsResult then calls getMapAsync again, so this method runs a second time
     * with the permission granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            return;
        }
        // Shows the device's location dot; the permission check above allows this call.
        mMap.setMyLocationEnabled(true);


        //set map style dynamically
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                mContext, R.raw.style_json));

        // Only circle markers are draggable. When a drag ends, the circle is rebuilt around the
        // marker's new position at the current radius.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (geofenceType.equals("circle")) {
                    arrayPoints.clear();
                    mMap.clear();

                    arrayPoints.add(marker.getPosition());

                    createGeofence();
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {


            }
        });
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
        } else
            mMap.setMyLocationEnabled(true);

        // Registered only once the permission is available, so taps do nothing while the request
        // is pending.
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);


        // The "geofenceId" extra defaults to 0, which means a new geofence; any other value loads
        // that stored record for editing.
        int id = getIntent().getIntExtra("geofenceId", 0);

        if (id != 0) {
            isEdit = true;
            geofenceId = getIntent().getIntExtra("geofenceId", 0);

            // The Realm instance closes when this block ends, so editGeofence must read
            // geofenceItem here, inside the block, and not after it.
            try (Realm realm = Realm.getDefaultInstance()) {

                GeofenceRealm geofenceItem = realm.where(GeofenceRealm.class).equalTo("id", geofenceId).findFirst();

                if (geofenceItem != null) {
                    // The type stored with the record picks the editing mode, and a missing type
                    // falls back to circle.
                    geofenceType = geofenceItem.getType();
                    if (geofenceType == null) {
                        geofenceType = "circle";
                    }

                    // Collapses the shape menu so its buttons are hidden while the stored geofence
                    // is shown.
                    menuMultipleActions.collapse();
                    if (geofenceType.equals("circle"))
                        seekBar.setVisibility(View.VISIBLE);
                    else
                        seekBar.setVisibility(View.GONE);

                    // Makes submitGeofence open the update dialog, which sends geofenceId and
                    // starts from geofenceName.
                    isUpdate = true;


                    geofenceName = geofenceItem.getName();

                    editGeofence(geofenceItem);
                }


            }
        }
    }

    /**
     * Once the location permission asked for in onMapReady is granted, the map is set up again
     * (listeners, and the stored geofence when editing).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        // Only the first result is checked. Code 201 matches the request made in onMapReady, and a
        // denial leaves the map without listeners.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_addGeofence)).getMapAsync(this);
        }
    }

    /**
     * Back opens the geofence list without the "geofenceAdded" extra and finishes this activity,
     * so the drawing is discarded.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class));
        finish();
    }

}
