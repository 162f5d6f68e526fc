/*
 * Connects BoltStreamVehicleListActivity to its layout. The constructor finds the RecyclerView for
 * mVehicleList and wires a debounced click on the back image to onClickGoBackStreamList. It also
 * attaches a TextWatcher that forwards each text change to the activity's onTextChanged. unbind
 * reverses every step and can succeed only once.
 */
package in.talvivio.bolt.activity.livestreaming;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltStreamVehicleListActivity_ViewBinding implements Unbinder {
  private BoltStreamVehicleListActivity target;

  /**
   * The clicked and edited views are kept so unbind can detach exactly the listeners added here.
   */
  private View view7f0901e2;

  private View view7f09010f;

  private TextWatcher view7f09010fTextWatcher;

  public BoltStreamVehicleListActivity_ViewBinding(BoltStreamVehicleListActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BoltStreamVehicleListActivity_ViewBinding(final BoltStreamVehicleListActivity target,
      View source) {
    this.target = target;

    View view;
    // The "required" lookups fail with the quoted description if the id is absent from the source
    // view.
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicleStreamList, "field 'mVehicleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackStreamVehicleList, "method 'onClickGoBackStreamList'");
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackStreamList();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchStreamVehicleList, "method 'onTextChanged'");
    view7f09010f = view;
    view7f09010fTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is passed on; the start, before and count arguments are dropped.
        target.onTextChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09010fTextWatcher);
  }

  @Override
  public void unbind() {
    BoltStreamVehicleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the IllegalStateException above.
    this.target = null;

    target.mVehicleList = null;

    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    ((TextView) view7f09010f).removeTextChangedListener(view7f09010fTextWatcher);
    view7f09010fTextWatcher = null;
    view7f09010f = null;
  }
}
