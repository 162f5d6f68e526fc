/*
 * Connects BoltShowHIdeGeofenceActivity's RecyclerView, ToggleButton and TextView fields to views
 * looked up under a root view, and routes clicks on the toggle and the back image to the
 * activity's handler methods. Each required lookup fails with a message naming the field or method
 * whose id is missing. The two clickable views are kept in view7f090360 and view7f0901de so that
 * unbind can remove their listeners later.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltShowHIdeGeofenceActivity_ViewBinding implements Unbinder {
    private BoltShowHIdeGeofenceActivity target;

    private View view7f090360;
    private View view7f0901de;

    public BoltShowHIdeGeofenceActivity_ViewBinding(BoltShowHIdeGeofenceActivity target) {
        // Uses the activity window's decor view as the root, so every id is searched in the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public BoltShowHIdeGeofenceActivity_ViewBinding(final BoltShowHIdeGeofenceActivity target, View
            source) {
        this.target = target;

        View view;
        target.mGeofenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_showHideGeofences, "field"
                + " 'mGeofenceRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.switch_selectDeselectAllGeofence, "field "
                + "'selectAllToggle' and method 'onClickSelectDelselectAllGeofence'");
        // The toggle is looked up once as a plain view for its listener and then cast, so the same
        // view serves both the field and the click method.
        target.selectAllToggle = Utils.castView(view, R.id.switch_selectDeselectAllGeofence, "field"
                + " 'selectAllToggle'", ToggleButton.class);
        view7f090360 = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the last one, so a
        // quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectDelselectAllGeofence();
            }
        });
        target.selectAllText = Utils.findRequiredViewAsType(source, R.id.text_selectAllGeofence, "field "
                + "'selectAllText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_goBackShowHideGeofence, "method "
                + "'onClickShowHideGeofence'");
        view7f0901de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowHideGeofence();
            }
        });
    }

    @Override
    public void unbind() {
        BoltShowHIdeGeofenceActivity target = this.target;
        // Clearing target first makes a second unbind throw; the fields and both listeners are
        // then nulled so the views no longer reference the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGeofenceRecyclerView = null;
        target.selectAllToggle = null;
        target.selectAllText = null;

        view7f090360.setOnClickListener(null);
        view7f090360 = null;
        view7f0901de.setOnClickListener(null);
        view7f0901de = null;
    }
}
