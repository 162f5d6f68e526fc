/*
 * Single-method callback that passes one int, posToUpdate, to getResult.
 */
package in.talvivio.bolt.interfaces;

public interface VehicleListAddressDelegate {

    void getResult(int posToUpdate);
}
