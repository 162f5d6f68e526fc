/*
 * Three interchangeable ways to find the point a given fraction of the way between two map
 * coordinates, all behind the single interpolate method. Linear blends latitude and longitude
 * directly. LinearFixed does the same but steps across the 180th meridian when that path is
 * shorter. Spherical follows the great circle by blending unit vectors. No implementation holds
 * any fields, so one instance can serve any number of calls.
 */
package in.talvivio.bolt.interfaces;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
    /**
     * No implementation clamps fraction: 0 yields from, 1 yields to, and values outside 0..1
     * extrapolate past the endpoints.
     */
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            // Example: from latitude 10, to latitude 20, fraction 0.25 gives 2.5 + 10 = 12.5;
            // longitude is blended the same way, so going from 170 to -170 sweeps through 0
            // instead of 180.
            double lat = (to.latitude - from.latitude) * fraction + from.latitude;
            double lng = (to.longitude - from.longitude) * fraction + from.longitude;
            return new LatLng(lat, lng);
        }
    }

    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: a at 170, b at -170 gives delta -340, which becomes +20, so fraction
                // 0.5 yields 180; results past 180 are left for the LatLng constructor to
                // normalise.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = toRadians(a.latitude);
            double fromLng = toRadians(a.longitude);
            double toLat = toRadians(b.latitude);
            double toLng = toRadians(b.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);
            // Coincident points (angle 0) and antipodal points (angle π) both make sinAngle near
            // zero, so the weights below would divide by almost nothing; the start point is
            // returned unchanged instead.
            if (sinAngle < 1E-6) {
                return a;
            }
            // Slerp weights: with a 90 degree angle and fraction 0.5, both become
            // sin(45°)/sin(90°) ≈ 0.707, which keeps the blended vector on the unit sphere.
            double a1 = sin((1 - fraction) * angle) / sinAngle;
            double a2 = sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a1 * cosFromLat * cos(fromLng) + a2 * cosToLat * cos(toLng);
            double y = a1 * cosFromLat * sin(fromLng) + a2 * cosToLat * sin(toLng);
            double z = a1 * sin(fromLat) + a2 * sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        /**
         * Inputs are already radians; the result is the central angle in radians, from 0 to π,
         * which the caller feeds into its slerp weights.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) +
                    cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
