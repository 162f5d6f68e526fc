/*
 * Butter Knife binding for a streaming vehicle list row. The constructor fills the holder's name
 * text and row layout from the inflated view; each must exist with the given class, or an
 * IllegalStateException names the field. unbind nulls both fields and clears the target, so a
 * second unbind throws.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the name and the tappable row of one BoltStreamingVehicleListAdapter row.
 */
public class BoltStreamingVehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltStreamingVehicleListAdapter.ItemViewHolder target;

  @UiThread
  public BoltStreamingVehicleListAdapter$ItemViewHolder_ViewBinding(BoltStreamingVehicleListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionVehicleName, "field 'vehicleNameText'", TextView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleSubscriptionName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltStreamingVehicleListAdapter.ItemViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.vehicleNameLayout = null;
  }
}
