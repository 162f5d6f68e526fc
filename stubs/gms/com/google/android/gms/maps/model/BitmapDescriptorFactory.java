// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }

    /**
     * The map draws nothing, so the hue is not kept.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null);
    }
}
