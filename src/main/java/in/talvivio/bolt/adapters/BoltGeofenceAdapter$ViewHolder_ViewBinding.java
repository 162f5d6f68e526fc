/*
 * Looks up the name text, the foreground layout and the type icon inside one BoltGeofenceAdapter
 * row and stores them in its holder, and unbind sets them back to null. Construction binds, unbind
 * releases, and only one unbind is allowed.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the name, swipe foreground and type icon of one BoltGeofenceAdapter row.
 */
public class BoltGeofenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltGeofenceAdapter.ViewHolder target;

  @UiThread
  public BoltGeofenceAdapter$ViewHolder_ViewBinding(BoltGeofenceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or is not of the requested view class,
    // so a layout mismatch shows up at bind time.
    target.geofenceName = Utils.findRequiredViewAsType(source, R.id.text_geofenceName, "field 'geofenceName'", TextView.class);
    target.foregroundLayout = Utils.findRequiredViewAsType(source, R.id.layout_geofenceData, "field 'foregroundLayout'", RelativeLayout.class);
    target.geofenceType = Utils.findRequiredViewAsType(source, R.id.img_geofenceType, "field 'geofenceType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltGeofenceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceName = null;
    target.foregroundLayout = null;
    target.geofenceType = null;
  }
}
