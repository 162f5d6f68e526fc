/*
 * Single-method callback; realmDataUpdated takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface RealmDataUpdatedDelegate {

    void realmDataUpdated();
}
