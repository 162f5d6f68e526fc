// Plain stand-in for the Google Maps SDK (play-services-maps), whose map is drawn by Google Play services; it only keeps values.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * A marker the map keeps in its list until it is removed or the map is cleared.
 */
public final class Marker {

    private final GoogleMap map;
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float rotation;
    private boolean visible = true;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Made by {@link GoogleMap#addMarker}; owner is the map's list this marker sits in.
     */
    public Marker(GoogleMap map, List<Marker> owner, MarkerOptions options) {
        this.map = map;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        rotation = options.getRotation();
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * The map draws nothing, so the anchor is not kept.
     */
    public void setAnchor(float u, float v) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Opens this marker's info window, closing any other one on the map. The window's view is
     * asked from the map's InfoWindowAdapter (getInfoWindow, then getInfoContents).
     */
    public void showInfoWindow() {
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null && adapter.getInfoWindow(this) == null) {
            adapter.getInfoContents(this);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
