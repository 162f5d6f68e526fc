/*
 * Single-method callback that hands one TrackerData object to onItemSelected.
 */
package in.talvivio.bolt.interfaces;

import in.talvivio.bolt.boltPojos.TrackerData;

public interface SearchItemSelectedDelegate {

    void onItemSelected(TrackerData data);
}
