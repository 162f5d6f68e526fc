/*
 * Connects the immobilize confirmation screen to its activity. The constructor stores four
 * required EditText views in the activity's fields. It also attaches debounced click handlers to
 * two image views, one going back and one confirming. Those two image views are kept privately so
 * unbind can remove their listeners. unbind clears the target first, so calling it again throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltConfirmImmobilizeActivity_ViewBinding implements Unbinder {
  private BoltConfirmImmobilizeActivity target;

  private View imgGoBackConfirmImmobilize;

  private View imgImmobilizeConfirm;

  public BoltConfirmImmobilizeActivity_ViewBinding(BoltConfirmImmobilizeActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BoltConfirmImmobilizeActivity_ViewBinding(final BoltConfirmImmobilizeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step. It throws, naming the field, if the
    // id is missing or the view is not an EditText.
    target.mConfirm1 = Utils.findRequiredViewAsType(source, R.id.edt_immobilizeConfirm1, "field 'mConfirm1'", EditText.class);
    target.mConfirm2 = Utils.findRequiredViewAsType(source, R.id.edt_immobilizeConfirm2, "field 'mConfirm2'", EditText.class);
    target.mConfirm3 = Utils.findRequiredViewAsType(source, R.id.edt_immobilizeConfirm3, "field 'mConfirm3'", EditText.class);
    target.mConfirm4 = Utils.findRequiredViewAsType(source, R.id.edt_immobilizeConfirm4, "field 'mConfirm4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_goBackConfirmImmobilize, "method 'onClickGoBack'");
    imgGoBackConfirmImmobilize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoBack();
      }
    });
    // Keeps the handler name's spelling as it stands, since the listener calls that exact method.
    view = Utils.findRequiredView(source, R.id.img_immobilizeConfirm, "method 'onCLickConfirmation'");
    imgImmobilizeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickConfirmation();
      }
    });
  }

  @Override
  public void unbind() {
    BoltConfirmImmobilizeActivity target = this.target;
    // A second unbind throws here instead of failing on already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the four input fields so the activity no longer holds these views after unbinding.
    target.mConfirm1 = null;
    target.mConfirm2 = null;
    target.mConfirm3 = null;
    target.mConfirm4 = null;

    imgGoBackConfirmImmobilize.setOnClickListener(null);
    imgGoBackConfirmImmobilize = null;
    imgImmobilizeConfirm.setOnClickListener(null);
    imgImmobilizeConfirm = null;
  }
}
