/*
 * Connects a BoltFuelAddFragment to its inflated layout. The constructor finds each required view
 * by id and stores it in the fragment's fields. For the petrol toggle, the diesel toggle and the
 * submit image, it also installs debounced click listeners that call back into the fragment. Those
 * three clickable views are kept in this object as well, so unbind can detach their listeners.
 * unbind may run only once after construction, and afterwards every bound field on the fragment is
 * null.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFuelAddFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value here marks the bindings as already
   * cleared.
   */
  private BoltFuelAddFragment target;

  /**
   * Kept only so unbind can remove the listener installed on this view.
   */
  private View view7f09044e;

  private View view7f090440;

  private View view7f0901b1;

  @UiThread
  public BoltFuelAddFragment_ViewBinding(final BoltFuelAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from this description if the layout lacks the id,
    // so a missing view is reported by field and method name.
    view = Utils.findRequiredView(source, R.id.toggle_petrol, "field 'toggle_petrol' and method 'petrolToggleClick'");
    target.toggle_petrol = Utils.castView(view, R.id.toggle_petrol, "field 'toggle_petrol'", ToggleButton.class);
    view7f09044e = view;
    // A debouncing listener drops repeat clicks that arrive in quick succession, so one double tap
    // runs petrolToggleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.petrolToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_diesel, "field 'toggle_diesel' and method 'dieselToggleClick'");
    target.toggle_diesel = Utils.castView(view, R.id.toggle_diesel, "field 'toggle_diesel'", ToggleButton.class);
    view7f090440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dieselToggleClick();
      }
    });
    // These views have no click handler; they are only found and checked against the expected
    // type.
    target.edt_vehicleMileage = Utils.findRequiredViewAsType(source, R.id.edt_vehicleMileage, "field 'edt_vehicleMileage'", EditText.class);
    target.edt_fuelFilled = Utils.findRequiredViewAsType(source, R.id.edt_fuelFilled, "field 'edt_fuelFilled'", EditText.class);
    target.edt_pricePerLitre = Utils.findRequiredViewAsType(source, R.id.edt_pricePerLitre, "field 'edt_pricePerLitre'", EditText.class);
    target.txt_totalPrice = Utils.findRequiredViewAsType(source, R.id.txt_totalPrice, "field 'txt_totalPrice'", TextView.class);
    target.txt_lastFilled = Utils.findRequiredViewAsType(source, R.id.txt_lastFilled, "field 'txt_lastFilled'", TextView.class);
    target.txt_lastFilledDate = Utils.findRequiredViewAsType(source, R.id.txt_lastFilledDate, "field 'txt_lastFilledDate'", TextView.class);
    target.txt_daysAgo = Utils.findRequiredViewAsType(source, R.id.txt_daysAgo, "field 'txt_daysAgo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_addFuelSubmit, "field 'img_addFuelSubmit' and method 'addFuelImageClick'");
    target.img_addFuelSubmit = Utils.castView(view, R.id.img_addFuelSubmit, "field 'img_addFuelSubmit'", AppCompatImageView.class);
    view7f0901b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFuelImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltFuelAddFragment target = this.target;
    // A second unbind call lands here and throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call trips the guard above.
    this.target = null;

    target.toggle_petrol = null;
    target.toggle_diesel = null;
    target.edt_vehicleMileage = null;
    target.edt_fuelFilled = null;
    target.edt_pricePerLitre = null;
    target.txt_totalPrice = null;
    target.txt_lastFilled = null;
    target.txt_lastFilledDate = null;
    target.txt_daysAgo = null;
    target.img_addFuelSubmit = null;

    // Removing the listeners releases the anonymous classes that hold the fragment, so the views
    // no longer reach it.
    view7f09044e.setOnClickListener(null);
    view7f09044e = null;
    view7f090440.setOnClickListener(null);
    view7f090440 = null;
    view7f0901b1.setOnClickListener(null);
    view7f0901b1 = null;
  }
}
