/*
 * Single-method callback; its getResult takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface VehicleListAddressDelegateAll {

    void getResult();
}
