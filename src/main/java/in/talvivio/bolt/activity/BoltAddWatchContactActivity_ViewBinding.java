/*
 * Connects the add-watch-contact layout to its activity. The constructor stores a list and three
 * text inputs in the activity's fields. It gives each input a TextWatcher that forwards only
 * afterTextChanged, and gives three further views debounced click listeners that call one activity
 * handler each. Every listened-to view and watcher is also kept here, so that unbind, which may
 * run only once, can detach exactly those listeners and drop every reference.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAddWatchContactActivity_ViewBinding implements Unbinder {
  /**
   * Activity being wired; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private BoltAddWatchContactActivity target;

  private View view7f090121;

  /**
   * Kept so unbind can pass this very watcher instance to removeTextChangedListener; a freshly
   * made watcher would not match, and this one would stay attached.
   */
  private TextWatcher view7f090121TextWatcher;

  private View view7f090122;

  private TextWatcher view7f090122TextWatcher;

  private View view7f090125;

  private TextWatcher view7f090125TextWatcher;

  /**
   * Held only so unbind can clear its click listener; the activity has no field for this view.
   */
  private View view7f0901cd;

  private View view7f0900a7;

  private View view7f0900b0;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set,
   * or the required lookups throw.
   */
  public BoltAddWatchContactActivity_ViewBinding(BoltAddWatchContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltAddWatchContactActivity_ViewBinding(final BoltAddWatchContactActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not a
    // RecyclerView.
    target.watchContactsRecycler = Utils.findRequiredViewAsType(source, R.id.list_watchContacts, "field 'watchContactsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edt_watchAdminOne, "field 'adminNumber1' and method 'onAfterTextChangedAdminOne'");
    target.adminNumber1 = Utils.castView(view, R.id.edt_watchAdminOne, "field 'adminNumber1'", EditText.class);
    view7f090121 = view;
    // afterTextChanged runs for typed edits and for programmatic text changes alike, so the
    // activity handler also fires when code sets the text after binding.
    view7f090121TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChangedAdminOne(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090121TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_watchAdminTwo, "field 'adminNumber2' and method 'onAfterTextChangedAdminTwo'");
    target.adminNumber2 = Utils.castView(view, R.id.edt_watchAdminTwo, "field 'adminNumber2'", EditText.class);
    view7f090122 = view;
    view7f090122TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChangedAdminTwo(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090122TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_watchSOSNumber, "field 'sosNumber' and method 'onAfterTextChangedSOS'");
    target.sosNumber = Utils.castView(view, R.id.edt_watchSOSNumber, "field 'sosNumber'", EditText.class);
    view7f090125 = view;
    view7f090125TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChangedSOS(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090125TextWatcher);
    view = Utils.findRequiredView(source, R.id.img_goBackAddWatchContact, "method 'onClickGoBackAddWatchContact'");
    view7f0901cd = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks does not run the
    // back handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackAddWatchContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addMoreWatchContactsDetails, "method 'onClickAddMoreContacts'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddMoreContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saveAllWatchContactsDetails, "method 'onClickSaveContactsDetails'");
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveContactsDetails();
      }
    });
  }

  @Override
  public void unbind() {
    BoltAddWatchContactActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the activity holding no references to the bound views.
    target.watchContactsRecycler = null;
    target.adminNumber1 = null;
    target.adminNumber2 = null;
    target.sosNumber = null;

    ((TextView) view7f090121).removeTextChangedListener(view7f090121TextWatcher);
    // The watcher must be removed before this field is nulled; once the reference is gone it can
    // no longer be detached.
    view7f090121TextWatcher = null;
    view7f090121 = null;
    ((TextView) view7f090122).removeTextChangedListener(view7f090122TextWatcher);
    view7f090122TextWatcher = null;
    view7f090122 = null;
    ((TextView) view7f090125).removeTextChangedListener(view7f090125TextWatcher);
    view7f090125TextWatcher = null;
    view7f090125 = null;

    // These views only had a click listener set, so replacing it with null is all the cleanup they
    // need.
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
  }
}
