/*
 * Single-method callback that hands a list of GeofenceResponse objects to checkGeofence.
 */
package in.talvivio.bolt.interfaces;

import in.talvivio.bolt.boltPojos.GeofenceResponse;

import java.util.List;

public interface CheckGeofenceDelegate {

    void checkGeofence(List<GeofenceResponse> response);
}
