/*
 * Holds one map marker for a report: a position, a time gap in seconds, an integer marker type and
 * a title. The no-argument constructor leaves latLng and title null and both numbers at 0. The
 * four-argument constructor sets every field, and each field can still be changed afterwards
 * through its setter.
 */
package in.talvivio.bolt.boltPojos;

import com.google.android.gms.maps.model.LatLng;

public class BoltReportStopsMarkerPojo {
    private LatLng latLng;
    private long timeGapInSeconds = 0;
    private int markerType = 0;
    private String title;

    public BoltReportStopsMarkerPojo() {
    }

    /**
     * The LatLng reference is stored as given, with no check, so a null position is accepted.
     */
    public BoltReportStopsMarkerPojo(LatLng latLng, long timeGapInSeconds, int markerType, String title) {
        this.latLng = latLng;
        this.timeGapInSeconds = timeGapInSeconds;
        this.markerType = markerType;
        this.title = title;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public long getTimeGapInSeconds() {
        return timeGapInSeconds;
    }

    public void setTimeGapInSeconds(long timeGapInSeconds) {
        this.timeGapInSeconds = timeGapInSeconds;
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
