/*
 * Binds the name label and the arrow image of one Bluetooth scan result row into its view holder.
 * unbind nulls both fields, and a second unbind call throws IllegalStateException.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the name and arrow of one BluetoothScanDevicesAdapter row.
 */
public class BluetoothScanDevicesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, which marks the binding as cleared.
   */
  private BluetoothScanDevicesAdapter.ItemViewHolder target;

  @UiThread
  public BluetoothScanDevicesAdapter$ItemViewHolder_ViewBinding(BluetoothScanDevicesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a row layout without either id, or with a view of another
    // type, fails when the holder is bound.
    target.bluetoothDeviceName = Utils.findRequiredViewAsType(source, R.id.bluetoothDeviceName, "field 'bluetoothDeviceName'", AppCompatTextView.class);
    target.bluetoothNext = Utils.findRequiredViewAsType(source, R.id.bluetoothNext, "field 'bluetoothNext'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothScanDevicesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bluetoothDeviceName = null;
    target.bluetoothNext = null;
  }
}
