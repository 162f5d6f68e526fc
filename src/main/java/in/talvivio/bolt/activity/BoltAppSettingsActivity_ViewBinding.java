/*
 * Connects the app-settings layout to its activity. Thirteen views are stored in the activity's
 * fields, and twelve views get debounced click listeners that each call one activity handler.
 * Eight clicked views are also fields, five fields are display-only text views, and four click
 * targets are kept only in this binding. Every clicked view is remembered here so unbind can
 * detach its listener; unbind then nulls the activity's fields and these references, and may run
 * only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAppSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being wired; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BoltAppSettingsActivity target;

  /**
   * Each of the twelve View fields holds a click target only so unbind can remove its listener; no
   * other shown code reads them.
   */
  private View view7f090223;

  private View view7f09040a;

  private View view7f090214;

  private View view7f0904a4;

  private View view7f0901a7;

  private View view7f0901f3;

  private View view7f090452;

  private View view7f090451;

  private View view7f09022e;

  private View view7f0901d0;

  private View view7f090272;

  private View view7f090270;

  /**
   * Looks views up under the window's decor view, so the layout must already be set on the
   * activity, or the required lookups throw.
   */
  public BoltAppSettingsActivity_ViewBinding(BoltAppSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a wrong widget type throws and stops binding
   * before later views are wired. No step reads a view bound earlier, so the order of the lookups
   * carries no dependency.
   */
  public BoltAppSettingsActivity_ViewBinding(final BoltAppSettingsActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the found
    // view really is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.languagePopup, "field 'languagePopup' and method 'onClickLanguageMenu'");
    target.languagePopup = Utils.castView(view, R.id.languagePopup, "field 'languagePopup'", LinearLayout.class);
    view7f090223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguageMenu();
      }
    });
    // The selected-tone label is also the clickable view that starts tone selection.
    view = Utils.findRequiredView(source, R.id.text_selectedTone, "field 'mSelectedTone' and method 'onClickSelectTone'");
    target.mSelectedTone = Utils.castView(view, R.id.text_selectedTone, "field 'mSelectedTone'", TextView.class);
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectTone();
      }
    });
    // Display-only views are bound as fields with no listener, so unbind only has to null them.
    target.text_language = Utils.findRequiredViewAsType(source, R.id.text_language, "field 'text_language'", TextView.class);
    // The field name and the layout id differ: stopDurationReport is bound to
    // text_selectedDuration.
    target.stopDurationReport = Utils.findRequiredViewAsType(source, R.id.text_selectedDuration, "field 'stopDurationReport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_vehicleColor, "field 'mVehicleColor' and method 'onClickVehicleColor'");
    target.mVehicleColor = Utils.castView(view, R.id.img_vehicleColor, "field 'mVehicleColor'", AppCompatImageView.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleColor();
      }
    });
    target.text_volumeLevel = Utils.findRequiredViewAsType(source, R.id.text_volumeLevel, "field 'text_volumeLevel'", TextView.class);
    target.text_alertSoundplay = Utils.findRequiredViewAsType(source, R.id.text_alertSoundplay, "field 'text_alertSoundplay'", TextView.class);
    // The credit text is a plain field; taps go to the separate layout_callCreditLeft view bound
    // further down, which calls getMoreCredits.
    target.callCreditLeftText = Utils.findRequiredViewAsType(source, R.id.text_callCreditLeft, "field 'callCreditLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.volumeLevelLayout, "field 'volumeLevelLayout' and method 'onClickVolumeLayout'");
    target.volumeLevelLayout = Utils.castView(view, R.id.volumeLevelLayout, "field 'volumeLevelLayout'", LinearLayout.class);
    view7f0904a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVolumeLayout();
      }
    });
    // Tapping this icon calls playSound directly.
    view = Utils.findRequiredView(source, R.id.ic_playSound, "field 'ic_playSound' and method 'playSound'");
    target.ic_playSound = Utils.castView(view, R.id.ic_playSound, "field 'ic_playSound'", AppCompatImageView.class);
    view7f0901a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSound();
      }
    });
    // A ToggleButton flips its checked state before its click listener runs, so
    // onClickNotificationSwitch reads the new state from mNotificationSwitch.
    view = Utils.findRequiredView(source, R.id.img_notiSwitch, "field 'mNotificationSwitch' and method 'onClickNotificationSwitch'");
    target.mNotificationSwitch = Utils.castView(view, R.id.img_notiSwitch, "field 'mNotificationSwitch'", ToggleButton.class);
    view7f0901f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotificationSwitch();
      }
    });
    // The same toggle-then-click order applies here, so onClickShowMarkerLabel sees the
    // already-updated checked state.
    view = Utils.findRequiredView(source, R.id.toggle_showMarkerLabel, "field 'mMarkerLabelToogle' and method 'onClickShowMarkerLabel'");
    target.mMarkerLabelToogle = Utils.castView(view, R.id.toggle_showMarkerLabel, "field 'mMarkerLabelToogle'", ToggleButton.class);
    view7f090452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowMarkerLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_showMarkerCluster, "field 'mMarkerClusterToogle' and method 'onClickShowMarkerCluster'");
    target.mMarkerClusterToogle = Utils.castView(view, R.id.toggle_showMarkerCluster, "field 'mMarkerClusterToogle'", ToggleButton.class);
    view7f090451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowMarkerCluster();
      }
    });
    // From here on, views are bound for clicks only; the activity gets no field for them, and only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.layout_callCreditLeft, "method 'getMoreCredits'");
    view7f09022e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMoreCredits();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackAppSettings, "method 'onClickGoBack'");
    view7f0901d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_showHideGeofences, "method 'onClickShowHideGeofences'");
    view7f090272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowHideGeofences();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setStopDurationReportLimit, "method 'onClickDurationLimit'");
    view7f090270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDurationLimit();
      }
    });
  }

  @Override
  public void unbind() {
    BoltAppSettingsActivity target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all thirteen fields leaves the activity with no view references after unbind.
    target.languagePopup = null;
    target.mSelectedTone = null;
    target.text_language = null;
    target.stopDurationReport = null;
    target.mVehicleColor = null;
    target.text_volumeLevel = null;
    target.text_alertSoundplay = null;
    target.callCreditLeftText = null;
    target.volumeLevelLayout = null;
    target.ic_playSound = null;
    target.mNotificationSwitch = null;
    target.mMarkerLabelToogle = null;
    target.mMarkerClusterToogle = null;

    // Each listener is cleared before its reference is dropped; swapping the two lines would call
    // setOnClickListener on null and throw a NullPointerException.
    view7f090223.setOnClickListener(null);
    view7f090223 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f0904a4.setOnClickListener(null);
    view7f0904a4 = null;
    view7f0901a7.setOnClickListener(null);
    view7f0901a7 = null;
    view7f0901f3.setOnClickListener(null);
    view7f0901f3 = null;
    view7f090452.setOnClickListener(null);
    view7f090452 = null;
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f09022e.setOnClickListener(null);
    view7f09022e = null;
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
    view7f090272.setOnClickListener(null);
    view7f090272 = null;
    view7f090270.setOnClickListener(null);
    view7f090270 = null;
  }
}
