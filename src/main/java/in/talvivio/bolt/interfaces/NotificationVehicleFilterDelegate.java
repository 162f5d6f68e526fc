/*
 * Single-method callback that hands an ArrayList of Integer values, selectedDeviceId, to
 * filteredList.
 */
package in.talvivio.bolt.interfaces;

import java.util.ArrayList;

public interface NotificationVehicleFilterDelegate {

    void filteredList(ArrayList<Integer> selectedDeviceId);
}
