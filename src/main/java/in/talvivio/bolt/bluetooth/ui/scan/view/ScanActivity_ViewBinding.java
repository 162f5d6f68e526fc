/*
 * Connects a ScanActivity to its layout: the constructor looks up four views by id and assigns
 * them to the activity's fields, finds the scan button and routes its clicks to onScan(), and
 * unbind() reverses all of this. The button is also held in view7f09007b so that unbind() can
 * remove its listener.
 */
package in.talvivio.bolt.bluetooth.ui.scan.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View view7f09007b;

  public ScanActivity_ViewBinding(ScanActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, so the
    // content view must already be set. A required view that is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.pairedDeviceList = Utils.findRequiredViewAsType(source, R.id.activity_scan_paired_list, "field 'pairedDeviceList'", ListView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.activity_scan_list, "field 'deviceList'", ListView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.activity_scan_state, "field 'state'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.activity_scan_progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.activity_scan_button, "field 'scanButton' and method 'onScan'");
    target.scanButton = Utils.castView(view, R.id.activity_scan_button, "field 'scanButton'", Button.class);
    view7f09007b = view;
    // DebouncingOnClickListener suppresses clicks that come in quick succession, so a rapid double
    // tap reaches onScan() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScan();
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // Clearing target first makes a second unbind() fail at once instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pairedDeviceList = null;
    target.deviceList = null;
    target.state = null;
    target.progress = null;
    target.scanButton = null;

    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
