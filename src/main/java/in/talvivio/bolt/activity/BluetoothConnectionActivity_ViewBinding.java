/*
 * Wires BluetoothConnectionActivity to its layout for ButterKnife. The constructor looks up each
 * bound view by id, stores it in the activity's field, and attaches click listeners that call
 * mobilize, onClickRetry and goBackClick. The clickable views are kept in the view2131297351-style
 * fields so unbind can detach their listeners. unbind may run only once, and afterwards the
 * activity's view fields are null.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BluetoothConnectionActivity_ViewBinding implements Unbinder {
  private BluetoothConnectionActivity target;

  private View view2131297351;

  private View view2131297408;

  private View view2131296723;

  /**
   * Uses the window's decor view as the root searched for the ids.
   */
  public BluetoothConnectionActivity_ViewBinding(BluetoothConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothConnectionActivity_ViewBinding(final BluetoothConnectionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the given field if the id is missing
    // or the view has another type.
    target.text_bleDeviceName = Utils.findRequiredViewAsType(source, R.id.text_bleDeviceName, "field 'text_bleDeviceName'", TextView.class);
    // The toggle is both a field and a click target, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.toggle_mobilizeSwitch, "field 'toggle_mobilizeSwitch' and method 'mobilize'");
    target.toggle_mobilizeSwitch = Utils.castView(view, R.id.toggle_mobilizeSwitch, "field 'toggle_mobilizeSwitch'", ToggleButton.class);
    view2131297351 = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession before calling
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobilize();
      }
    });
    target.ic_ble_status_connected = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_connected, "field 'ic_ble_status_connected'", AppCompatImageView.class);
    target.ic_ble_status_imeiChecked = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_imeiChecked, "field 'ic_ble_status_imeiChecked'", AppCompatImageView.class);
    target.ic_ble_status_authorised = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_authorised, "field 'ic_ble_status_authorised'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_retryConnection, "field 'txt_retryConnection' and method 'onClickRetry'");
    target.txt_retryConnection = Utils.castView(view, R.id.txt_retryConnection, "field 'txt_retryConnection'", AppCompatTextView.class);
    view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    // The back image has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.img_goBackConnectionBluetooth, "method 'goBackClick'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothConnectionActivity target = this.target;
    // A second unbind throws instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_bleDeviceName = null;
    target.toggle_mobilizeSwitch = null;
    target.ic_ble_status_connected = null;
    target.ic_ble_status_imeiChecked = null;
    target.ic_ble_status_authorised = null;
    target.txt_retryConnection = null;

    // Detaching the listeners drops their references to the activity.
    view2131297351.setOnClickListener(null);
    view2131297351 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
  }
}
