/*
 * Single-method callback; selectionUpdated takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface VehicleSelectedDelegate {

    void selectionUpdated();
}
