// Plain stand-in for the Maps SDK utility library's clustering (com.google.maps.android, android-maps-utils), on top of the stand-in map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
