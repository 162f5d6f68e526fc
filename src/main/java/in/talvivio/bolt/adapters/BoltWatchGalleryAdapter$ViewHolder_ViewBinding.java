/*
 * Butter Knife binding for a gallery row. The constructor stores the preview image found in the
 * inflated view, failing with an IllegalStateException that names the field if the id is missing
 * or the view is not an AppCompatImageView. unbind clears the target and the field, and throws if
 * run twice.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the preview image of one BoltWatchGalleryAdapter row.
 */
public class BoltWatchGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltWatchGalleryAdapter.ViewHolder target;

  @UiThread
  public BoltWatchGalleryAdapter$ViewHolder_ViewBinding(BoltWatchGalleryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.img_watchUserImagesPreview, "field 'imagePreview'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltWatchGalleryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
  }
}
