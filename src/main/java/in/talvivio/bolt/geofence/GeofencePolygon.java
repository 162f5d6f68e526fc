package in.talvivio.bolt.geofence;

import java.util.List;

/**
 * A polygon: its points in order, from "POLYGON((lat lon, lat lon, ...))".
 */
public class GeofencePolygon extends GeofenceGeometry {

    private final List<Coordinate> coordinates;

    GeofencePolygon(List<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }
}
