/*
 * Wires the reports screen: three lists, text labels, date and vehicle/user selection controls,
 * layouts and a select-all checkbox are looked up in a root view and written into the activity's
 * fields, and ten views forward clicks to the activity's handlers. The constructor performs every
 * lookup in order and throws on the first id that is missing or whose view has an unexpected type,
 * leaving later fields unset. Each clickable view is also kept in a private field so unbind(),
 * which nulls the sixteen activity fields and detaches every listener, can reach it. unbind() is
 * allowed once per binding.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltReportsActivity_ViewBinding implements Unbinder {
  private BoltReportsActivity target;

  private View view7f0a0364;

  private View viewSource;

  private View view7f0a0353;

  private View view7f0a037b;

  private View view7f0a0350;

  private View view7f0a03ae;

  private View view7f0a036f;

  private View view7f0a0361;

  private View viewSource2;

  private View view7f0a034e;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity has set its
   * content view.
   */
  public BoltReportsActivity_ViewBinding(BoltReportsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Handlers are reached through the final target parameter captured by each anonymous listener,
   * not through this.target, so nulling the field alone would not release the activity; unbind()
   * therefore also removes the listeners.
   */
  public BoltReportsActivity_ViewBinding(final BoltReportsActivity target, View source) {
    this.target = target;

    View view;
    // The three lists need no click handling, so a single type-checked lookup assigns each one.
    target.mStopReportList = Utils.findRequiredViewAsType(source, R.id.list_stopReportList, "field 'mStopReportList'", RecyclerView.class);
    target.mTripReportList = Utils.findRequiredViewAsType(source, R.id.list_tripReportList, "field 'mTripReportList'", RecyclerView.class);
    target.mSummaryReportRecycler = Utils.findRequiredViewAsType(source, R.id.list_summaryReportList, "field 'mSummaryReportRecycler'", RecyclerView.class);
    // The stops, summary and trips labels are each stored as a TextView and each sends its clicks
    // to its own handler.
    view = Utils.findRequiredView(source, R.id.text_reportStops, "field 'mStoptext' and method 'onClickStop'");
    target.mStoptext = Utils.castView(view, R.id.text_reportStops, "field 'mStoptext'", TextView.class);
    view7f0a0364 = view;
    // The debouncing listener ignores further clicks until the main thread finishes the current
    // one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_reportSummary, "field 'mSummaryText' and method 'onClickSummary'");
    target.mSummaryText = Utils.castView(view, R.id.text_reportSummary, "field 'mSummaryText'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSummary();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_reportTrips, "field 'mTripText' and method 'onClickTrip'");
    target.mTripText = Utils.castView(view, R.id.text_reportTrips, "field 'mTripText'", TextView.class);
    view7f0a0353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_pickDate, "field 'mSelectedDate' and method 'onClickPickDate'");
    target.mSelectedDate = Utils.castView(view, R.id.text_pickDate, "field 'mSelectedDate'", TextView.class);
    view7f0a037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_selectedUserReport, "field 'mViewUserList' and method 'onClickSelectedUserReport'");
    target.mViewUserList = Utils.castView(view, R.id.text_selectedUserReport, "field 'mViewUserList'", TextView.class);
    view7f0a0350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectedUserReport();
      }
    });
    // Views bound without a handler must still exist: a missing id here throws just as it does for
    // the clickable ones.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_scrollViewReport, "field 'scrollView'", NestedScrollView.class);
    target.cb_selectAllVehicles = Utils.findRequiredViewAsType(source, R.id.cb_selectAllVehicles, "field 'cb_selectAllVehicles'", CheckBox.class);
    // Declared as ImageView, so the cast fails if the layout puts a different view type under this
    // id.
    view = Utils.findRequiredView(source, R.id.img_userListReport, "field 'mViewVehicleImage' and method 'onClickUserListReport'");
    target.mViewVehicleImage = Utils.castView(view, R.id.img_userListReport, "field 'mViewVehicleImage'", ImageView.class);
    view7f0a03ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserListReport();
      }
    });
    target.mUserPager = Utils.findRequiredViewAsType(source, R.id.viewpager_userReport, "field 'mUserPager'", LinearLayout.class);
    target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_userSelectionLayoutReport, "field 'mUserSelectionLayout'", LinearLayout.class);
    target.branchLayout = Utils.findRequiredViewAsType(source, R.id.layout_branchesReport, "field 'branchLayout'", LinearLayout.class);
    // The handler name is used as it stands in the activity, oncLickSelectVehicle; renaming either
    // side alone breaks compilation.
    view = Utils.findRequiredView(source, R.id.text_searchedItemReports, "field 'searchedVehicle' and method 'oncLickSelectVehicle'");
    target.searchedVehicle = Utils.castView(view, R.id.text_searchedItemReports, "field 'searchedVehicle'", TextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncLickSelectVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_deselectAllUsersReports, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
    target.mDeselectAllUsers = Utils.castView(view, R.id.text_deselectAllUsersReports, "field 'mDeselectAllUsers'", TextView.class);
    view7f0a034e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeselectAllUsers();
      }
    });
    // These two images are used only for clicks and are not written to the activity.
    view = Utils.findRequiredView(source, R.id.img_goBackReport, "method 'onClickGoBack'");
    view7f0a0361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_getReports, "method 'onClickGetReports'");
    view7f0a036f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetReports();
      }
    });
  }

  @Override
  public void unbind() {
    BoltReportsActivity target = this.target;
    // Reading target into a local and nulling the field makes a second call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners, so the activity stops pointing at views even though the
    // views still exist in its hierarchy.
    target.mStopReportList = null;
    target.mTripReportList = null;
    target.mSummaryReportRecycler = null;
    target.mStoptext = null;
    target.mSummaryText = null;
    target.mTripText = null;
    target.mSelectedDate = null;
    target.mViewUserList = null;
    target.scrollView = null;
    target.cb_selectAllVehicles = null;
    target.mViewVehicleImage = null;
    target.mUserPager = null;
    target.mUserSelectionLayout = null;
    target.branchLayout = null;
    target.searchedVehicle = null;
    target.mDeselectAllUsers = null;

    // Every listener captures the activity; detaching all ten and then dropping the references
    // leaves the binding holding no views.
    view7f0a0364.setOnClickListener(null);
    view7f0a0364 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
    view7f0a0353.setOnClickListener(null);
    view7f0a0353 = null;
    view7f0a037b.setOnClickListener(null);
    view7f0a037b = null;
    view7f0a0350.setOnClickListener(null);
    view7f0a0350 = null;
    view7f0a03ae.setOnClickListener(null);
    view7f0a03ae = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    view7f0a034e.setOnClickListener(null);
    view7f0a034e = null;
    view7f0a0361.setOnClickListener(null);
    view7f0a0361 = null;
    view7f0a036f.setOnClickListener(null);
    view7f0a036f = null;
  }
}
