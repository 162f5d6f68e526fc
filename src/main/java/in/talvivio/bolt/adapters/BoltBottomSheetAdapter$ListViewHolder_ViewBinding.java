/*
 * Looks up the three row views of a BoltBottomSheetAdapter list holder inside the row's view and
 * stores them in the holder's fields, and unbind clears them again. The constructor must run
 * before those fields are read, and unbind may run only once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the icon, name and status of one BoltBottomSheetAdapter row.
 */
public class BoltBottomSheetAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltBottomSheetAdapter.ListViewHolder target;

  @UiThread
  public BoltBottomSheetAdapter$ListViewHolder_ViewBinding(BoltBottomSheetAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or names a view of another class, so a
    // layout missing any of these three views fails here rather than later.
    target.img_event = Utils.findRequiredViewAsType(source, R.id.img_event, "field 'img_event'", AppCompatImageView.class);
    target.event_type = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'event_type'", TextView.class);
    target.event_status = Utils.findRequiredViewAsType(source, R.id.event_status, "field 'event_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltBottomSheetAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_event = null;
    target.event_type = null;
    target.event_status = null;
  }
}
