/*
 * Turns a geofence's area text into a circle, polygon or polyline geometry; the text comes from
 * either a server response or a stored record. Parsing runs once in the constructor, and the
 * result is kept. getGeometry returns null when the text is null, has no bracket pair, names
 * another shape, or holds a number that is missing or cannot be read.
 */
package in.talvivio.bolt.geofence;

import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A geofence's shape read from its area text, latitude before longitude:
 * "CIRCLE (12.9 77.6, 500.0)", "POLYGON((12.9 77.6, 13.0 77.7, 12.8 77.8))" (with or without a
 * space before the brackets) or "LINESTRING (12.9 77.6, 13.0 77.7)". Any other text gives no
 * geometry (null).
 */
public class Geofence {

    private final GeofenceGeometry geometry;

    public Geofence(GeofenceResponse response) {
        geometry = parse(response.getArea());
    }

    public Geofence(GeofenceRealm realm) {
        geometry = parse(realm.getArea());
    }

    public GeofenceGeometry getGeometry() {
        return geometry;
    }

    private static GeofenceGeometry parse(String area) {
        if (area == null) {
            return null;
        }
        String text = area.trim();
        // The shape word is matched on an upper-cased copy, so "circle (…)" is accepted too, while
        // the numbers are read from the original text.
        String keyword = text.toUpperCase(Locale.ENGLISH);
        // The points are what lies inside the outermost brackets, e.g. "12.9 77.6, 500.0".
        int open = text.indexOf('(');
        int close = text.indexOf(')');
        // close is the first ')' anywhere in the text. If either bracket is absent, or that ')'
        // comes before the first '(', there is no geometry.
        if (open < 0 || close < open) {
            return null;
        }
        // substring stops just before close, and removing every '(' also strips the doubled
        // bracket of "POLYGON((", so both polygon spellings give the same inner text.
        String inner = text.substring(open, close).replace("(", "").trim();
        try {
            if (keyword.startsWith("CIRCLE")) {
                // For example, "CIRCLE (12.9 77.6, 500.0)" splits into "12.9 77.6" and "500.0",
                // giving centre 12.9, 77.6 and radius 500.0.
                String[] parts = inner.split(",");
                String[] center = parts[0].trim().split("\\s+");
                return new GeofenceCircle(Double.parseDouble(center[0]), Double.parseDouble(center[1]), Double.parseDouble(parts[1].trim()));
            } else if (keyword.startsWith("POLYGON")) {
                return new GeofencePolygon(coordinates(inner));
            } else if (keyword.startsWith("LINESTRING")) {
                return new GeofencePolyline(coordinates(inner));
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each comma-separated point must be "lat lon" separated by whitespace, and any extra numbers
     * in a point are ignored. Empty brackets such as "POLYGON()" fail on parseDouble("") instead
     * of giving an empty list.
     */
    private static List<GeofenceGeometry.Coordinate> coordinates(String points) {
        List<GeofenceGeometry.Coordinate> coordinates = new ArrayList<>();
        for (String point : points.split(",")) {
            String[] latLon = point.trim().split("\\s+");
            coordinates.add(new GeofenceGeometry.Coordinate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        }
        return coordinates;
    }
}
