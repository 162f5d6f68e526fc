/*
 * Wires a BoltVehicleUserFragment to its layout. The constructor looks up each required view in
 * source and stores it in the fragment's fields, then attaches click listeners and a search text
 * watcher that call back into the fragment. Each view that gets a listener is also kept in this
 * object's own fields, so unbind can later detach exactly those listeners. The constructor must
 * run once the layout exists. Unbind must be called once afterwards, and it clears both the
 * fragment's fields and the stored views.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the list, tree container, counters and panes of one BoltVehicleUserFragment, its click
 * targets and the search watcher.
 */
public class BoltVehicleUserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private BoltVehicleUserFragment target;

  /**
   * Each of these fields holds a view that has a listener attached. It is kept only so unbind can
   * remove that listener, and the fragment never reads it.
   */
  private View view7f0a017b;

  private View view7f0a017a;

  private View view7f0a017d;

  private View view7f0a0179;

  private View view7f0a0180;

  private View view7f0a0182;

  private View view7f0a0184;

  private View view7f0a0187;

  /**
   * This is the exact watcher added to the search field. It is kept because
   * removeTextChangedListener needs that same object, not an equal one.
   */
  private TextWatcher view7f0a0187TextWatcher;

  private View view7f0a0186;

  /**
   * Every lookup here is required: ButterKnife's findRequiredView throws when source has no view
   * with the given id, so a layout missing any of these views cannot be bound.
   */
  @UiThread
  public BoltVehicleUserFragment_ViewBinding(final BoltVehicleUserFragment target, View source) {
    this.target = target;

    // view is reused for each view that gets a listener. It is found as a plain View first, so the
    // same object can both be cast into the fragment field and receive a listener.
    View view;
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicles, "field 'mVehicleList'", RecyclerView.class);
    target.mUserPager = Utils.findRequiredViewAsType(source, R.id.viewpager_userMain, "field 'mUserPager'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshVehicleList, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description string names both the field and the method, so a failed lookup reports
    // everything that depends on this view.
    view = Utils.findRequiredView(source, R.id.img_addVehicle, "field 'mAddVehicleImage' and method 'onClickAddVehicle'");
    target.mAddVehicleImage = Utils.castView(view, R.id.img_addVehicle, "field 'mAddVehicleImage'", AppCompatImageView.class);
    view7f0a017b = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // moved on, so a rapid double tap reaches onClickAddVehicle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_vehicleListMain, "field 'mViewVehicleImage' and method 'onClickVehicleList'");
    target.mViewVehicleImage = Utils.castView(view, R.id.img_vehicleListMain, "field 'mViewVehicleImage'", ImageView.class);
    view7f0a017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleList();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
    target.mDeselectAllUsers = Utils.castView(view, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers'", TextView.class);
    view7f0a017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeselectAllUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_userListMain, "field 'mViewUserList' and method 'onClickUserList'");
    target.mViewUserList = Utils.castView(view, R.id.text_userListMain, "field 'mViewUserList'", TextView.class);
    view7f0a0179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserList();
      }
    });
    // The three state indicators share one handler, which tells them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.layout_activeVehicle, "field 'activeLayout' and method 'handleIndicatorClicks'");
    target.activeLayout = Utils.castView(view, R.id.layout_activeVehicle, "field 'activeLayout'", LinearLayout.class);
    view7f0a0180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_inactiveVehicle, "field 'inactiveLayout' and method 'handleIndicatorClicks'");
    target.inactiveLayout = Utils.castView(view, R.id.layout_inactiveVehicle, "field 'inactiveLayout'", LinearLayout.class);
    view7f0a0182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_offlineVehicle, "field 'offlineLayout' and method 'handleIndicatorClicks'");
    target.offlineLayout = Utils.castView(view, R.id.layout_offlineVehicle, "field 'offlineLayout'", LinearLayout.class);
    view7f0a0184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // These counters and containers get no listener, so they are found directly as their type and
    // are not kept in this object.
    target.selectedVehiclesCount = Utils.findRequiredViewAsType(source, R.id.text_labelSelectedVehicles, "field 'selectedVehiclesCount'", TextView.class);
    target.noOfActiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numActiveVehicle, "field 'noOfActiveVehicles'", TextView.class);
    target.noOfInactiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numInactiveVehicle, "field 'noOfInactiveVehicles'", TextView.class);
    target.noOfOfflineVehicles = Utils.findRequiredViewAsType(source, R.id.text_numOfflineVehicle, "field 'noOfOfflineVehicles'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vewpager_vehicleAndUserMain, "field 'mViewpager'", LinearLayout.class);
    target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_userSelectionLayout, "field 'mUserSelectionLayout'", LinearLayout.class);
    // The search field is an EditText. Casting it to TextView when adding the watcher is enough,
    // because addTextChangedListener is declared on TextView.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicle, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.edt_searchVehicle, "field 'searchEditText'", EditText.class);
    view7f0a0187 = view;
    // Only onTextChanged is forwarded, matching the TEXT_CHANGED callback declared on the
    // fragment's method. The other two methods stay empty.
    view7f0a0187TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text p0 reaches the fragment. The start, before and count values are
        // dropped, so the fragment cannot tell an insertion from a deletion.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0187TextWatcher);
    // This view has a click handler but no fragment field, so the only reference to it is held
    // here.
    view = Utils.findRequiredView(source, R.id.text_viewAllMain, "method 'onClickViewAll'");
    view7f0a0186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fragment's fields still be cleared after this.target is nulled.
    BoltVehicleUserFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any other step, so any later unbind throws even if a step below
    // fails.
    this.target = null;

    // After this, each of these fields in the fragment is null, so fragment code that runs later
    // must check them before use.
    target.mVehicleList = null;
    target.mUserPager = null;
    target.mSwipeRefreshLayout = null;
    target.mAddVehicleImage = null;
    target.mViewVehicleImage = null;
    target.mDeselectAllUsers = null;
    target.mViewUserList = null;
    target.activeLayout = null;
    target.inactiveLayout = null;
    target.offlineLayout = null;
    target.selectedVehiclesCount = null;
    target.noOfActiveVehicles = null;
    target.noOfInactiveVehicles = null;
    target.noOfOfflineVehicles = null;
    target.mViewpager = null;
    target.mUserSelectionLayout = null;
    target.searchEditText = null;

    // The listeners capture target. Removing them releases the fragment from the views, and the
    // watcher must be the same instance that was added.
    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
    view7f0a017a.setOnClickListener(null);
    view7f0a017a = null;
    view7f0a017d.setOnClickListener(null);
    view7f0a017d = null;
    view7f0a0179.setOnClickListener(null);
    view7f0a0179 = null;
    view7f0a0180.setOnClickListener(null);
    view7f0a0180 = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a0184.setOnClickListener(null);
    view7f0a0184 = null;
    ((TextView) view7f0a0187).removeTextChangedListener(view7f0a0187TextWatcher);
    view7f0a0187TextWatcher = null;
    view7f0a0187 = null;
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
  }
}
