// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline the map keeps in its list until it is removed or the map is cleared.
 */
public final class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;
    private Object tag;

    /**
     * Made by GoogleMap.addPolyline; owner is the map's list this polyline sits in.
     */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    /**
     * Clicks are not simulated, so nothing is kept.
     */
    public void setClickable(boolean clickable) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
