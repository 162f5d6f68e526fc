package in.talvivio.bolt.helper;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws each single point with its own bitmap and title. The snippet is left off the marker, so
 * an info window can fall back to the snippet the screen keeps on the clicked point. Groups keep
 * the library's default look.
 */
public class MarkerClusterRenderer extends DefaultClusterRenderer<MarkerCluster> {

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MarkerCluster> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerCluster item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getBitmap())).title(item.getTitle());
    }
}
