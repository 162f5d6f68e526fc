/*
 * Connects a BoltVehicleInfoActivity to the views in its layout, and later disconnects it. The
 * constructor finds each required view by id under a root view and checks its type. It then stores
 * the view in a field of the activity and, for views that drive behaviour, attaches a click or
 * item-selection listener that calls a method on the activity. Every view that receives a listener
 * is also kept in a private field here, because unbind needs those references to detach the
 * listeners after it nulls the activity's fields. Construction binds once; unbind may then run
 * once, and a second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.SearchableSpinner;

public class BoltVehicleInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set in the constructor and set back to null by unbind, which uses null to
   * detect that bindings were already cleared.
   */
  private BoltVehicleInfoActivity target;

  /**
   * Each private View field below holds one view that received a listener, so unbind can remove
   * that listener; views bound only to a field of the activity are not kept here.
   */
  private View view2131297256;

  private View view2131297248;

  private View view2131297258;

  private View view2131297264;

  private View view2131297249;

  private View view2131297261;

  private View view2131297265;

  /**
   * Stored as a plain View; it is cast to AdapterView whenever its item-selection listener is set
   * or cleared.
   */
  private View vehicleBrandSpinner;

  private View vehicleModelSpinner;

  private View view2131297250;

  private View view2131297259;

  private View view2131297254;

  private View view2131297253;

  private View view2131297262;

  private View view2131297263;

  private View view2131297260;

  private View view2131297251;

  private View view2131297252;

  private View view2131296884;

  private View view2131297266;

  private View view2131297257;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set, or the required lookups find nothing and fail.
   */
  public BoltVehicleInfoActivity_ViewBinding(BoltVehicleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Bindings run in a fixed order and every lookup is required, so the first missing or mistyped
   * view throws and leaves the remaining activity fields unassigned.
   */
  public BoltVehicleInfoActivity_ViewBinding(final BoltVehicleInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is absent under the root; the
    // description string names the field and method only to make that error readable.
    view = Utils.findRequiredView(source, R.id.text_vehicleNumber, "field 'vehicleNumberText' and method 'onClickVehicleNumber'");
    // castView checks that the same view is a TextView before storing it, so one lookup serves
    // both the field and the listener.
    target.vehicleNumberText = Utils.castView(view, R.id.text_vehicleNumber, "field 'vehicleNumberText'", TextView.class);
    view2131297256 = view;
    // The listener ignores the clicked view it receives and just calls the activity's handler, so
    // the handler must read any state from the activity's own fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_dateAdded, "field 'dateAddedText' and method 'onClickDateAdded'");
    target.dateAddedText = Utils.castView(view, R.id.text_dateAdded, "field 'dateAddedText'", TextView.class);
    view2131297248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_registrationCertificate, "field 'registrationCertificateText' and method 'onClickRegistrationCertificate'");
    target.registrationCertificateText = Utils.castView(view, R.id.text_registrationCertificate, "field 'registrationCertificateText'", TextView.class);
    view2131297258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistrationCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewPollutionImage, "field 'pollutionImageText' and method 'onClickPollutionCertificate'");
    target.pollutionImageText = Utils.castView(view, R.id.text_viewPollutionImage, "field 'pollutionImageText'", TextView.class);
    view2131297264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPollutionCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewInsuranceImage, "field 'insuranceImageText' and method 'onClickinsuranceCertificate'");
    target.insuranceImageText = Utils.castView(view, R.id.text_viewInsuranceImage, "field 'insuranceImageText'", TextView.class);
    view2131297249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickinsuranceCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_insuranceExpiryDate, "field 'insuranceDateText' and method 'onClickInsuranceExpiryDate'");
    target.insuranceDateText = Utils.castView(view, R.id.text_insuranceExpiryDate, "field 'insuranceDateText'", TextView.class);
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInsuranceExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_pollutionExpiryDate, "field 'pollutionDateText' and method 'onClickPollutionExpiryDate'");
    target.pollutionDateText = Utils.castView(view, R.id.text_pollutionExpiryDate, "field 'pollutionDateText'", TextView.class);
    view2131297265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPollutionExpiryDate();
      }
    });
    // These two views are bound only as fields, with no listener, so nothing about them is kept
    // here and unbind only nulls the activity's fields.
    target.subscriptionDateText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionExpiryDate, "field 'subscriptionDateText'", TextView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.text_vehicleNameSubscriptionHeader, "field 'headerText'", TextView.class);
    // The spinner is cast to SearchableSpinner for the field but treated as an AdapterView for its
    // listener, so the view must be both.
    view = Utils.findRequiredView(source, R.id.spinner_vehicleBrand, "field 'spinnerVehicleBrand' and method 'selectVehicleBrand'");
    target.spinnerVehicleBrand = Utils.castView(view, R.id.spinner_vehicleBrand, "field 'spinnerVehicleBrand'", SearchableSpinner.class);
    // onItemSelected drops the position and id it is given, so selectVehicleBrand must read the
    // current choice from spinnerVehicleBrand itself.
    vehicleBrandSpinner = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectVehicleBrand();
      }

      // Losing the selection calls nothing on the activity, so a cleared spinner leaves whatever
      // state the last selection set.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Same pattern as the brand spinner, forwarding each selection to selectVehicleModel.
    view = Utils.findRequiredView(source, R.id.spinner_vehicleModel, "field 'spinnerVehicleModel' and method 'selectVehicleModel'");
    target.spinnerVehicleModel = Utils.castView(view, R.id.spinner_vehicleModel, "field 'spinnerVehicleModel'", SearchableSpinner.class);
    vehicleModelSpinner = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectVehicleModel();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The remaining click bindings follow the same find, cast, store, listen pattern, and each
    // view forwards to its own handler on the activity.
    view = Utils.findRequiredView(source, R.id.text_fitnessExpiryDate, "field 'text_fitnessExpiryDate' and method 'onClickFitnessExpiryDate'");
    target.text_fitnessExpiryDate = Utils.castView(view, R.id.text_fitnessExpiryDate, "field 'text_fitnessExpiryDate'", TextView.class);
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFitnessExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_nationalPermitExpiryDate, "field 'text_nationalPermitExpiryDate' and method 'onClickNationalExpiryDate'");
    target.text_nationalPermitExpiryDate = Utils.castView(view, R.id.text_nationalPermitExpiryDate, "field 'text_nationalPermitExpiryDate'", TextView.class);
    view2131297262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNationalExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_5YearsPermitExpiryDate, "field 'text_5YearsPermitExpiryDate' and method 'onClickYearExpiryDate'");
    target.text_5YearsPermitExpiryDate = Utils.castView(view, R.id.text_5YearsPermitExpiryDate, "field 'text_5YearsPermitExpiryDate'", TextView.class);
    view2131297263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYearExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_taxExpiryDate, "field 'text_taxExpiryDate' and method 'onClickTaxExpiryDate'");
    target.text_taxExpiryDate = Utils.castView(view, R.id.text_taxExpiryDate, "field 'text_taxExpiryDate'", TextView.class);
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTaxExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewFitnessImage, "field 'text_viewFitnessImage' and method 'onViewFitnessImage'");
    target.text_viewFitnessImage = Utils.castView(view, R.id.text_viewFitnessImage, "field 'text_viewFitnessImage'", TextView.class);
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewFitnessImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewNationalPermitImage, "field 'text_viewNationalPermitImage' and method 'onViewNationalPermitImage'");
    target.text_viewNationalPermitImage = Utils.castView(view, R.id.text_viewNationalPermitImage, "field 'text_viewNationalPermitImage'", TextView.class);
    view2131297252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNationalPermitImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view5YearsPermitImage, "field 'text_view5YearsPermitImage' and method 'onView5YearPermitImage'");
    target.text_view5YearsPermitImage = Utils.castView(view, R.id.text_view5YearsPermitImage, "field 'text_view5YearsPermitImage'", TextView.class);
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView5YearPermitImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewTaxImage, "field 'text_viewTaxImage' and method 'onViewTaxImage'");
    target.text_viewTaxImage = Utils.castView(view, R.id.text_viewTaxImage, "field 'text_viewTaxImage'", TextView.class);
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTaxImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_plateNumber, "field 'text_plateNumber' and method 'onClickPlateNumber'");
    target.text_plateNumber = Utils.castView(view, R.id.text_plateNumber, "field 'text_plateNumber'", TextView.class);
    view2131297266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlateNumber();
      }
    });
    // The layout id is text_chasisNumber while the activity field is text_chassisNumber; renaming
    // either side means updating this lookup and cast to match.
    view = Utils.findRequiredView(source, R.id.text_chasisNumber, "field 'text_chassisNumber' and method 'onClickChassisNumber'");
    target.text_chassisNumber = Utils.castView(view, R.id.text_chasisNumber, "field 'text_chassisNumber'", TextView.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChassisNumber();
      }
    });
    // The driver views and their container are bound as fields only, with no listener.
    target.text_driverNumber = Utils.findRequiredViewAsType(source, R.id.text_driverNumber, "field 'text_driverNumber'", TextView.class);
    target.text_driverName = Utils.findRequiredViewAsType(source, R.id.text_driverName, "field 'text_driverName'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driverInfo, "field 'driverInfo'", LinearLayout.class);
    // The back image binds only a method, so the activity has no field for it and unbind just
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.img_goBackVehicleInfo, "method 'onClickGoBackVehicleInfo'");
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackVehicleInfo();
      }
    });
    // Likewise bound for its click only; onClickRenewSubscription receives no view.
    view = Utils.findRequiredView(source, R.id.text_renewSubscription, "method 'onClickRenewSubscription'");
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRenewSubscription();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method can still
    // null the activity's fields.
    BoltVehicleInfoActivity target = this.target;
    // A second call finds target null and throws, rather than touching views whose references were
    // already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding the views after unbind, and any later
    // use of these fields inside the activity sees null.
    target.vehicleNumberText = null;
    target.dateAddedText = null;
    target.registrationCertificateText = null;
    target.pollutionImageText = null;
    target.insuranceImageText = null;
    target.insuranceDateText = null;
    target.pollutionDateText = null;
    target.subscriptionDateText = null;
    target.headerText = null;
    target.spinnerVehicleBrand = null;
    target.spinnerVehicleModel = null;
    target.text_fitnessExpiryDate = null;
    target.text_nationalPermitExpiryDate = null;
    target.text_5YearsPermitExpiryDate = null;
    target.text_taxExpiryDate = null;
    target.text_viewFitnessImage = null;
    target.text_viewNationalPermitImage = null;
    target.text_view5YearsPermitImage = null;
    target.text_viewTaxImage = null;
    target.text_plateNumber = null;
    target.text_chassisNumber = null;
    target.text_driverNumber = null;
    target.text_driverName = null;
    target.driverInfo = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the activity and would otherwise keep it reachable from the views. The two spinners
    // are handled the same way with setOnItemSelectedListener(null).
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131297248.setOnClickListener(null);
    view2131297248 = null;
    view2131297258.setOnClickListener(null);
    view2131297258 = null;
    view2131297264.setOnClickListener(null);
    view2131297264 = null;
    view2131297249.setOnClickListener(null);
    view2131297249 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    ((AdapterView<?>) vehicleBrandSpinner).setOnItemSelectedListener(null);
    vehicleBrandSpinner = null;
    ((AdapterView<?>) vehicleModelSpinner).setOnItemSelectedListener(null);
    vehicleModelSpinner = null;
    view2131297253.setOnClickListener(null);
    view2131297253 = null;
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131297263.setOnClickListener(null);
    view2131297263 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297266.setOnClickListener(null);
    view2131297266 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    // The back image and renew views are cleared last; they have no activity field to null above.
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
  }
}
