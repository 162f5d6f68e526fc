// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A polygon the map keeps in its list until it is removed or the map is cleared.
 */
public final class Polygon {

    private final List<Polygon> owner;
    private Object tag;

    /**
     * Made by GoogleMap.addPolygon; owner is the map's list this polygon sits in.
     */
    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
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
