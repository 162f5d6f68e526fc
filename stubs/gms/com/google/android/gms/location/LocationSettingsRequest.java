// Plain stand-in for Google Play services location (play-services-location); no Google Play services app is here, so location settings are answered from the device's location providers.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
