// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * What a marker icon was made from: a bitmap, a drawable resource or a default marker hue. The
 * getters let a run read it back.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * The hue of a default marker; -1 for an icon made from a bitmap or resource.
     */
    public float getHue() {
        return hue;
    }
}
