/*
 * Looks up each view the map fragment needs inside the inflated root `source`, stores it in the
 * fragment's matching field, and attaches click listeners that forward to fragment methods;
 * `unbind` reverses all of it. The constructor must run once per inflated view hierarchy, before
 * the fragment touches any of these fields, and `unbind` must run once when that hierarchy is
 * discarded. A second `unbind` call throws. The `view…` fields are the only state shared between
 * the two methods. They hold every view that got a listener so `unbind` can detach it, including
 * seven views the fragment keeps no field for.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

/**
 * Holds the fragment and the clickable views between construction and `unbind`, which together
 * form one bind/unbind cycle.
 */
public class BoltMapFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`; that null is how a repeated `unbind` call is detected.
   */
  private BoltMapFragment target;

  /**
   * Each `view…` field keeps the view a listener was attached to, so `unbind` can call
   * `setOnClickListener(null)` on it without looking it up again.
   */
  private View viewLoadingDetails;

  private View viewSocketDisconnection;

  private View viewAlarmToggle;

  private View viewRealTimeToggle;

  private View viewPauseReplay;

  private View viewDashboard;

  /**
   * This and the six fields after it point to views that only carry a click listener; the fragment
   * has no field for them, so this class is their only reference.
   */
  private View viewForwardReplay;

  private View viewFuel;

  private View viewCallUser;

  private View viewContacts;

  private View viewClickImage;

  private View viewGallery;

  private View viewUpdateTime;

  /**
   * Every id looked up here must exist in `source`. A missing view or a view of the wrong class
   * fails at once, and the message is built from the description string (for example "field
   * 'loadingDetails' and method 'onClickFetchingDetails'"), so the problem is reported at bind
   * time rather than as a later null pointer.
   */
  public BoltMapFragment_ViewBinding(final BoltMapFragment target, View source) {
    this.target = target;

    View view;
    // One view serves both a field and a click method, so it is found once with `findRequiredView`
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.loadingDetailsLayout, "field 'loadingDetails' and method 'onClickFetchingDetails'");
    // `castView` checks the found view against `LinearLayout`; if the layout declares another
    // class, binding fails here and names the field.
    target.loadingDetails = Utils.castView(view, R.id.loadingDetailsLayout, "field 'loadingDetails'", LinearLayout.class);
    viewLoadingDetails = view;
    // `DebouncingOnClickListener` ignores a click that arrives while a previous click is still
    // being handled, so a quick double tap calls `onClickFetchingDetails` once. The anonymous
    // listener captures `target`, which is why `unbind` must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFetchingDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_socketDisconnection, "field 'socketDisconnectionText' and method 'connectSocketAgain'");
    target.socketDisconnectionText = Utils.castView(view, R.id.text_socketDisconnection, "field 'socketDisconnectionText'", TextView.class);
    viewSocketDisconnection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, `connectSocketAgain` receives the clicked view as its
        // argument.
        target.connectSocketAgain(v);
      }
    });
    // Views with no click method are found and type-checked in one call; they need no `view…`
    // field because nothing has to be detached from them later.
    target.fetchingDetailsText = Utils.findRequiredViewAsType(source, R.id.text_fetchingDetails, "field 'fetchingDetailsText'", TextView.class);
    target.menuMultipleActionSingleVehicle = Utils.findRequiredViewAsType(source, R.id.multiple_actionsMainMapSingleVehicle, "field 'menuMultipleActionSingleVehicle'", FloatingActionsMenu.class);
    target.menuMultipleActionMultipleVehicle = Utils.findRequiredViewAsType(source, R.id.multiple_actionsMainMapMultipleVehicle, "field 'menuMultipleActionMultipleVehicle'", FloatingActionsMenu.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarMain, "field 'progressBar'", ProgressBar.class);
    target.bottom_txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'bottom_txt_address'", TextView.class);
    target.bottom_txt_odometer_kilometres = Utils.findRequiredViewAsType(source, R.id.txt_odometer_kilometres, "field 'bottom_txt_odometer_kilometres'", TextView.class);
    target.bottom_txt_speed_value = Utils.findRequiredViewAsType(source, R.id.txt_speed_value, "field 'bottom_txt_speed_value'", TextView.class);
    target.bottom_txt_fuel_litres = Utils.findRequiredViewAsType(source, R.id.txt_fuel_litres, "field 'bottom_txt_fuel_litres'", TextView.class);
    target.vehicleLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.vehicleLastUpdateTime, "field 'vehicleLastUpdateTime'", TextView.class);
    target.vehicleLastUpdateDate = Utils.findRequiredViewAsType(source, R.id.vehicleLastUpdateDate, "field 'vehicleLastUpdateDate'", TextView.class);
    target.bottom_sheet_top_recycler = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_top_recycler, "field 'bottom_sheet_top_recycler'", RecyclerView.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.bottom_sheet_totalDistance = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_totalDistance, "field 'bottom_sheet_totalDistance'", TextView.class);
    target.bottom_sheet_max_speed = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_max_speed, "field 'bottom_sheet_max_speed'", TextView.class);
    target.bottom_sheet_avg_speed = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_avg_speed, "field 'bottom_sheet_avg_speed'", TextView.class);
    target.bottom_sheet_idle_time = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_idle_time, "field 'bottom_sheet_idle_time'", TextView.class);
    target.bottomSheetIdleTimeLabel = Utils.findRequiredViewAsType(source, R.id.bottom_sheetIdleTimeLabel, "field 'bottomSheetIdleTimeLabel'", TextView.class);
    target.bottom_sheet_num_stops = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_num_stops, "field 'bottom_sheet_num_stops'", TextView.class);
    target.bottom_sheet_trip_duration = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_trip_duration, "field 'bottom_sheet_trip_duration'", TextView.class);
    target.bottom_sheet_trip_distance = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_trip_distance, "field 'bottom_sheet_trip_distance'", TextView.class);
    target.layout_max_speed = Utils.findRequiredViewAsType(source, R.id.layout_max_speed, "field 'layout_max_speed'", LinearLayout.class);
    target.layout_avg_speed = Utils.findRequiredViewAsType(source, R.id.layout_avg_speed, "field 'layout_avg_speed'", LinearLayout.class);
    target.bottom_sheet_watch = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_watch, "field 'bottom_sheet_watch'", LinearLayout.class);
    target.bottom_sheet_top_recycler_watch = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_top_recycler_watch, "field 'bottom_sheet_top_recycler_watch'", RecyclerView.class);
    target.bottom_txt_address_watch = Utils.findRequiredViewAsType(source, R.id.txt_address_watch, "field 'bottom_txt_address_watch'", TextView.class);
    target.text_lastUpdatedBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_lastUpdatedBottomSheet, "field 'text_lastUpdatedBottomSheet'", TextView.class);
    target.text_alarmTimeBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_alarmTimeBottomSheet, "field 'text_alarmTimeBottomSheet'", TextView.class);
    target.text_realTimeStatusBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_realTimeStatusBottomSheet, "field 'text_realTimeStatusBottomSheet'", TextView.class);
    // For a `ToggleButton`, the platform flips the checked state before it calls the click
    // listener, so `onClickToggleAlarm` reads the new state.
    view = Utils.findRequiredView(source, R.id.toggle_alarmTimeBottomSheet, "field 'alarmToggleBottomSheet' and method 'onClickToggleAlarm'");
    target.alarmToggleBottomSheet = Utils.castView(view, R.id.toggle_alarmTimeBottomSheet, "field 'alarmToggleBottomSheet'", ToggleButton.class);
    viewAlarmToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToggleAlarm();
      }
    });
    // Same pattern as the alarm toggle: the fragment gets the toggle in a field, and
    // `onClickToggleCareMode` runs after the checked state has changed.
    view = Utils.findRequiredView(source, R.id.toggle_realTimeStatusBottomSheet, "field 'realTimeToggleBottomSheet' and method 'onClickToggleCareMode'");
    target.realTimeToggleBottomSheet = Utils.castView(view, R.id.toggle_realTimeStatusBottomSheet, "field 'realTimeToggleBottomSheet'", ToggleButton.class);
    viewRealTimeToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToggleCareMode();
      }
    });
    target.speedText = Utils.findRequiredViewAsType(source, R.id.text_reportSpeedText, "field 'speedText'", TextView.class);
    // The play/pause image is both stored and clickable, so its click target is kept in
    // `viewPauseReplay` for `unbind`.
    view = Utils.findRequiredView(source, R.id.img_reportPauseReplay, "field 'pauseReplay' and method 'onClickPlayReport'");
    target.pauseReplay = Utils.castView(view, R.id.img_reportPauseReplay, "field 'pauseReplay'", AppCompatImageView.class);
    viewPauseReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayReport();
      }
    });
    target.forwardSpeedText = Utils.findRequiredViewAsType(source, R.id.text_reportForwardSpeed, "field 'forwardSpeedText'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_report, "field 'seekBar'", SeekBar.class);
    target.playbackLayout = Utils.findRequiredViewAsType(source, R.id.layout_playbackMain, "field 'playbackLayout'", LinearLayout.class);
    target.playbackTime = Utils.findRequiredViewAsType(source, R.id.text_playbackCurrentTime, "field 'playbackTime'", TextView.class);
    target.playbackDate = Utils.findRequiredViewAsType(source, R.id.text_playbackCurrentDate, "field 'playbackDate'", TextView.class);
    target.playbackName = Utils.findRequiredViewAsType(source, R.id.text_playbackVehicleName, "field 'playbackName'", TextView.class);
    target.playbackTotalDistance = Utils.findRequiredViewAsType(source, R.id.text_playbackTotalDistance, "field 'playbackTotalDistance'", TextView.class);
    target.playbackCurrentDistance = Utils.findRequiredViewAsType(source, R.id.text_playbackCurentDistance, "field 'playbackCurrentDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_dashboard, "field 'img_dashboard' and method 'openDashboard'");
    target.img_dashboard = Utils.castView(view, R.id.img_dashboard, "field 'img_dashboard'", AppCompatImageView.class);
    viewDashboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDashboard();
      }
    });
    // Binds a method only: the view is never cast or stored in the fragment, and
    // `viewForwardReplay` is its only reference.
    view = Utils.findRequiredView(source, R.id.layout_reportForwardReplay, "method 'onClickForward'");
    viewForwardReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fuel, "method 'layoutFuelClick'");
    viewFuel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutFuelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_callUserBottomSheet, "method 'onClickCallWatch'");
    viewCallUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallWatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contactsBottomSheet, "method 'onClickAddContacts'");
    viewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clickImageBottomSheet, "method 'onClickUserImage'");
    viewClickImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_viewGalleryBottomSheet, "method 'onClickImageGallery'");
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImageGallery();
      }
    });
    // The last method-only binding. Any new clickable view added here needs a matching `view…`
    // field and a detach step in `unbind`.
    view = Utils.findRequiredView(source, R.id.layout_updateTimeBottomSheet, "method 'onClickUpdateTime'");
    viewUpdateTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdateTime();
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then removes every listener. This stops the fragment,
   * the binding and the discarded views from holding on to each other after the view hierarchy is
   * gone.
   */
  @Override
  public void unbind() {
    BoltMapFragment target = this.target;
    // A second call finds `target` already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means a later call throws even if something below
    // fails.
    this.target = null;

    // The fields nulled here are those assigned in the constructor. A field bound there but left
    // out here would keep a discarded view reachable from the fragment.
    target.loadingDetails = null;
    target.socketDisconnectionText = null;
    target.fetchingDetailsText = null;
    target.menuMultipleActionSingleVehicle = null;
    target.menuMultipleActionMultipleVehicle = null;
    target.progressBar = null;
    target.bottom_txt_address = null;
    target.bottom_txt_odometer_kilometres = null;
    target.bottom_txt_speed_value = null;
    target.bottom_txt_fuel_litres = null;
    target.vehicleLastUpdateTime = null;
    target.vehicleLastUpdateDate = null;
    target.bottom_sheet_top_recycler = null;
    target.bottom_sheet = null;
    target.bottom_sheet_totalDistance = null;
    target.bottom_sheet_max_speed = null;
    target.bottom_sheet_avg_speed = null;
    target.bottom_sheet_idle_time = null;
    target.bottomSheetIdleTimeLabel = null;
    target.bottom_sheet_num_stops = null;
    target.bottom_sheet_trip_duration = null;
    target.bottom_sheet_trip_distance = null;
    target.layout_max_speed = null;
    target.layout_avg_speed = null;
    target.bottom_sheet_watch = null;
    target.bottom_sheet_top_recycler_watch = null;
    target.bottom_txt_address_watch = null;
    target.text_lastUpdatedBottomSheet = null;
    target.text_alarmTimeBottomSheet = null;
    target.text_realTimeStatusBottomSheet = null;
    target.alarmToggleBottomSheet = null;
    target.realTimeToggleBottomSheet = null;
    target.speedText = null;
    target.pauseReplay = null;
    target.forwardSpeedText = null;
    target.seekBar = null;
    target.playbackLayout = null;
    target.playbackTime = null;
    target.playbackDate = null;
    target.playbackName = null;
    target.playbackTotalDistance = null;
    target.playbackCurrentDistance = null;
    target.img_dashboard = null;

    // Each listener is removed before its reference is dropped. Otherwise the anonymous listener,
    // which captures the fragment, would stay attached to a view that may outlive this binding.
    viewLoadingDetails.setOnClickListener(null);
    viewLoadingDetails = null;
    viewSocketDisconnection.setOnClickListener(null);
    viewSocketDisconnection = null;
    viewAlarmToggle.setOnClickListener(null);
    viewAlarmToggle = null;
    viewRealTimeToggle.setOnClickListener(null);
    viewRealTimeToggle = null;
    viewPauseReplay.setOnClickListener(null);
    viewPauseReplay = null;
    viewDashboard.setOnClickListener(null);
    viewDashboard = null;
    viewForwardReplay.setOnClickListener(null);
    viewForwardReplay = null;
    viewFuel.setOnClickListener(null);
    viewFuel = null;
    viewCallUser.setOnClickListener(null);
    viewCallUser = null;
    viewContacts.setOnClickListener(null);
    viewContacts = null;
    viewClickImage.setOnClickListener(null);
    viewClickImage = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewUpdateTime.setOnClickListener(null);
    viewUpdateTime = null;
  }
}
