// Plain stand-in for Google Play services location (play-services-location); no Google Play services app is here, so location settings are answered from the device's location providers.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
