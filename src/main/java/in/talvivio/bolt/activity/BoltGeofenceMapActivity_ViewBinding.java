/*
 * Looks up the map screen's views in the given root, stores them in the activity's fields and
 * routes three clicks to its handlers; unbind undoes all of this once. Each clickable view is also
 * kept here so unbind can detach its listener, and a second unbind throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

/**
 * Binds the views and clicks of BoltGeofenceMapActivity.
 */
public class BoltGeofenceMapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BoltGeofenceMapActivity target;

  private View view_changeMapType;

  private View view_searchPlaces;

  private View view_submitGeofence;

  @UiThread
  public BoltGeofenceMapActivity_ViewBinding(BoltGeofenceMapActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoltGeofenceMapActivity_ViewBinding(final BoltGeofenceMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_changeMapTypeGeofence, "field 'mMapTypeImage' and method 'onClickChangeMapType'");
    target.mMapTypeImage = Utils.castView(view, R.id.img_changeMapTypeGeofence, "field 'mMapTypeImage'", AppCompatImageView.class);
    view_changeMapType = view;
    // DebouncingOnClickListener ignores further taps until it is re-enabled on the main thread, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMapType();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_geofenceMap, "field 'seekBar'", SeekBar.class);
    target.menuMultipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'menuMultipleActions'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.img_searchPlaces, "field 'img_searchPlaces' and method 'searchPlaces'");
    target.img_searchPlaces = Utils.castView(view, R.id.img_searchPlaces, "field 'img_searchPlaces'", ImageView.class);
    view_searchPlaces = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPlaces();
      }
    });
    // The submit button is only a click target; no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_submitGeofence, "method 'submitGeofence'");
    view_submitGeofence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitGeofence();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltGeofenceMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapTypeImage = null;
    target.seekBar = null;
    target.menuMultipleActions = null;
    target.img_searchPlaces = null;

    // Removing the listeners drops their references to the activity, along with the cleared target
    // field.
    view_changeMapType.setOnClickListener(null);
    view_changeMapType = null;
    view_searchPlaces.setOnClickListener(null);
    view_searchPlaces = null;
    view_submitGeofence.setOnClickListener(null);
    view_submitGeofence = null;
  }
}
