/*
 * Builds a Google API client with the location API and checks the device's location settings
 * against a high-accuracy request. When the check says the user can fix the settings, it opens the
 * system dialog from the calling activity.
 */
package in.talvivio.bolt.helper;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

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

/**
 * The request the maps make when their my-location button is tapped with GPS off.
 */
public class LocationSettingsHelper {

    /**
     * Asks for the system dialog that turns location on (high accuracy, 30 s / 5 s, no "never"
     * choice); its outcome reaches the activity's onActivityResult with requestCode. Returns the
     * client, which the caller keeps so that it asks again only after the answer.
     */
    public static GoogleApiClient askToTurnOnLocation(final Context context, final int requestCode) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                }).build();
        // connect() only starts connecting and returns at once; the settings check is made on the
        // same client right after.
        googleApiClient.connect();

        // This request describes the kind of location the app needs, and the settings check
        // compares it with what the device's current settings allow.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED opens a dialog. When location is already on, or the
                // settings cannot be changed from a dialog, the callback does nothing and no
                // result reaches the activity.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // context must be an Activity, since the cast throws ClassCastException
                        // for any other context. The dialog's answer arrives in that activity's
                        // onActivityResult.
                        status.startResolutionForResult((Activity) context, requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        // If the dialog cannot be launched, the error is only printed and the
                        // caller gets no result.
                        e.printStackTrace();
                    }
                }
            }
        });
        return googleApiClient;
    }
}
