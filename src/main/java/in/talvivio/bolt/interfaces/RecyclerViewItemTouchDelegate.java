/*
 * Single-method callback that passes one int position to onItemTouch.
 */
package in.talvivio.bolt.interfaces;

public interface RecyclerViewItemTouchDelegate {

    void onItemTouch(int position);
}
