/*
 * Connects AddDeviceDetailsActivity's views to its fields and routes their events to its handler
 * methods, then undoes both on unbind. The constructor looks up each required view under a root
 * view and stores it on the activity. It attaches click listeners to the scan image, the add
 * button and the skip text, and item-selected listeners to the brand and model spinners. It keeps
 * its own reference to each view that got a listener, so unbind can detach them after clearing the
 * activity's fields.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.SearchableSpinner;

public class AddDeviceDetailsActivity_ViewBinding implements Unbinder {
    private AddDeviceDetailsActivity target;

    private View view7f090205;
    private View view7f090346;
    private View view7f090347;
    private View view7f0900a5;
    private View view7f090483;

    @UiThread
    public AddDeviceDetailsActivity_ViewBinding(AddDeviceDetailsActivity target) {
        // With no root given, views are looked up under the window's decor view, so the activity's
        // content must already be set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDeviceDetailsActivity_ViewBinding(final AddDeviceDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.edt_plateNumber = Utils.findRequiredViewAsType(source, R.id.edt_plateNumber, "field 'edt_plateNumber'", AppCompatEditText.class);
        target.edt_chassiNumber = Utils.findRequiredViewAsType(source, R.id.edt_chassiNumber, "field 'edt_chassiNumber'", AppCompatEditText.class);
        // A view bound to a field and also wired to a method is looked up once and used for both.
        view = Utils.findRequiredView(source, R.id.img_scan_chassiNumber, "field 'img_scan_chassiNumber' and method 'scanChassiNumber'");
        target.img_scan_chassiNumber = Utils.castView(view, R.id.img_scan_chassiNumber, "field 'img_scan_chassiNumber'", AppCompatImageView.class);
        view7f090205 = view;
        // Debouncing ignores a repeat click that comes right after an accepted one, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanChassiNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_vehicleBrand, "field 'spinnerVehicleBrand' and method 'selectVehicleBrand'");
        target.spinnerVehicleBrand = Utils.castView(view, R.id.sp_vehicleBrand, "field 'spinnerVehicleBrand'", SearchableSpinner.class);
        view7f090346 = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.selectVehicleBrand();
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_vehicleModel, "field 'spinnerVehicleModel' and method 'selectVehicleModel'");
        target.spinnerVehicleModel = Utils.castView(view, R.id.sp_vehicleModel, "field 'spinnerVehicleModel'", SearchableSpinner.class);
        view7f090347 = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.selectVehicleModel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // These two views have no field on the activity, so only this class holds them.
        view = Utils.findRequiredView(source, R.id.btn_addDeviceDetails, "method 'addDeviceDetails'");
        view7f0900a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDeviceDetails();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_skip_device_register, "method 'skipDeviceRegister'");
        view7f090483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipDeviceRegister();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AddDeviceDetailsActivity target = this.target;
        // A second unbind fails at once instead of detaching listeners from views already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_plateNumber = null;
        target.edt_chassiNumber = null;
        target.img_scan_chassiNumber = null;
        target.spinnerVehicleBrand = null;
        target.spinnerVehicleModel = null;

        // Removing the listeners stops the views from calling into the released activity.
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        ((AdapterView<?>) view7f090346).setOnItemSelectedListener(null);
        view7f090346 = null;
        ((AdapterView<?>) view7f090347).setOnItemSelectedListener(null);
        view7f090347 = null;
        view7f0900a5.setOnClickListener(null);
        view7f0900a5 = null;
        view7f090483.setOnClickListener(null);
        view7f090483 = null;
    }
}
