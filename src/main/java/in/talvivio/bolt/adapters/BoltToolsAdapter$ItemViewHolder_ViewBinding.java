/*
 * Puts a BoltToolsAdapter row's card, icon and label views into its view holder's fields, looked
 * up by id in the row's root view, and clears those fields again on unbind. A missing view or one
 * of another type throws while binding, and a second unbind throws too.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the card, icon and label of one BoltToolsAdapter row.
 */
public class BoltToolsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set while bound. Null means the bindings are already cleared.
   */
  private BoltToolsAdapter.ItemViewHolder target;

  @UiThread
  public BoltToolsAdapter$ItemViewHolder_ViewBinding(BoltToolsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.toolsItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_toolsItem, "field 'toolsItemLayout'", CardView.class);
    target.toolsItemImage = Utils.findRequiredViewAsType(source, R.id.img_toolsImage, "field 'toolsItemImage'", AppCompatImageView.class);
    target.toolsItemLabel = Utils.findRequiredViewAsType(source, R.id.text_toolsLabel, "field 'toolsItemLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltToolsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw rather than repeat.
    this.target = null;

    // Dropping these references keeps the holder from holding on to the row's views.
    target.toolsItemLayout = null;
    target.toolsItemImage = null;
    target.toolsItemLabel = null;
  }
}
