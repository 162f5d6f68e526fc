/*
 * Connects a DashboardActivity to its layout. The constructor looks up each required view under
 * the given root, casts it to the field's type and stores it on the activity, then wires two click
 * listeners to activity methods. unbind undoes this by nulling every bound field and detaching
 * both listeners. It works only once per binding, since a second call throws. The two view fields
 * hold the clickable views solely so that unbind can remove their listeners later.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.razerdp.widget.animatedpieview.AnimatedPieView;

import in.talvivio.bolt.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null means this binding has already been released.
   */
  private DashboardActivity target;

  /**
   * The clickable layout_heirarchy_name row, kept only so unbind can detach its listener.
   */
  private View view7f090243;

  /**
   * The ic_close_dashboard icon, kept for the same reason as the field above.
   */
  private View view7f0901a6;

  /**
   * Binds against the window's decor view, so setContentView must already have run. Otherwise each
   * required lookup fails because the ids are not found.
   */
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws with a message built from the description string if the id is
   * absent under source. The cast throws if the view has another type. The strings serve only
   * those messages.
   */
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_heirarchy_name, "field 'layout_heirarchy_name' and method 'onClickVehicleList'");
    target.layout_heirarchy_name = Utils.castView(view, R.id.layout_heirarchy_name, "field 'layout_heirarchy_name'", LinearLayout.class);
    view7f090243 = view;
    // DebouncingOnClickListener ignores repeat clicks delivered in quick succession, so a rapid
    // double tap calls onClickVehicleList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleList();
      }
    });
    target.txt_heirarchy_name = Utils.findRequiredViewAsType(source, R.id.txt_heirarchy_name, "field 'txt_heirarchy_name'", AppCompatTextView.class);
    target.txt_total_distance = Utils.findRequiredViewAsType(source, R.id.txt_total_distance, "field 'txt_total_distance'", AppCompatTextView.class);
    target.txt_total_idle_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_idle_vehicles, "field 'txt_total_idle_vehicles'", AppCompatTextView.class);
    target.txt_total_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_vehicles, "field 'txt_total_vehicles'", AppCompatTextView.class);
    target.txt_inactive_vehicles_24_hrs = Utils.findRequiredViewAsType(source, R.id.txt_inactive_vehicles_24_hrs, "field 'txt_inactive_vehicles_24_hrs'", AppCompatTextView.class);
    target.txt_inside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_inside_geofence, "field 'txt_inside_geofence'", AppCompatTextView.class);
    target.txt_outside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_outside_geofence, "field 'txt_outside_geofence'", AppCompatTextView.class);
    target.img_heirarchy = Utils.findRequiredViewAsType(source, R.id.img_heirarchy, "field 'img_heirarchy'", AppCompatImageView.class);
    target.layout_heirarchy = Utils.findRequiredViewAsType(source, R.id.layout_heirarchy, "field 'layout_heirarchy'", LinearLayout.class);
    target.layout_details = Utils.findRequiredViewAsType(source, R.id.layout_details, "field 'layout_details'", LinearLayout.class);
    target.txt_inactive_vehicles_10_mins = Utils.findRequiredViewAsType(source, R.id.txt_inactive_vehicles_10_mins, "field 'txt_inactive_vehicles_10_mins'", AppCompatTextView.class);
    target.txt_ignition_on = Utils.findRequiredViewAsType(source, R.id.txt_ignition_on, "field 'txt_ignition_on'", AppCompatTextView.class);
    target.txt_ignition_off = Utils.findRequiredViewAsType(source, R.id.txt_ignition_off, "field 'txt_ignition_off'", AppCompatTextView.class);
    target.mAnimatedPieView = Utils.findRequiredViewAsType(source, R.id.animatedPieView, "field 'mAnimatedPieView'", AnimatedPieView.class);
    // Uses the same find, cast, store and listen pattern as the hierarchy row, this time routing
    // taps to closeDashboard.
    view = Utils.findRequiredView(source, R.id.ic_close_dashboard, "field 'ic_close_dashboard' and method 'closeDashboard'");
    target.ic_close_dashboard = Utils.castView(view, R.id.ic_close_dashboard, "field 'ic_close_dashboard'", AppCompatImageView.class);
    view7f0901a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDashboard();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field. A second call then sees null and throws
    // instead of nulling the fields twice.
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_heirarchy_name = null;
    target.txt_heirarchy_name = null;
    target.txt_total_distance = null;
    target.txt_total_idle_vehicles = null;
    target.txt_total_vehicles = null;
    target.txt_inactive_vehicles_24_hrs = null;
    target.txt_inside_geofence = null;
    target.txt_outside_geofence = null;
    target.img_heirarchy = null;
    target.layout_heirarchy = null;
    target.layout_details = null;
    target.txt_inactive_vehicles_10_mins = null;
    target.txt_ignition_on = null;
    target.txt_ignition_off = null;
    target.mAnimatedPieView = null;
    target.ic_close_dashboard = null;

    // The stored view references still point at the views after the activity's fields are nulled,
    // so the listeners can be removed here.
    view7f090243.setOnClickListener(null);
    view7f090243 = null;
    view7f0901a6.setOnClickListener(null);
    view7f0901a6 = null;
  }
}
