/*
 * Single-method callback; updateExtraFields takes no arguments and returns nothing.
 */
package in.talvivio.bolt.interfaces;

public interface UpdateExtraFieldUIDelegate {

    void updateExtraFields();
}
