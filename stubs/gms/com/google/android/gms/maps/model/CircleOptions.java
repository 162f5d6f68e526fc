// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

/**
 * Keeps the radius, which the map's circle keeps; the map draws nothing, so the rest is taken and
 * not kept.
 */
public final class CircleOptions {

    private double radius;

    public CircleOptions center(LatLng center) {
        return this;
    }

    /**
     * Metres.
     */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public double getRadius() {
        return radius;
    }
}
