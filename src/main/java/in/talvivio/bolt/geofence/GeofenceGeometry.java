package in.talvivio.bolt.geofence;

/**
 * The shape of a geofence, read from its area text: a GeofenceCircle, GeofencePolygon or
 * GeofencePolyline.
 */
public abstract class GeofenceGeometry {

    /**
     * One point of a polygon or polyline, latitude first as in the area text.
     */
    public static class Coordinate {

        private final double lat;
        private final double lon;

        public Coordinate(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
