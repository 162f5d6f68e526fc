/*
 * Connects the mobilized-vehicle fragment to its inflated layout through ButterKnife. The
 * constructor looks up the vehicle RecyclerView, wires a click handler on the mobilize-all image
 * and attaches a text watcher to the search field; unbind reverses each of these steps. The
 * constructor runs on the UI thread once the layout exists, and unbind may be called only once.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltMobilizedVehicleFragment_ViewBinding implements Unbinder {
  private BoltMobilizedVehicleFragment target;

  private View view7f0901e9;

  private View view7f09010d;

  /**
   * Kept as the exact watcher instance because removeTextChangedListener removes by identity, so a
   * newly built watcher would not match in unbind.
   */
  private TextWatcher view7f09010dTextWatcher;

  @UiThread
  public BoltMobilizedVehicleFragment_ViewBinding(final BoltMobilizedVehicleFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted description, if the id is missing from the
    // layout or the view is not a RecyclerView.
    target.mMobilizedVehicleRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_mobilizeVehicleList, "field 'mMobilizedVehicleRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_immobilizeAllVehicles, "method 'onClickMobilizeAllVehicles'");
    view7f0901e9 = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs, so a quick double
    // tap calls onClickMobilizeAllVehicles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizeAllVehicles();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchMobilizedVehicle, "method 'onTextChanged'");
    view7f09010d = view;
    view7f09010dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09010dTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltMobilizedVehicleFragment target = this.target;
    // A second unbind fails here instead of calling methods on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobilizedVehicleRecyclerView = null;

    view7f0901e9.setOnClickListener(null);
    view7f0901e9 = null;
    ((TextView) view7f09010d).removeTextChangedListener(view7f09010dTextWatcher);
    view7f09010dTextWatcher = null;
    view7f09010d = null;
  }
}
