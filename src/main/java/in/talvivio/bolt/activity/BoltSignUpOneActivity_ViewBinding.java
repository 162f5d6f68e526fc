/*
 * Wires a sign-up activity's fields to views found under a root view, and sends four debounced
 * clicks to the activity's methods. The constructor fills the activity's fields and installs the
 * listeners. unbind then clears those fields and detaches the listeners. The four view fields keep
 * the clicked views reachable after the activity's fields are nulled. Binding happens once per
 * instance, and a second unbind throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

import in.talvivio.bolt.R;

/**
 * Connects the sign-up fields, the country picker, the password icons and the four clicks to
 * BoltSignUpOneActivity. unbind releases them.
 */
public class BoltSignUpOneActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private BoltSignUpOneActivity target;

  /**
   * Kept so unbind can remove the click listener installed on this view; the next three fields
   * serve the same purpose for the other clicked views.
   */
  private View view7f0902a1;

  private View view7f0902a2;

  private View view7f0902a3;

  private View view7f0902a4;

  @UiThread
  public BoltSignUpOneActivity_ViewBinding(BoltSignUpOneActivity target) {
    // With no root given, lookups start at the window's decor view, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoltSignUpOneActivity_ViewBinding(final BoltSignUpOneActivity target, View source) {
    this.target = target;

    View view;
    target.edt_SignUpUsername = Utils.findRequiredViewAsType(source, R.id.edt_SignUpUsername, "field 'edt_SignUpUsername'", EditText.class);
    target.edt_signupPassword = Utils.findRequiredViewAsType(source, R.id.edt_signupPassword, "field 'edt_signupPassword'", EditText.class);
    target.edt_signupConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_signupConfirmPassword, "field 'edt_signupConfirmPassword'", EditText.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    // The description string is only used in the error raised when the id is missing from the
    // layout; here one view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.password_toggle, "field 'password_toggle' and method 'password_toggle_method'");
    target.password_toggle = Utils.castView(view, R.id.password_toggle, "field 'password_toggle'", AppCompatImageView.class);
    view7f0902a1 = view;
    // The debouncing listener forwards to doClick, so a rapid double tap runs the toggle method
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.password_toggle_method();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_password_toggle, "field 'confirm_password_toggle' and method 'confirm_password_toggle_method'");
    target.confirm_password_toggle = Utils.castView(view, R.id.confirm_password_toggle, "field 'confirm_password_toggle'", AppCompatImageView.class);
    view7f0902a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm_password_toggle_method();
      }
    });
    target.password_correction = Utils.findRequiredViewAsType(source, R.id.password_correction, "field 'password_correction'", AppCompatImageView.class);
    target.confirm_password_correction = Utils.findRequiredViewAsType(source, R.id.confirm_password_correction, "field 'confirm_password_correction'", AppCompatImageView.class);
    // This view and the submit button are bound for clicks only; no activity field points at them,
    // so the stored view field is their only reference here.
    view = Utils.findRequiredView(source, R.id.img_signupOneGoBack, "method 'OnClickGoBack'");
    view7f0902a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'signUpSubmit'");
    view7f0902a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltSignUpOneActivity target = this.target;
    // Clearing twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_SignUpUsername = null;
    target.edt_signupPassword = null;
    target.edt_signupConfirmPassword = null;
    target.ccp = null;
    target.password_toggle = null;
    target.confirm_password_toggle = null;
    target.password_correction = null;
    target.confirm_password_correction = null;

    // Each listener captures the activity, so leaving it set would keep the activity reachable
    // from the view after unbinding.
    view7f0902a1.setOnClickListener(null);
    view7f0902a1 = null;
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
    view7f0902a3.setOnClickListener(null);
    view7f0902a3 = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
  }
}
