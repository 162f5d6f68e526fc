package in.talvivio.bolt.geofence;

import java.util.List;

/**
 * A polyline: its points in order, from "LINESTRING (lat lon, lat lon, ...)".
 */
public class GeofencePolyline extends GeofenceGeometry {

    private final List<Coordinate> coordinates;

    GeofencePolyline(List<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }
}
