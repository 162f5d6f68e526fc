/*
 * Fills the main activity's view fields from a root view and connects five tab icons to their
 * click handlers, each through a debounced listener. The constructor looks up every required view
 * by id and type, so a layout missing one throws at bind time. unbind clears all those fields,
 * detaches the five listeners and drops the target, which makes a second unbind throw.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Connects the main screen's tab bar to the activity: the five tab icons (each also routed to its
 * tab's click handler), the new-badge, the tab backgrounds and labels, the bar itself and the root
 * layout used as the snackbar anchor.
 */
public class BoltMainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private BoltMainActivity target;

  /**
   * Each of the five view fields that follow holds one clickable icon so unbind can remove its
   * listener. They are matched to icons only by the order of assignment in the constructor.
   */
  private View view7f0901e6;

  private View view7f0901c4;

  private View view7f0901c9;

  private View view7f0901ee;

  private View view7f0901f0;

  public BoltMainActivity_ViewBinding(BoltMainActivity target) {
    // Uses the window's decor view as root, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  public BoltMainActivity_ViewBinding(final BoltMainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handler, and appears in the exception thrown when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_mapPage, "field 'mapImage' and method 'onClickMapPage'");
    target.mapImage = Utils.castView(view, R.id.img_mapPage, "field 'mapImage'", AppCompatImageView.class);
    view7f0901e6 = view;
    // The debounced listener ignores further taps until it is re-enabled on the main thread, so a
    // double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMapPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_addOrViewVehiclePage, "field 'addVehicleImage' and method 'onClickAddViewVehicle'");
    target.addVehicleImage = Utils.castView(view, R.id.img_addOrViewVehiclePage, "field 'addVehicleImage'", AppCompatImageView.class);
    view7f0901c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddViewVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_boltToolsPage, "field 'boltToolsImage' and method 'onClickBoltTools'");
    target.boltToolsImage = Utils.castView(view, R.id.img_boltToolsPage, "field 'boltToolsImage'", AppCompatImageView.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBoltTools();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notificationPage, "field 'notificationImage' and method 'onClickNotifications'");
    target.notificationImage = Utils.castView(view, R.id.img_notificationPage, "field 'notificationImage'", AppCompatImageView.class);
    view7f0901ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_parkingModeMain, "field 'parkingImage' and method 'onClickParkingMode'");
    target.parkingImage = Utils.castView(view, R.id.img_parkingModeMain, "field 'parkingImage'", AppCompatImageView.class);
    view7f0901f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParkingMode();
      }
    });
    // The remaining views are bound by type only, with no click handlers. A view of another type
    // makes the cast fail with an exception naming the field.
    target.newParkingModeIMage = Utils.findRequiredViewAsType(source, R.id.img_parkingModeNewMain, "field 'newParkingModeIMage'", ImageView.class);
    target.layout_mainFrame = Utils.findRequiredViewAsType(source, R.id.layout_mainLinear, "field 'layout_mainFrame'", LinearLayout.class);
    target.trackingLayout = Utils.findRequiredViewAsType(source, R.id.layout_tracking, "field 'trackingLayout'", LinearLayout.class);
    target.vehicleLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicles, "field 'vehicleLayout'", LinearLayout.class);
    target.toolsLayout = Utils.findRequiredViewAsType(source, R.id.layout_boltTools, "field 'toolsLayout'", LinearLayout.class);
    target.notificationsLayout = Utils.findRequiredViewAsType(source, R.id.layout_notifications, "field 'notificationsLayout'", LinearLayout.class);
    // parkingLayout is the one tab layout bound as a RelativeLayout, so the view with that id must
    // be a RelativeLayout or a subclass of it.
    target.parkingLayout = Utils.findRequiredViewAsType(source, R.id.layout_parkingMode, "field 'parkingLayout'", RelativeLayout.class);
    target.textVehicles = Utils.findRequiredViewAsType(source, R.id.text_vehicles, "field 'textVehicles'", TextView.class);
    target.textTracking = Utils.findRequiredViewAsType(source, R.id.text_tracking, "field 'textTracking'", TextView.class);
    target.textBoltTools = Utils.findRequiredViewAsType(source, R.id.text_boltTools, "field 'textBoltTools'", TextView.class);
    target.textNotifications = Utils.findRequiredViewAsType(source, R.id.text_notifications, "field 'textNotifications'", TextView.class);
    target.textParking = Utils.findRequiredViewAsType(source, R.id.text_parkingModeMain, "field 'textParking'", TextView.class);
    target.tapBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_mainTapBar, "field 'tapBarLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then the held icons lose their listeners, which would otherwise
    // keep the activity referenced.
    target.mapImage = null;
    target.addVehicleImage = null;
    target.boltToolsImage = null;
    target.notificationImage = null;
    target.parkingImage = null;
    target.newParkingModeIMage = null;
    target.layout_mainFrame = null;
    target.trackingLayout = null;
    target.vehicleLayout = null;
    target.toolsLayout = null;
    target.notificationsLayout = null;
    target.parkingLayout = null;
    target.textVehicles = null;
    target.textTracking = null;
    target.textBoltTools = null;
    target.textNotifications = null;
    target.textParking = null;
    target.tapBarLayout = null;

    view7f0901e6.setOnClickListener(null);
    view7f0901e6 = null;
    view7f0901c4.setOnClickListener(null);
    view7f0901c4 = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f0901ee.setOnClickListener(null);
    view7f0901ee = null;
    view7f0901f0.setOnClickListener(null);
    view7f0901f0 = null;
  }
}
