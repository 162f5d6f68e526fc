/*
 * Connects the parking schedule activity's layout to its fields and click handlers, and later
 * undoes that link. The constructor searches the source view for each id, casts it into the
 * matching field on the activity, and keeps each clickable view in a private field. It attaches a
 * ButterKnife DebouncingOnClickListener to each clickable view, and that listener forwards the
 * click to one handler method on the activity. unbind clears the activity's fields and removes
 * every listener. Create the binding once after the layout is set, and call unbind at most once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the parking schedule screen: the device name, both time pickers, the seven day chips, the
 * switch, submit, cancel and back.
 */
public class ParkingModeAdditionalSettings_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and that null is how a second unbind call is
   * detected.
   */
  private ParkingModeAdditionalSettings target;
  /**
   * Each clickable view is kept here so unbind can remove its listener. The cancel and back views
   * have no field on the activity, so these private fields are the only place their views are
   * held.
   */
  private View viewMonday;
  private View viewTuesday;
  private View viewWednesday;
  private View viewThursday;
  private View viewFriday;
  private View viewSaturday;
  private View viewSunday;
  private View viewToggleSwitch;
  private View viewSubmit;
  private View viewCancelBtn;
  private View viewImgBackDpMode;

  @UiThread
  public ParkingModeAdditionalSettings_ViewBinding(ParkingModeAdditionalSettings target) {
    // The search root is the window's decor view, so the activity's content view must already be
    // set. Otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingModeAdditionalSettings_ViewBinding(final ParkingModeAdditionalSettings target, View source) {
    // Utils.findRequiredView and findRequiredViewAsType throw when the id is missing or the view
    // has a different type. The description string passed with each call names the field or method
    // in that error message.
    this.target = target;

    View view;
    // The name label and both time pickers are only bound, with no listener, so the activity reads
    // and writes them directly.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    target.startTimePicker = Utils.findRequiredViewAsType(source, R.id.startTimePicker, "field 'startTimePicker'", TimePicker.class);
    target.endTimePicker = Utils.findRequiredViewAsType(source, R.id.endTimePicker, "field 'endTimePicker'", TimePicker.class);
    // Each day chip follows the same four steps: look the view up once, cast it into the
    // activity's field, keep the raw view for unbind, then attach a click listener.
    view = Utils.findRequiredView(source, R.id.monday, "field 'monday' and method 'onClickMonday'");
    target.monday = Utils.castView(view, R.id.monday, "field 'monday'", TextView.class);
    viewMonday = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // calls onClickMonday only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuesday, "field 'tuesday' and method 'onClickTuesday'");
    target.tuesday = Utils.castView(view, R.id.tuesday, "field 'tuesday'", TextView.class);
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTuesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.wednesday, "field 'wednesday' and method 'onClickWednesday'");
    target.wednesday = Utils.castView(view, R.id.wednesday, "field 'wednesday'", TextView.class);
    viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWednesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.thursday, "field 'thursday' and method 'onClickThursday'");
    target.thursday = Utils.castView(view, R.id.thursday, "field 'thursday'", TextView.class);
    viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThursday();
      }
    });
    view = Utils.findRequiredView(source, R.id.friday, "field 'friday' and method 'onClickFriday'");
    target.friday = Utils.castView(view, R.id.friday, "field 'friday'", TextView.class);
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriday();
      }
    });
    view = Utils.findRequiredView(source, R.id.saturday, "field 'saturday' and method 'onClickSaturday'");
    target.saturday = Utils.castView(view, R.id.saturday, "field 'saturday'", TextView.class);
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaturday();
      }
    });
    view = Utils.findRequiredView(source, R.id.sunday, "field 'sunday' and method 'onClickSunday'");
    target.sunday = Utils.castView(view, R.id.sunday, "field 'sunday'", TextView.class);
    viewSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunday();
      }
    });
    // The switch is handled through a plain click rather than a checked-change listener. A
    // ToggleButton flips its own checked state before click listeners run, so toggleClick sees the
    // new state.
    view = Utils.findRequiredView(source, R.id.toggle_parkingModeAdditionalSettingsSwitch, "field 'toggle_switch' and method 'toggleClick'");
    target.toggle_switch = Utils.castView(view, R.id.toggle_parkingModeAdditionalSettingsSwitch, "field 'toggle_switch'", ToggleButton.class);
    viewToggleSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleClick();
      }
    });
    // Submit is both a field on the activity and a click target, so the activity can change the
    // button as well as react to it.
    view = Utils.findRequiredView(source, R.id.submit_Additional_settings, "field 'submit_Additional_settings' and method 'submitSettings'");
    target.submit_Additional_settings = Utils.castView(view, R.id.submit_Additional_settings, "field 'submit_Additional_settings'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSettings();
      }
    });
    // Cancel and back only route clicks to the activity; the activity gets no field for either
    // view.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelSettings'");
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBackDpMode, "method 'clickBack'");
    viewImgBackDpMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingModeAdditionalSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a repeated call fails at the check above
    // instead of clearing fields again.
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding on to the views after
    // unbinding.
    target.deviceName = null;
    target.startTimePicker = null;
    target.endTimePicker = null;
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thursday = null;
    target.friday = null;
    target.saturday = null;
    target.sunday = null;
    target.toggle_switch = null;
    target.submit_Additional_settings = null;

    // Each anonymous listener refers to the activity. Removing the listeners and dropping the kept
    // views breaks every link from the views back to the activity.
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWednesday.setOnClickListener(null);
    viewWednesday = null;
    viewThursday.setOnClickListener(null);
    viewThursday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewSunday.setOnClickListener(null);
    viewSunday = null;
    viewToggleSwitch.setOnClickListener(null);
    viewToggleSwitch = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewImgBackDpMode.setOnClickListener(null);
    viewImgBackDpMode = null;
  }
}
