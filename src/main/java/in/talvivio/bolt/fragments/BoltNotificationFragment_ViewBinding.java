/*
 * Binds the notification fragment's list, swipe-refresh layout, progress views, filter layout and
 * selected-vehicle text from its layout, and attaches click handlers to the last two. Each of
 * those two views is both a field and a click target, so it is found once, cast into the field and
 * remembered for unbind. unbind nulls every view field on the fragment, removes both listeners and
 * throws if it runs a second time.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNotificationFragment_ViewBinding implements Unbinder {
  private BoltNotificationFragment target;

  private View view7f090257;

  private View view7f090482;

  @UiThread
  public BoltNotificationFragment_ViewBinding(final BoltNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.list_notification, "field 'mNotificationList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefreshNoti, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.layout_notiFetchProgress, "field 'mProgressLayout'", LinearLayout.class);
    target.mNotiFetchProgress = Utils.findRequiredViewAsType(source, R.id.progress_fetchingNoti, "field 'mNotiFetchProgress'", ProgressBar.class);
    // The description names both the field and the method, so a missing id reports exactly which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.layout_notificationFilter, "field 'mNotificationFilterLayout' and method 'onClickNotificationFilter'");
    // castView throws if the found view is not a LinearLayout; the uncast reference is still the
    // one that receives the listener below.
    target.mNotificationFilterLayout = Utils.castView(view, R.id.layout_notificationFilter, "field 'mNotificationFilterLayout'", LinearLayout.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the vehicle selector below, the filter handler receives the clicked view.
        target.onClickNotificationFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_selectedNotificationVehicle, "field 'selectedVehicle' and method 'onClickSelectVehicle'");
    target.selectedVehicle = Utils.castView(view, R.id.txt_selectedNotificationVehicle, "field 'selectedVehicle'", TextView.class);
    view7f090482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVehicle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected once the fragment's
    // view is destroyed.
    target.mNotificationList = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressLayout = null;
    target.mNotiFetchProgress = null;
    target.mNotificationFilterLayout = null;
    target.selectedVehicle = null;

    // These anonymous listeners hold the fragment, so clearing them stops the views from
    // referencing it.
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f090482.setOnClickListener(null);
    view7f090482 = null;
  }
}
