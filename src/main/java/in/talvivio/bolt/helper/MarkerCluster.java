package in.talvivio.bolt.helper;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One point for a ClusterManager: a position, the bitmap its marker shows and a title. The
 * snippet starts empty and is set later by the screen (the report map puts the stop's address in
 * it).
 */
public class MarkerCluster implements ClusterItem {

    private LatLng position;
    private Bitmap bitmap;
    private String title;
    private String snippet;

    /**
     * @param minutes length of the stop this point stands for, 0 for a vehicle; nothing reads it
     */
    public MarkerCluster(LatLng position, Bitmap bitmap, long minutes, String title) {
        this.position = position;
        this.bitmap = bitmap;
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
