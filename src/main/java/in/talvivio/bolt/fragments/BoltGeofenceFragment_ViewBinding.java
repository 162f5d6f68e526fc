/*
 * Binds the geofence list RecyclerView into BoltGeofenceFragment and puts a debounced click
 * listener on the add-geofence image that calls onClickAddGeofence. The image is stored only here,
 * not in the fragment, so unbind can remove its listener. unbind clears both the fragment field
 * and the listener, and may run only once.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltGeofenceFragment_ViewBinding implements Unbinder {
  private BoltGeofenceFragment target;

  private View view7f0901b2;

  @UiThread
  public BoltGeofenceFragment_ViewBinding(final BoltGeofenceFragment target, View source) {
    this.target = target;

    View view;
    target.geofenceListType = Utils.findRequiredViewAsType(source, R.id.list_geofenceType, "field 'geofenceListType'", RecyclerView.class);
    // The description names only a method because the fragment has no field for this image; the
    // view is still required to exist.
    view = Utils.findRequiredView(source, R.id.img_addGeofence, "method 'onClickAddGeofence'");
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddGeofence();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltGeofenceFragment target = this.target;
    // A second unbind throws here, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceListType = null;

    // Detaching the listener drops the anonymous class that refers to the fragment.
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
  }
}
