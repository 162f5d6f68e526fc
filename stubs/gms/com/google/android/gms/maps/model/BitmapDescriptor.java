// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * What a marker icon was made from: a bitmap, or none for a default marker. The getter lets a run
 * read it back.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
