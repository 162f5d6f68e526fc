// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle the map keeps in its list until it is removed or the map is cleared.
 */
public final class Circle {

    private final List<Circle> owner;
    private double radius;
    private Object tag;

    /**
     * Made by GoogleMap.addCircle; owner is the map's list this circle sits in.
     */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        radius = options.getRadius();
    }

    public void remove() {
        owner.remove(this);
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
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
