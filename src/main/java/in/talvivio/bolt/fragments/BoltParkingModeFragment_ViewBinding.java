/*
 * Wires the parking-mode fragment's list, main icon and state label from its layout, attaches
 * click handlers to the info and refresh images, and forwards edits of the search field. The
 * search watcher acts only in afterTextChanged, which matches the AFTER_TEXT_CHANGED callback the
 * fragment asks for. unbind nulls the three view fields, removes both click listeners and the
 * watcher, and throws if it is called a second time.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltParkingModeFragment_ViewBinding implements Unbinder {
  private BoltParkingModeFragment target;

  private View view7f0901f9;

  private View view7f090201;

  private View view7f090113;

  /**
   * Kept so unbind can remove this exact watcher, because removal matches by instance.
   */
  private TextWatcher view7f090113TextWatcher;

  @UiThread
  public BoltParkingModeFragment_ViewBinding(final BoltParkingModeFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is absent or the view is not a RecyclerView, so
    // a layout that lacks it fails at bind time.
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_parkingModeVehicleList, "field 'mVehicleList'", RecyclerView.class);
    target.parkingModeIcon = Utils.findRequiredViewAsType(source, R.id.img_parkingModeMainIcon, "field 'parkingModeIcon'", ImageView.class);
    target.parkingModeState = Utils.findRequiredViewAsType(source, R.id.text_parkingModeState, "field 'parkingModeState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_parkingModeInfo, "method 'onClickParkingInfo'");
    view7f0901f9 = view;
    // Taps that arrive before the debounce resets are dropped, so a double tap opens one info
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParkingInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_refreshParkingMode, "method 'onClickRefreshParkingMode'");
    view7f090201 = view;
    // The same debounce keeps a double tap from starting two refresh requests and two progress
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshParkingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleParkingMode, "method 'onTextChanged'");
    view7f090113 = view;
    view7f090113TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam converts the Editable to a CharSequence and names both methods in its error if
        // the cast fails.
        target.onTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view7f090113TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltParkingModeFragment target = this.target;
    // A second unbind fails here before it touches views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleList = null;
    target.parkingModeIcon = null;
    target.parkingModeState = null;

    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    ((TextView) view7f090113).removeTextChangedListener(view7f090113TextWatcher);
    view7f090113TextWatcher = null;
    view7f090113 = null;
  }
}
