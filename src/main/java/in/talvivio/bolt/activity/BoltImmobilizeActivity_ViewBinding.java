/*
 * Connects BoltImmobilizeActivity to its layout: each BindView field is looked up by id and cast
 * to its type, and each OnClick method is attached to its view through a debouncing listener. The
 * binding keeps every clicked view so that unbind can detach the listeners and null the activity's
 * fields. unbind works once and throws on a second call.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.NonSwipeableViewPager;

public class BoltImmobilizeActivity_ViewBinding implements Unbinder {
  private BoltImmobilizeActivity target;

  private View viewMobilizedVehicles;
  private View viewImmobilizedVehicles;
  private View viewBluetooth;
  private View viewGoBack;
  private View viewRefresh;

  public BoltImmobilizeActivity_ViewBinding(BoltImmobilizeActivity target) {
    // This form binds against the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BoltImmobilizeActivity_ViewBinding(final BoltImmobilizeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field or method when the id is absent from
    // the layout, so each id here must exist in it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_immobilize, "field 'mViewPager'", NonSwipeableViewPager.class);
    // One view serves both a field and a click method, so it is looked up once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText' and method 'onClickMobilizedVehicles'");
    target.mMobilizedVehicleText = Utils.castView(view, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText'", TextView.class);
    viewMobilizedVehicles = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the activity
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizedVehicles();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText' and method 'onClickImmobilizedVehicles'");
    target.mImmobilizedVehicleText = Utils.castView(view, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText'", TextView.class);
    viewImmobilizedVehicles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImmobilizedVehicles();
      }
    });
    target.numberOfVehiclesBadge = Utils.findRequiredViewAsType(source, R.id.text_immobilizedVehiclesBadge, "field 'numberOfVehiclesBadge'", TextView.class);
    target.immobilizeIcon = Utils.findRequiredViewAsType(source, R.id.img_immobilizeIcon, "field 'immobilizeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_Bluetooth, "field 'layout_bluetooth' and method 'layout_Bluetooth'");
    target.layout_bluetooth = Utils.castView(view, R.id.layout_Bluetooth, "field 'layout_bluetooth'", LinearLayout.class);
    viewBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_Bluetooth();
      }
    });
    // The back and refresh images have no field. Only their view is kept, so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_goBackImmobilize, "method 'onClickGoBack'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_refreshImmobilizeMode, "method 'onClickRefreshImmobilizeMode'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshImmobilizeMode();
      }
    });
  }

  @Override
  public void unbind() {
    BoltImmobilizeActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mMobilizedVehicleText = null;
    target.mImmobilizedVehicleText = null;
    target.numberOfVehiclesBadge = null;
    target.immobilizeIcon = null;
    target.layout_bluetooth = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the activity.
    viewMobilizedVehicles.setOnClickListener(null);
    viewMobilizedVehicles = null;
    viewImmobilizedVehicles.setOnClickListener(null);
    viewImmobilizedVehicles = null;
    viewBluetooth.setOnClickListener(null);
    viewBluetooth = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
