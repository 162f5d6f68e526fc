// Plain stand-in for Google Play services location (play-services-location); no Google Play services app is here, so location settings are answered from the device's location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {

    public static final Api API = new Api();

    /**
     * Answers a settings check from the device's GPS provider, as the app's requests ask for high
     * accuracy: on, SUCCESS; off, RESOLUTION_REQUIRED, resolved by the system's location settings.
     */
    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager locations = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Status status = locations.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return new PendingResult<>(new LocationSettingsResult(status));
        }
    };

    private LocationServices() {
    }
}
