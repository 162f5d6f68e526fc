/*
 * Looks up the profile screen's views inside a root view, stores the text views into the
 * activity's fields, and routes clicks on six of them to the activity's handler methods. The
 * constructor does every lookup at once and fails fast if a required view is missing or has the
 * wrong type. unbind() reverses both steps and may run once per binding. The private View fields
 * exist only so unbind() can detach the listeners the constructor attached.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltProfileActivity_ViewBinding implements Unbinder {
  private BoltProfileActivity target;

  private View view7f0a0218;

  private View view7f0a0250;

  private View view7f0a0296;

  private View viewSource;

  private View view7f0a029c;

  private View view7f0a028f;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set, or the required lookups below throw.
   */
  public BoltProfileActivity_ViewBinding(BoltProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description of the field and handler that need the view; it becomes part
   * of the exception message when the id is absent or its view is not a TextView.
   */
  public BoltProfileActivity_ViewBinding(final BoltProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_name, "field 'mOwnerName' and method 'onClickChangUsername'");
    target.mOwnerName = Utils.castView(view, R.id.text_name, "field 'mOwnerName'", TextView.class);
    view7f0a0218 = view;
    // The debouncing listener drops further clicks until the main thread has finished the current
    // one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_email, "field 'email' and method 'onClickChangEmail'");
    target.email = Utils.castView(view, R.id.text_email, "field 'email'", TextView.class);
    view7f0a0250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_resetPassword, "field 'resetPassword' and method 'onClickResetPassword'");
    target.resetPassword = Utils.castView(view, R.id.text_resetPassword, "field 'resetPassword'", TextView.class);
    view7f0a0296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });
    // These three views are only fields with no click handling, so the type-checked lookup is used
    // and no View is kept for unbind().
    target.noOfVehicles = Utils.findRequiredViewAsType(source, R.id.text_noOfVehicles, "field 'noOfVehicles'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.text_appVersion, "field 'appVersion'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_userName, "field 'textUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_view_image, "field 'text_view_image' and method 'onViewImageClick'");
    target.text_view_image = Utils.castView(view, R.id.text_view_image, "field 'text_view_image'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewImageClick();
      }
    });
    // The back arrow is needed only for its click, so it goes into no activity field, only into
    // the binding's field for later listener removal.
    view = Utils.findRequiredView(source, R.id.img_goBackProfilePage, "method 'onClickGoBackProfile'");
    view7f0a029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_numberOfVehicles, "method 'onClickNumberOfVehicles'");
    view7f0a028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumberOfVehicles();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then nulling target makes a second unbind() fail with IllegalStateException
    // rather than silently repeating.
    BoltProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOwnerName = null;
    target.email = null;
    target.resetPassword = null;
    target.noOfVehicles = null;
    target.appVersion = null;
    target.textUserName = null;
    target.text_view_image = null;

    // Each anonymous listener captures the activity, so removing them stops the views from keeping
    // it reachable after unbinding.
    view7f0a0218.setOnClickListener(null);
    view7f0a0218 = null;
    view7f0a0250.setOnClickListener(null);
    view7f0a0250 = null;
    view7f0a0296.setOnClickListener(null);
    view7f0a0296 = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
    view7f0a029c.setOnClickListener(null);
    view7f0a029c = null;
    view7f0a028f.setOnClickListener(null);
    view7f0a028f = null;
  }
}
