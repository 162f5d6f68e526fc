/*
 * Holds a circular geofence as centre latitude, centre longitude and radius, all fixed at
 * construction. The constructor is package-private, so code outside this package cannot create one
 * directly.
 */
package in.talvivio.bolt.geofence;

/**
 * A circle: centre and radius in metres, from "CIRCLE (lat lon, radius)".
 */
public class GeofenceCircle extends GeofenceGeometry {

    private final double centerLatitude;
    private final double centerLongitude;
    private final double radius;

    GeofenceCircle(double centerLatitude, double centerLongitude, double radius) {
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.radius = radius;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public double getRadius() {
        return radius;
    }
}
