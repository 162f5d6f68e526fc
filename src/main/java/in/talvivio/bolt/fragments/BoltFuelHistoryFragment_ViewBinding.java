/*
 * Finds the fuel history fragment's list and fuel-type label in the inflated layout and assigns
 * them to its fields. unbind nulls them again. No click listeners are involved, and a second
 * unbind throws because target is cleared on the first call.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFuelHistoryFragment_ViewBinding implements Unbinder {
  private BoltFuelHistoryFragment target;

  @UiThread
  public BoltFuelHistoryFragment_ViewBinding(BoltFuelHistoryFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or the view is not a RecyclerView.
    target.recycler_fuelList = Utils.findRequiredViewAsType(source, R.id.recycler_fuelList, "field 'recycler_fuelList'", RecyclerView.class);
    target.txt_fuelType = Utils.findRequiredViewAsType(source, R.id.txt_fuelType, "field 'txt_fuelType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltFuelHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_fuelList = null;
    target.txt_fuelType = null;
  }
}
