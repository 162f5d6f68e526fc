/*
 * Binds the selected-vehicle label and the geofence list into BoltGeofenceVehicleFragment. The
 * label also acts as a button whose debounced clicks call onClickSelectVehicle. It is kept in
 * view7f090405 as well, so unbind can detach the listener after nulling the fragment's fields, and
 * a second unbind throws.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltGeofenceVehicleFragment_ViewBinding implements Unbinder {
  private BoltGeofenceVehicleFragment target;

  private View view7f090405;

  @UiThread
  public BoltGeofenceVehicleFragment_ViewBinding(final BoltGeofenceVehicleFragment target,
      View source) {
    this.target = target;

    View view;
    // One view serves as both a field and a click target, so the error description names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.text_searchedItemGeofence, "field 'searchedVehicle' and method 'onClickSelectVehicle'");
    target.searchedVehicle = Utils.castView(view, R.id.text_searchedItemGeofence, "field 'searchedVehicle'", TextView.class);
    view7f090405 = view;
    // Debouncing drops rapid repeat taps on the label, so one double tap opens the vehicle dialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVehicle();
      }
    });
    target.geofenceList = Utils.findRequiredViewAsType(source, R.id.list_geofenceList, "field 'geofenceList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltGeofenceVehicleFragment target = this.target;
    // target is null after the first unbind, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchedVehicle = null;
    target.geofenceList = null;

    // Removing the listener last releases the anonymous class that holds the fragment.
    view7f090405.setOnClickListener(null);
    view7f090405 = null;
  }
}
