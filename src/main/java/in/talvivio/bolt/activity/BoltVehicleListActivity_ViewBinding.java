/*
 * Binds a BoltVehicleListActivity's list view, back button and search field, and unbinds them. The
 * constructor stores the RecyclerView in the activity, attaches a click listener to the back image
 * and a TextWatcher to the search field, and keeps each in a field. unbind nulls the list field,
 * clears the click listener and removes the exact watcher instance that was added.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltVehicleListActivity_ViewBinding implements Unbinder {
  private BoltVehicleListActivity target;

  private View view2131296741;

  private View view2131296529;

  /**
   * Kept because removeTextChangedListener removes only the same instance that was added; a new
   * watcher would not match.
   */
  private TextWatcher view2131296529TextWatcher;

  public BoltVehicleListActivity_ViewBinding(BoltVehicleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltVehicleListActivity_ViewBinding(final BoltVehicleListActivity target, View source) {
    this.target = target;

    View view;
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicleExpiryList, "field 'mVehicleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackVehicleList, "method 'onClickGoBack'");
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleList, "method 'onTextChanged'");
    view2131296529 = view;
    // Only onTextChanged forwards, passing the whole current text; beforeTextChanged and
    // afterTextChanged do nothing.
    view2131296529TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296529TextWatcher);
  }

  @Override
  public void unbind() {
    BoltVehicleListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleList = null;

    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    ((TextView) view2131296529).removeTextChangedListener(view2131296529TextWatcher);
    view2131296529TextWatcher = null;
    view2131296529 = null;
  }
}
