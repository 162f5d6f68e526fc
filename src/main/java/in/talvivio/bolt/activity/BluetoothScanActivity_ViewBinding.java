/*
 * Wires BluetoothScanActivity to its layout for ButterKnife. It stores the device list and the
 * Bluetooth switch in the activity's fields and hooks the switch, scan text and back image to
 * toggleBluetooth, scanDevices and goBackClick. The three clickable views are kept so unbind can
 * remove their listeners, and unbind may be called only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BluetoothScanActivity_ViewBinding implements Unbinder {
  private BluetoothScanActivity target;

  private View view2131297343;

  private View view2131297409;

  private View view2131296732;

  /**
   * Searches the window's decor view for the ids.
   */
  public BluetoothScanActivity_ViewBinding(BluetoothScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothScanActivity_ViewBinding(final BluetoothScanActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks this id or holds another view type there.
    target.recycler_ble_devices = Utils.findRequiredViewAsType(source, R.id.recycler_ble_devices, "field 'recycler_ble_devices'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch' and method 'toggleBluetooth'");
    target.toggle_bluetoothSwitch = Utils.castView(view, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch'", ToggleButton.class);
    view2131297343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBluetooth();
      }
    });
    // The scan text and back image have no fields; only their click handlers are bound, with
    // repeat taps debounced.
    view = Utils.findRequiredView(source, R.id.txt_scanDevices, "method 'scanDevices'");
    view2131297409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanDevices();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackScanBluetooth, "method 'goBackClick'");
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothScanActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_ble_devices = null;
    target.toggle_bluetoothSwitch = null;

    // Removing the listeners releases their hold on the activity.
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
    view2131297409.setOnClickListener(null);
    view2131297409 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
  }
}
