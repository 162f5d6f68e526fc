// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21.0f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /**
     * Fits the bounds into a map of the map's own size, padding in pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height) -> fit(bounds, width, height, padding));
    }

    /**
     * Fits the bounds into an area of width x height pixels, padding in pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((current, mapWidth, mapHeight) -> fit(bounds, width, height, padding));
    }

    // Web Mercator: the world is 256 * 2^zoom pixels wide; the zoom is the largest that shows the
    // whole bounds, capped at the maximum zoom (a single point gives the maximum).
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double dy = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double zoom = MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, log2(Math.max(1, width - 2 * padding) / (256.0 * dx)));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, log2(Math.max(1, height - 2 * padding) / (256.0 * dy)));
        }
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, zoom), 0, 0);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
