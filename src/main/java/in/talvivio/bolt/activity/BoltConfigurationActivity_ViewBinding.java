/*
 * Connects the configuration screen's views to its activity. The constructor looks up each
 * required view under a root view and stores two of them in the activity's fields. It also
 * attaches a click listener to each looked-up view, and that listener calls one activity method.
 * Each of these views is also kept in a private field so that unbind can later remove its
 * listener. Construction needs the activity's layout to be in place already, since a missing id
 * fails. unbind is allowed once, and a second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and clicks. unbind sets it to null, and that null is the
   * check that stops a second unbind.
   */
  private BoltConfigurationActivity target;

  /**
   * Held only so unbind can detach the listener. The other View fields below follow the same
   * pattern.
   */
  private View layoutMobilizeViaBluetooth;

  private View searchedVehicleText;

  private View layoutRebootTracker;

  private View layoutFuelCutoff;

  private View layoutFuelCutoffRestore;

  private View layoutDeleteAlertNum;

  private View layoutSetCenterNumber;

  private View layoutSetAlertNumber;

  private View layoutOverspeedCalibration;

  private View layoutCheckLocation;

  private View layoutSetVibrationAlert;

  private View imgGoBackSmsCommands;

  public BoltConfigurationActivity_ViewBinding(BoltConfigurationActivity target) {
    // Uses the window's decor view as the search root, so ids are searched across the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public BoltConfigurationActivity_ViewBinding(final BoltConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method involved, and ButterKnife puts it in the
    // exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.layout_mobilizeViaBluetooth, "field 'layout_mobilizeViaBluetooth' and method 'onCLickMobilizeViaBluetooth'");
    // castView fails unless the found view is a LinearLayout, which keeps the activity field's
    // declared type true.
    target.layout_mobilizeViaBluetooth = Utils.castView(view, R.id.layout_mobilizeViaBluetooth, "field 'layout_mobilizeViaBluetooth'", LinearLayout.class);
    layoutMobilizeViaBluetooth = view;
    // The debouncing listener ignores a further click that arrives before it resets, so a quick
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickMobilizeViaBluetooth();
      }
    });
    // This text view is both stored in an activity field and clickable. Tapping it asks the
    // activity to select a vehicle.
    view = Utils.findRequiredView(source, R.id.text_searchedItemConfiguration, "field 'searchedVehicle' and method 'onClickSelectVehicle'");
    target.searchedVehicle = Utils.castView(view, R.id.text_searchedItemConfiguration, "field 'searchedVehicle'", TextView.class);
    searchedVehicleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectVehicle();
      }
    });
    // From here on, views are bound for clicks only. No activity field is set, only the private
    // copy kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_rebootTracker, "method 'onClickRebootTracker'");
    layoutRebootTracker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRebootTracker();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fuelCutoff, "method 'onClickFuelCutOff'");
    layoutFuelCutoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFuelCutOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fuelCutoffRestore, "method 'onClickFuelRestore'");
    layoutFuelCutoffRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFuelRestore();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_deleteAlertNum, "method 'onClickDeleteAlertNum'");
    layoutDeleteAlertNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteAlertNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setCenterNumber, "method 'onClickSetCenterNumber'");
    layoutSetCenterNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetCenterNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setAlertNumber, "method 'onClickSetAlertNum'");
    layoutSetAlertNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetAlertNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_overspeedCalibration, "method 'onClickOverspeed'");
    layoutOverspeedCalibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOverspeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_checkLocation, "method 'onClickCheckLocation'");
    layoutCheckLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setVibrationAlert, "method 'setVibrationAlert'");
    layoutSetVibrationAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setVibrationAlert();
      }
    });
    // The back image is wired the same way as the option rows.
    view = Utils.findRequiredView(source, R.id.img_goBackSmsCommands, "method 'goBackSmsCommands'");
    imgGoBackSmsCommands = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackSmsCommands();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target locally, because the field is cleared before the teardown below uses it.
    BoltConfigurationActivity target = this.target;
    // Throwing here turns a repeated unbind into a clear error instead of null-pointer failures on
    // the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two activity fields assigned in the constructor are cleared. Click-only views never
    // touched the activity's fields.
    target.layout_mobilizeViaBluetooth = null;
    target.searchedVehicle = null;

    // Removing each listener drops the view's reference to the anonymous listener, and with it the
    // listener's reference to the activity. After that, the private reference is cleared.
    layoutMobilizeViaBluetooth.setOnClickListener(null);
    layoutMobilizeViaBluetooth = null;
    searchedVehicleText.setOnClickListener(null);
    searchedVehicleText = null;
    layoutRebootTracker.setOnClickListener(null);
    layoutRebootTracker = null;
    layoutFuelCutoff.setOnClickListener(null);
    layoutFuelCutoff = null;
    layoutFuelCutoffRestore.setOnClickListener(null);
    layoutFuelCutoffRestore = null;
    layoutDeleteAlertNum.setOnClickListener(null);
    layoutDeleteAlertNum = null;
    layoutSetCenterNumber.setOnClickListener(null);
    layoutSetCenterNumber = null;
    layoutSetAlertNumber.setOnClickListener(null);
    layoutSetAlertNumber = null;
    layoutOverspeedCalibration.setOnClickListener(null);
    layoutOverspeedCalibration = null;
    layoutCheckLocation.setOnClickListener(null);
    layoutCheckLocation = null;
    layoutSetVibrationAlert.setOnClickListener(null);
    layoutSetVibrationAlert = null;
    imgGoBackSmsCommands.setOnClickListener(null);
    imgGoBackSmsCommands = null;
  }
}
