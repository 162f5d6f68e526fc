/*
 * Single-method callback whose updateGeofenceList takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface BoltGeofenceDelegate {

    void updateGeofenceList();
}
