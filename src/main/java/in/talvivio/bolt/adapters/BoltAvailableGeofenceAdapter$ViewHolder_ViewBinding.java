/*
 * Binds the three views of an available-geofence row into a ViewHolder's fields when constructed
 * and clears them on unbind. unbind may run only once, since target is nulled on the first call
 * and a second call throws.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAvailableGeofenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltAvailableGeofenceAdapter.ViewHolder target;

  public BoltAvailableGeofenceAdapter$ViewHolder_ViewBinding(
      BoltAvailableGeofenceAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or its view is not of the given class,
    // and names the field in the message.
    target.geofenceName = Utils.findRequiredViewAsType(source, R.id.text_availableGeoText, "field 'geofenceName'", TextView.class);
    target.geofenceType = Utils.findRequiredViewAsType(source, R.id.img_availbaleGeoType, "field 'geofenceType'", ImageView.class);
    target.geofenceSwitch = Utils.findRequiredViewAsType(source, R.id.img_availableGeoSwitch, "field 'geofenceSwitch'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    BoltAvailableGeofenceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceName = null;
    target.geofenceType = null;
    target.geofenceSwitch = null;
  }
}
