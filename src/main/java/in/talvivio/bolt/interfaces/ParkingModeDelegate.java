/*
 * Single-method callback; parkingModeUpdated takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface ParkingModeDelegate {

    void parkingModeUpdated();
}
