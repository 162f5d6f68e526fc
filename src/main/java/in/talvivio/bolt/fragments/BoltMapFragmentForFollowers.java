/*
 * Shows one followed vehicle on a Google map. The host pushes each new track through drawPolyline,
 * which draws the path, moves one shared marker, picks its icon by category and by how fresh the
 * fix is, and keeps the camera on the vehicle unless the user has dragged the map. Call order
 * matters: onAttach stores the context and location manager, onCreateView binds views, asks for
 * the map and prebuilds every marker bitmap, and onMapReady then creates the hidden marker,
 * info-window handlers and gesture listener that drawPolyline relies on. The my-location button
 * and onActivityResult recenter on the last passive fix or ask for location to be turned on.
 */
package in.talvivio.bolt.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.LocationSettingsHelper;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BoltMapFragmentForFollowers extends Fragment implements OnMapReadyCallback,GoogleMap.OnMyLocationButtonClickListener {
    /**
     * Request code passed to LocationSettingsHelper when asking the user to turn on location;
     * onActivityResult only acts on results that carry this value.
     */
    private final static int REQUEST_LOCATION = 1000;

    /**
     * Button bound by ButterKnife in onCreateView; its click handler onClickViewCar recenters on
     * the last reported position.
     */
    @BindView(R.id.img_viewCar)  AppCompatImageView viewCar;

    /**
     * Set in onAttach and used to load drawables, the map style and permission checks, so it must
     * be set before onCreateView runs readyMarkerBitmaps.
     */
    private Context mContext;

    /**
     * Stays null until onMapReady runs; drawPolyline and the camera handlers dereference it, so
     * they must not run before the map is ready.
     */
    private GoogleMap mMapFollower;
    /**
     * True once the user drags or pinches the map, which stops drawPolyline from re-centering on
     * the vehicle; onClickViewCar resets it to false.
     */
    private boolean isMapMoved;
    /**
     * Position from the latest drawPolyline call; onClickViewCar does nothing while it is still
     * null.
     */
    private LatLng lastLatLong;

    /**
     * The single vehicle marker, created hidden at (0,0) in onMapReady and then moved, rotated,
     * re-iconed and shown by every drawPolyline call.
     */
    private Marker marker;


    private SessionManager mSessionManager;

    /**
     * Taken in onAttach from the activity's system services; checkGPSenabled and onActivityResult
     * read the GPS state and the last passive fix from it.
     */
    LocationManager mlocManager;

    /**
     * Prebuilt icons, three per vehicle type: On for a moving vehicle, Off for one that is
     * stopped, and Inactive for one with no fix in the last 24 hours. drawPolyline only picks from
     * these, so no bitmap work is done per update.
     */
    private Bitmap truckOnBitmap;
    private Bitmap truckOffBitmap;
    private Bitmap truckInactiveBitmap;
    private Bitmap ambulanceOnBitmap;
    private Bitmap ambulanceOffBitmap;
    private Bitmap ambulanceInactiveBitmap;
    private Bitmap tankerOnBitmap;
    private Bitmap tankerOffBitmap;
    private Bitmap tankerInactiveBitmap;
    private Bitmap craneOnBitmap;
    private Bitmap craneOffBitmap;
    private Bitmap craneInactiveBitmap;
    private Bitmap tractorOnBitmap;
    private Bitmap tractorOffBitmap;
    private Bitmap tractorInactiveBitmap;
    private Bitmap busOnBitmap;
    private Bitmap busOffBitmap;
    private Bitmap busInactiveBitmap;
    private Bitmap eRickshawOnBitmap;
    private Bitmap eRickshawOffBitmap;
    private Bitmap eRickshawInactiveBitmap;
    private Bitmap bikeOnBitmap;
    private Bitmap bikeOffBitmap;
    private Bitmap bikeInactiveBitmap;
    private Bitmap trainOnBitmap;
    private Bitmap trainOffBitmap;
    private Bitmap trainInactiveBitmap;
    private Bitmap carOnBitmap;
    private Bitmap carOffBitmap;
    private Bitmap carInactiveBitmap;
    private Bitmap personalOnBitmap;
    private Bitmap personalOffBitmap;
    private Bitmap personalInactiveBitmap;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getActivity() must already be non-null here, which holds because the fragment is being
        // attached to a host.
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_follower_map,container,false);
        // Binding has to happen before the view is returned so that viewCar and the @OnClick
        // handler are wired up.
        ButterKnife.bind(this,view);

        // The map is a child fragment of this layout, so it is looked up through the child
        // fragment manager. If it is missing, onMapReady is never called and the map stays null.
        SupportMapFragment mapFollower = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_follower);
        if (mapFollower!=null) {
            mapFollower.getMapAsync(this);
        }

        // Must be set before readyMarkerBitmaps, which reads the online color code from it.
        mSessionManager = SessionManager.getInstance(getActivity());

        readyMarkerBitmaps();

        return view;
    }

    /**
     * Builds every marker variant from the vector drawables by swapping colors with
     * CommonMethods.replaceColor(bitmap, from, to). Most icons use #FF0FAF84 as the color to
     * replace, while the personal marker uses #FF0F9595. The Off variant replaces it with
     * #FFF93537 and the Inactive variant with #FFA9A9A9. The On variant uses the session's online
     * color code, unless that code is 0: then #FF0FAF84 is swapped for itself, which leaves the
     * base color in place. Each variant converts the drawable to a bitmap again before recoloring.
     */
    private void readyMarkerBitmaps()
    {
        Drawable carDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_car);
        // A color code of 0 is treated as "no custom color chosen", which keeps the default
        // on-color.
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }

        // Car variants alone get a second pass: after the body color is replaced, the result is
        // converted again so that white #FFFFFFFF pixels become black #FF000000. The other vehicle
        // types keep their white pixels.
        carOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        carOffBitmap = CommonMethods.replaceColor(carOffBitmap,Color.parseColor("#FFFFFFFF"),Color.parseColor("#FF000000"));

        carInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));
        carInactiveBitmap = CommonMethods.replaceColor(carInactiveBitmap,Color.parseColor("#FFFFFFFF"),Color.parseColor("#FF000000"));

        Drawable bikeDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_bike);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable),Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }

        bikeInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));
        bikeOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));

        Drawable truckDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_truck_new);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }

        truckOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        truckInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable busDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_school_bus);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }

        busOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        busInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable eRickshawDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_erickshaw);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }

        eRickshawOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        eRickshawInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        // The personal marker is recolored from #FF0F9595 rather than #FF0FAF84, so its variants
        // use a different source color from the vehicle icons. Its On variant still defaults to
        // #FF0FAF84 when no custom color is set.
        Drawable personalDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_marker);

        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            personalOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable),Color.parseColor("#FF0F9595"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            personalOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable),Color.parseColor("#FF0F9595"),mSessionManager.getOnlineVehicleColorCode());
        }

        personalOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable),Color.parseColor("#FF0F9595"),Color.parseColor("#FFF93537"));
        personalInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable),Color.parseColor("#FF0F9595"),Color.parseColor("#FFA9A9A9"));

        Drawable trainDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_train);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }
        trainOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        trainInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable ambulanceDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_ambulance);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }
        ambulanceOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        ambulanceInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable tankerDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_tanker);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }
        tankerOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        tankerInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable tractorDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_tractor);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }
        tractorOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        tractorInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));

        Drawable craneDrawable = AppCompatResources.getDrawable(mContext,R.drawable.ic_crane);
        if (mSessionManager.getOnlineVehicleColorCode()==0)
        {
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FF0FAF84"));
        }
        else
        {
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable),Color.parseColor("#FF0FAF84"),mSessionManager.getOnlineVehicleColorCode());
        }
        craneOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFF93537"));
        craneInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable),Color.parseColor("#FF0FAF84"),Color.parseColor("#FFA9A9A9"));
    }


    /**
     * Recenters on the last known vehicle position at zoom 16 and clears isMapMoved, so the next
     * drawPolyline call resumes following, at zoom 18.
     */
    @OnClick(R.id.img_viewCar) void onClickViewCar()
    {
        if(lastLatLong!=null) {
            isMapMoved = false;
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(lastLatLong, 16);
            mMapFollower.animateCamera(center);
        }
    }

    @SuppressLint("MissingPermission")
    @Override public void onMapReady(GoogleMap googleMap)
    {
        // The map is only stored on the first callback; later callbacks keep the instance already
        // held.
        if (mMapFollower==null)
            mMapFollower = googleMap;


        if (mMapFollower==null) {
            SupportMapFragment mapFollower = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_follower);
            if (mapFollower!=null) {
                mapFollower.getMapAsync(this);
            }
        }

        // Clearing removes any earlier polylines and markers before the one shared marker is
        // recreated, so the marker is always the only one drawPolyline moves.
        mMapFollower.clear();

        // The marker starts at (0,0) with the car On icon and stays hidden until drawPolyline sets
        // a real position. Because it is flat, its rotation turns with the map instead of facing
        // the screen.
        marker = mMapFollower.addMarker(new MarkerOptions().position(new LatLng(0,0)).icon(BitmapDescriptorFactory.fromBitmap(carOnBitmap)).flat(true));
        marker.setVisible(false);
        mMapFollower.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext,R.raw.style_json));

        // Returning null from getInfoWindow makes the map draw its default frame around the view
        // returned by getInfoContents.
        mMapFollower.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override public View getInfoContents(Marker marker) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.window_layout, null);

                TextView tvLat = view.findViewById(R.id.tv_lat);
                TextView tvSpeed = view.findViewById(R.id.tv_speed);
                TextView tvLng = view.findViewById(R.id.tv_lng);

                // The snippet set by drawPolyline is packed as timestamp@speed#label$flag. For
                // example, "t1@42#AB12$1" shows the timestamp prefix plus "t1", the speed prefix
                // plus "42", and "AB12" in the third view. The speed stays visible because the
                // flag "1" is not 0.
                String markerDetails = marker.getSnippet();

                tvLng.setText(getString(R.string.timestamp)+markerDetails.substring(0,markerDetails.indexOf("@")));
                tvSpeed.setText(getString(R.string.speed)+markerDetails.substring(markerDetails.indexOf("@")+1,markerDetails.indexOf("#")));
                tvLat.setText(markerDetails.substring(markerDetails.indexOf("#")+1,markerDetails.indexOf("$")));

                // A trailing flag of 0 hides the speed line, so only the timestamp and label are
                // shown.
                if(Integer.parseInt(markerDetails.substring(markerDetails.indexOf("$")+1,markerDetails.length())) == 0)
                {
                    tvSpeed.setVisibility(View.GONE);
                }
                return view;
            }


        });

        // Tapping the info window opens a larger dialog with the same snippet fields plus a street
        // address looked up for the marker's position. A spinner is shown while the lookup runs
        // and is dismissed in finally.
        mMapFollower.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
              final   ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();

                final Dialog infoDialog = new Dialog(getActivity());

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.extended_info_window, null);

                TextView textRegNumber=view.findViewById(R.id.text1);
                TextView textTimestamp=view.findViewById(R.id.text2);

                TextView textSpeed=view.findViewById(R.id.text3);
                TextView textAddress=view.findViewById(R.id.text4);
                LinearLayout speedLayout=view.findViewById(R.id.speedLayout);

                // The title is set first, then replaced by the snippet's segment between "#" and
                // "$", so that segment is what the dialog shows.
                textRegNumber.setText(marker.getTitle());

                String markerDetails = marker.getSnippet();
                textRegNumber.setText(markerDetails.substring(markerDetails.indexOf("#")+1,markerDetails.indexOf("$")));
                textTimestamp.setText(getString(R.string.timestamp)+markerDetails.substring(0,markerDetails.indexOf("@")));
                textSpeed.setText(getString(R.string.speed)+markerDetails.substring(markerDetails.indexOf("@")+1,markerDetails.indexOf("#")));

                if(Integer.parseInt(markerDetails.substring(markerDetails.indexOf("$")+1,markerDetails.length())) == 0)
                {
                    speedLayout.setVisibility(View.GONE);
                }
