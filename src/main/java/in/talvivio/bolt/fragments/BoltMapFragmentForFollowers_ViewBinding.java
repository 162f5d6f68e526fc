/*
 * Wires the car image view of the followers map fragment to its field and to a click handler, and
 * undoes both on unbind. The constructor finds the view in source, casts it, stores it in the
 * field and in view7f090161, and routes debounced clicks to onClickViewCar. unbind must come after
 * the constructor, and only once.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds viewCar and its click handler of BoltMapFragmentForFollowers to the views in source.
 */
public class BoltMapFragmentForFollowers_ViewBinding implements Unbinder {
    private BoltMapFragmentForFollowers target;

    private View view7f090161;

    public BoltMapFragmentForFollowers_ViewBinding(final BoltMapFragmentForFollowers target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_viewCar, "field 'viewCar' and method 'onClickViewCar'");
        target.viewCar = Utils.castView(view, R.id.img_viewCar, "field 'viewCar'", AppCompatImageView.class);
        view7f090161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewCar();
            }
        });
    }

    @Override
    public void unbind() {
        BoltMapFragmentForFollowers target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewCar = null;

        view7f090161.setOnClickListener(null);
        view7f090161 = null;
    }
}
