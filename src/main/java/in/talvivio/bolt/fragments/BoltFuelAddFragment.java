/*
 * Records a fuel fill for one device. onCreate reads the device id and total distance from the
 * arguments and fixes the date string. onCreateView prefills from the last stored entry and wires
 * watchers that keep the total price and the mileage-edited flag current. addFuelImageClick
 * validates the fields, adds fuel estimated left from the previous fill, stores a new BoltFuelPojo
 * through RealmManager and finishes the activity. The fields deviceId, totalDistance, new_mileage
 * and mileageChanged carry values between these steps.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class BoltFuelAddFragment extends Fragment {

    /**
     * The two toggles are kept exclusive by the click handlers below; the diesel one decides
     * fuelType on submit.
     */
    @BindView(R.id.toggle_petrol)
    ToggleButton toggle_petrol;

    @BindView(R.id.toggle_diesel)
    ToggleButton toggle_diesel;

    @BindView(R.id.img_addFuelSubmit)
    AppCompatImageView img_addFuelSubmit;

    @BindView(R.id.edt_vehicleMileage)
    EditText edt_vehicleMileage;

    @BindView(R.id.edt_fuelFilled)
    EditText edt_fuelFilled;

    @BindView(R.id.edt_pricePerLitre)
    EditText edt_pricePerLitre;

    @BindView(R.id.txt_totalPrice)
    TextView txt_totalPrice;

    @BindView(R.id.txt_lastFilledDate)
    TextView txt_lastFilledDate;

    @BindView(R.id.txt_daysAgo)
    TextView txt_daysAgo;

    @BindView(R.id.txt_lastFilled)
    TextView txt_lastFilled;

    Context context;

    SessionManager sessionManager;
    /**
     * deviceId and totalDistance stay 0 when no arguments are given.
     */
    int deviceId = 0;
    /**
     * Divided by 1000 wherever it is compared with, or stored as, an entry's distance.
     */
    double totalDistance = 0;
    /**
     * Set from the last entry in onCreateView, or from the typed value on a first entry. It is
     * saved only when the mileage field was not edited.
     */
    double new_mileage=0;
    String fuelType = "Diesel";

    /**
     * Becomes true after any edit of the mileage field, and is reset to false on each submit.
     */
    boolean mileageChanged;

    Date currentDate;

    String formattedDate;

    /**
     * Uses the device's default locale for the date text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public BoltFuelAddFragment() {
        // Required empty public constructor


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            // getInt and getDouble return 0 for keys that are absent.
            deviceId = getArguments().getInt("deviceId");
            totalDistance = getArguments().getDouble("totalDistance");
        }
        currentDate = Calendar.getInstance().getTime();
        // Computed once per fragment, so every entry saved from this screen carries the date on
        // which the fragment was created.
        formattedDate = dateFormat.format(currentDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bolt_fuel_add, container, false);

        ButterKnife.bind(this,view);

        sessionManager = SessionManager.getInstance(context);
        // Starts false because the prefill below runs before the mileage watcher is attached.
        mileageChanged = false;

        BoltFuelPojo boltFuelPojo = RealmManager.getInstance().getLastFuelEntry(deviceId,sessionManager.getUserId());
        if(boltFuelPojo!=null){
            txt_daysAgo.setVisibility(View.VISIBLE);
            // matches is a whole-string pattern, so only exactly "Diesel" checks the diesel
            // toggle; any other stored type checks petrol.
            if(boltFuelPojo.getFuelType().matches("Diesel")) {
                toggle_diesel.setChecked(true);
                toggle_petrol.setChecked(false);
            } else {
                toggle_diesel.setChecked(false);
                toggle_petrol.setChecked(true);
            }

            // Prefilled before the watcher exists, so this setText does not count as an edit.
            edt_vehicleMileage.setText(boltFuelPojo.getMileage());

            edt_fuelFilled.setText("");
            edt_pricePerLitre.setText("");

            txt_lastFilled.setText(boltFuelPojo.getLastFilled());
            txt_lastFilledDate.setText(boltFuelPojo.getLastFillDate());

            long timestamp = boltFuelPojo.getTimestamp();
            long now = System.currentTimeMillis();

            TimeDifference difference = new TimeDifference(now,timestamp,true);
            txt_daysAgo.setText(difference.getDifferenceString());

            double old_distance = 0;

            // A missing or empty stored distance counts as 0.
            if(boltFuelPojo.getTotalDistance() != null && !boltFuelPojo.getTotalDistance().equals("")){
                old_distance = Double.parseDouble(boltFuelPojo.getTotalDistance());
            }

            // For example, totalDistance 15000 gives 15, and a stored distance of 10 leaves 5
            // travelled.
            double distance_travelled = (totalDistance/1000) - old_distance;
            double old_fuel_filled;

            if(boltFuelPojo.getFuelFilled() != null && !boltFuelPojo.getFuelFilled().equals("")) {
                old_fuel_filled = Double.parseDouble(boltFuelPojo.getFuelFilled());
                // With a stored mileage of 20 and 5 travelled, fuelConsumed is 0.25 and
                // new_mileage is 5 / 0.25 = 20.
                double fuelConsumed = distance_travelled / Double.parseDouble(boltFuelPojo.getMileage());
                new_mileage = distance_travelled / fuelConsumed;
                // Without a kilometre since the last fill this is 0/0; the last mileage stands.
                if(Double.isNaN(new_mileage)) new_mileage = Double.parseDouble(boltFuelPojo.getMileage());

                // A zero or negative result is set to 0.
                if(new_mileage<=0) {
                    new_mileage = 0;
                }
            }
        }
        else{
            txt_daysAgo.setVisibility(View.GONE);
        }


        // The total price is recalculated only while both amount fields hold a number (a lone
        // point is not one yet), e.g. 10 × 95.5 = 955.0.
        edt_fuelFilled.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String t = s.toString().trim();
                if(!t.replace(".", "").isEmpty() && !edt_pricePerLitre.getText().toString().trim().replace(".", "").isEmpty()) {
                    double fuelFilled = Double.parseDouble(t);
                    double pricePerLitre = Double.parseDouble(edt_pricePerLitre.getText().toString().trim());
                    double totalPrice = fuelFilled * pricePerLitre;
                    txt_totalPrice.setText(String.valueOf(totalPrice));
                }
            }
        });

        edt_pricePerLitre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String t = s.toString().trim();
                if(!t.replace(".", "").isEmpty() && !edt_fuelFilled.getText().toString().trim().replace(".", "").isEmpty()) {
                    double pricePerLitre = Double.parseDouble(t);
                    double fuelFilled = Double.parseDouble(edt_fuelFilled.getText().toString().trim());
                    double totalPrice = pricePerLitre * fuelFilled;
                    txt_totalPrice.setText(String.valueOf(totalPrice));
                }
            }
        });

        edt_vehicleMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change counts, including clearing the field.
                mileageChanged = true;
            }
        });

        return view;
    }

    @OnClick(R.id.toggle_petrol) public void petrolToggleClick(){
        // Clicking a checked ToggleButton would uncheck it, so the clicked one is forced back on
        // and the other is turned off.
        toggle_petrol.setChecked(true);
        toggle_diesel.setChecked(false);
    }

    @OnClick(R.id.toggle_diesel) public void dieselToggleClick(){
        toggle_diesel.setChecked(true);
        toggle_petrol.setChecked(false);
    }

    @OnClick(R.id.img_addFuelSubmit) public void addFuelImageClick(){
        // Fuel filled, price per litre and mileage are all required before anything is calculated;
        // a lone point counts as empty.
        if(edt_fuelFilled.getText().toString().trim().replace(".", "").isEmpty()) {
            Toast.makeText(context,"Please enter all the required fields",Toast.LENGTH_SHORT).show();
            return;
        }

        if(edt_pricePerLitre.getText().toString().trim().replace(".", "").isEmpty()) {
            Toast.makeText(context,"Please enter all the required fields",Toast.LENGTH_SHORT).show();
            return;
        }

        if(edt_vehicleMileage.getText().toString().trim().replace(".", "").isEmpty()) {
            Toast.makeText(context,"Please enter all the required fields",Toast.LENGTH_SHORT).show();
            return;
        }

        if(toggle_diesel.isChecked()) fuelType = "Diesel";
        else fuelType = "Petrol";

        double left_fuel = 0;

        // this is the very first entry.
        if(RealmManager.getInstance().getLastFuelEntry(deviceId,sessionManager.getUserId())==null) {
            new_mileage = Double.parseDouble(edt_vehicleMileage.getText().toString().trim());
            left_fuel=0;
        } else {
            //if this is not the first entry
            BoltFuelPojo boltFuelPojo = RealmManager.getInstance().getLastFuelEntry(deviceId,sessionManager.getUserId());
            double old_distance = Double.parseDouble(boltFuelPojo.getTotalDistance());
            double distance_travelled = (totalDistance / 1000.0) - old_distance;
            left_fuel = Double.parseDouble(boltFuelPojo.getFuelFilled());

            // For example, 10 filled last time at mileage 20 with 50 travelled leaves 10 - 50/20 =
            // 7.5; a negative result is clamped to 0 below.
            left_fuel = left_fuel - distance_travelled / Double.parseDouble(boltFuelPojo.getMileage());

            if(left_fuel<0){
                left_fuel = 0;
            }
        }

        String fuelFilled = edt_fuelFilled.getText().toString().trim();
        // Entering 20 with 7.5 left gives a total of 27.5, stored as the filled total; the entered
        // amount is passed separately as the last argument.
        Double totalFilled = Double.parseDouble(fuelFilled) + left_fuel;

        String pricePerLitre = edt_pricePerLitre.getText().toString().trim();
        // Read from the display that the watchers set; it stays at its layout text if no total was
        // ever computed.
        String totalPrice = txt_totalPrice.getText().toString().trim();

        double distanceInKm = totalDistance / 1000.0;
        // Distance is kept with at most one decimal, e.g. 12.345 becomes "12.3", with a point
        // whatever the device's locale, as it is read back with parseDouble.
        DecimalFormat df = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
        String totalDistanceStr = df.format(distanceInKm);

        String new_mileage_str;
        // An edited mileage is saved exactly as typed. Otherwise new_mileage is saved with at most
        // two decimals, so 18.456 becomes "18.46".
        if(mileageChanged){
            new_mileage_str = edt_vehicleMileage.getText().toString().trim();
            // The flag is reset in both branches, so a repeated submit uses the calculated mileage
            // unless the field is edited again.
            mileageChanged = false;
        } else {
            df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            new_mileage_str = df.format(new_mileage);
            mileageChanged = false;
        }

        String totalFilledStr = String.valueOf(totalFilled);

        BoltFuelPojo boltFuelPojo = new BoltFuelPojo(
                sessionManager.getUserId(),
                System.currentTimeMillis(),
                deviceId,
                totalDistanceStr,
                new_mileage_str,
                totalFilledStr,
                pricePerLitre,
                fuelType,
                totalPrice,
                formattedDate,
                edt_fuelFilled.getText().toString().trim());

        double mileage;
        // An empty mileage string is treated as 0.
        if(new_mileage_str.equals("")) mileage = 0;
        else mileage = Double.parseDouble(new_mileage_str);

        // The entry is stored only when mileage is above 0 and the text fields are non-empty.
        // Otherwise the screen stays open with no message. For example, a calculated mileage of 0
        // in an unedited field is not saved.
        if(mileage>0 && !totalFilledStr.isEmpty() && !pricePerLitre.isEmpty() && !totalPrice.isEmpty()) {
            RealmManager.getInstance().addFuel(boltFuelPojo);
            // The activity closes only after a successful save.
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
