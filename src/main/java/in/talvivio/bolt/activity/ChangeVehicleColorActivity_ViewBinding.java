/*
 * Binds ChangeVehicleColorActivity's seek bar and preview image, found in the given root view,
 * into the activity's fields. Clicks on the save view are routed to setPreferences through a
 * debouncing listener, which filters rapid repeat taps. unbind clears the fields and detaches the
 * listener, and calling it a second time throws IllegalStateException.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ChangeVehicleColorActivity_ViewBinding implements Unbinder {
    private ChangeVehicleColorActivity target;

    private View view2131297082;

    public ChangeVehicleColorActivity_ViewBinding(ChangeVehicleColorActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeVehicleColorActivity_ViewBinding(final ChangeVehicleColorActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the field name if the id is absent from the layout or the view is not a
        // SeekBar.
        target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSeekBar, "field 'colorSeekBar'", SeekBar.class);
        target.vehiclePreview = Utils.findRequiredViewAsType(source, R.id.vehiclePreview, "field 'vehiclePreview'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.setPreferences, "method 'setPreferences'");
        // Kept so that unbind can detach the click listener.
        view2131297082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPreferences();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeVehicleColorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbinding, these fields are null in the activity, so code that still uses them
        // would throw.
        target.colorSeekBar = null;
        target.vehiclePreview = null;

        view2131297082.setOnClickListener(null);
        view2131297082 = null;


    }


}
