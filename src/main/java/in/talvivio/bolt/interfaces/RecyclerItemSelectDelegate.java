/*
 * Single-method callback that passes one int position to itemSelected.
 */
package in.talvivio.bolt.interfaces;

public interface RecyclerItemSelectDelegate {

    void itemSelected(int position);
}