//Get address

                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.setContentView(view);
                try {
                    Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
                    // Asks for at most one address for the marker's coordinates. An empty result
                    // shows the "address not found" text.
                    List<Address> addresses = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
                    if (addresses.isEmpty()) {
                        textAddress.setText(getString(R.string.address_not_found));
                    } else {
                        if (addresses.size() > 0) {

                            if (addresses.get(0).getAddressLine(1) == null || addresses.get(0).getAddressLine(2) == null) {
                                textAddress.setText(addresses.get(0).getAddressLine(0));
                            } else {
                                textAddress.setText(addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2));
                            }


                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    textAddress.setText(getString(R.string.address_not_found));
                }

                finally {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    infoDialog.show();
                }

            }
        });

        // Without either the fine or the coarse location permission the method returns here. The
        // my-location layer, its button listener and the gesture listener are then never
        // installed, so isMapMoved stays false and the camera keeps following.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMapFollower.setMyLocationEnabled(true);
        mMapFollower.setOnMyLocationButtonClickListener(this);

        // Only user gestures set isMapMoved. The camera moves that drawPolyline and the recenter
        // methods start themselves report other reasons, so they do not stop the camera from
        // following.
        mMapFollower.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isMapMoved = true;
                }
            }
        });
    }

    /**
     * Returning true consumes the click, so the map skips its own recentering and checkGPSenabled
     * decides what happens.
     */
    @Override
    public boolean onMyLocationButtonClick()
    {
        checkGPSenabled();
            return true;
    }

    /**
     * Kept non-null after the first "turn on location" request, so repeated button taps do not
     * open the prompt again. onActivityResult resets it when the user cancels.
     */
    GoogleApiClient googleApiClient;
    /**
     * If GPS is on and a permission is granted, animates to the last passive fix at zoom 16, and
     * does nothing when there is no such fix. If GPS is off, asks once through
     * LocationSettingsHelper, with the answer returned in onActivityResult.
     */
    private void checkGPSenabled()
    {
        // getting GPS status
        if (mlocManager!=null) {
            boolean isGPSEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The passive provider returns whatever fix another provider last cached, so it
                // can be null; in that case the camera is left where it is.
                if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)!=null) {
                    CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                                    mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16).build());
                    mMapFollower.animateCamera(center);
                }
            } else {
                // Ask the user to turn on location settings
                if (googleApiClient == null) {
                    googleApiClient = LocationSettingsHelper.askToTurnOnLocation(mContext, REQUEST_LOCATION);
                }
            }
        }
    }

    /**
     * Handles the answer to the location-settings request made in checkGPSenabled. On RESULT_OK it
     * recenters like the GPS-on branch there, at zoom 16. Other request codes fall through the
     * outer switch without any action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)!=null) {
                            CameraUpdate center =
                                    CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                            .target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                                                    mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16).build());
                            mMapFollower.animateCamera(center);
                        }
                        break;
                    }
                    // Dropping the client lets the next my-location tap show the prompt again.
                    case Activity.RESULT_CANCELED:
                        googleApiClient = null;
                        break;
                }
                break;
        }
    }

    /**
     * Called by the host for each vehicle update, and only after onMapReady, since it uses both
     * the map and the shared marker. Each call adds a new blue geodesic polyline of width 6 for
     * the given path; earlier polylines stay until onMapReady clears the map. The call then moves
     * the marker, stores the snippet, picks the icon and updates the camera.
     */
    public void drawPolyline(ArrayList<LatLng> path,LatLng latLng,String beaconRotation,String markerDetails,int beaconMotionStatus,String beaconTimeStamp,String category){

        lastLatLong = latLng;
        mMapFollower.addPolyline(new PolylineOptions()
                .addAll(path)
                .color(Color.BLUE).visible(true).geodesic(true).width(6));


        marker.setPosition(latLng);
        // Rotation is skipped for any category containing "erickshaw", "personal" or "subway", so
        // those icons keep the angle they last had. Any other category needs beaconRotation to
        // parse as a float.
        if (!category.contains("erickshaw")&&!category.contains("personal")&&!category.contains("subway"))
        marker.setRotation(Float.parseFloat(beaconRotation));
        marker.setVisible(true);
        // This snippet must follow the timestamp@speed#label$flag layout that both info-window
        // handlers split apart.
        marker.setSnippet(markerDetails);

        // getUnix returns milliseconds. Example: a fix from 25 hours ago gives 90,000,000 ms,
        // which is 90,000 s and passes the 86,400 s (24 h) inactive threshold below.
        long diffInMillis = System.currentTimeMillis() - BoltCommonMethods.getUnix(beaconTimeStamp, "dd-MM-yyyy HH:mm:ss");
        // Categories are matched exactly. "steam" uses the crane icons, "subway" uses the train
        // icons, and any other value, including "car", falls to the default car icons. In each
        // case the 24-hour staleness check comes first: a fix 25 hours old is Inactive even if the
        // vehicle reports motion. Otherwise a motion status of 0 gives Off and any other value
        // gives On.
        switch (category)
        {
            case "bike":
            {
                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeOnBitmap));
                }
                break;
            }
            case "erickshaw": {
                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawOnBitmap));
                }
                break;
            }
            case "truck": {
                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckOnBitmap));
                }
                break;
            }
            case "ambulance": {
                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceOnBitmap));
                }
                break;
            }
            case "bus": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busOnBitmap));
                }
                break;
            }
            case "personal": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalOnBitmap));
                }
                break;
            }
            case "subway": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainOnBitmap));
                }
                break;
            }
            case "tractor": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorOnBitmap));
                }
                break;
            }
            case "tanker": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerOnBitmap));
                }
                break;
            }
            case "steam": {

                if (diffInMillis / 1000 >= 86400)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneInactiveBitmap));
                }
                else if (beaconMotionStatus==0)
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneOffBitmap));
                }
                else
                {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneOnBitmap));
                }
                break;
            }

            // Unlisted categories end up here and get the car icons, which also carry the extra
            // white-to-black recoloring from readyMarkerBitmaps.
            default: {
                if (diffInMillis / 1000 >= 86400) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carInactiveBitmap));

                } else if (beaconMotionStatus == 0) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carOffBitmap));

                } else {

                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carOnBitmap));

                }
                break;
            }

        }
        // The camera follows at zoom 18 until a user gesture sets isMapMoved. After that it is
        // re-aimed at its own current target and zoom, so it stays where the user left it until
        // onClickViewCar clears the flag.
        if(!isMapMoved) {
            mMapFollower.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }else{
            mMapFollower.animateCamera(CameraUpdateFactory.newLatLngZoom(mMapFollower.getCameraPosition().target, mMapFollower.getCameraPosition().zoom));
        }


    }

}
