// Plain stand-in for the Maps SDK utility library's clustering (com.google.maps.android, android-maps-utils), on top of the stand-in map.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Draws the clusters a ClusterManager hands over as markers in its collections: a cluster that
 * shouldRenderAsCluster gets one marker, otherwise each of its items gets its own. Every change
 * removes the markers drawn before and draws them again. Subclasses shape an item's marker through
 * onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private final ClusterManager<T> clusterManager;
    private int minClusterSize = 4;
    private final Map<Marker, T> itemByMarker = new LinkedHashMap<>();
    private final Map<Marker, Cluster<T>> clusterByMarker = new LinkedHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : itemByMarker.keySet()) {
            clusterManager.getMarkerCollection().remove(marker);
        }
        for (Marker marker : clusterByMarker.keySet()) {
            clusterManager.getClusterMarkerCollection().remove(marker);
        }
        itemByMarker.clear();
        clusterByMarker.clear();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(markerOptions);
                clusterByMarker.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    Marker marker = clusterManager.getMarkerCollection().addMarker(markerOptions);
                    itemByMarker.put(marker, item);
                }
            }
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= minClusterSize;
    }

    /**
     * By default the item's title and snippet (a snippet alone becomes the title).
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null && item.getSnippet() != null) {
            markerOptions.title(item.getTitle());
            markerOptions.snippet(item.getSnippet());
        } else if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        } else if (item.getSnippet() != null) {
            markerOptions.title(item.getSnippet());
        }
    }

    public T getClusterItem(Marker marker) {
        return itemByMarker.get(marker);
    }

    public Cluster<T> getCluster(Marker marker) {
        return clusterByMarker.get(marker);
    }
}
