/*
 * Shows and edits the stored details of one vehicle, identified by the int extra deviceId.
 * onCreate loads the brand-and-model catalogue, fills the screen from the stored details, and
 * fetches the driver in the background. A tap opens an editor: a text dialog, a date picker or the
 * image viewer. Any spinner change or saved edit goes through updateEditedField, which on success
 * starts GetDeviceExtraDataTask. Redrawing happens only in onEvent, while the activity is
 * registered between onStart and onStop. selectedBrand and selectedModel are shared by the spinner
 * callbacks and the populate methods, and they are what tells a user's pick apart from the
 * screen's own refill.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.eventBus.VehicleInfoUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.SearchableSpinner;
import in.talvivio.bolt.interfaces.DriverDetails;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDeviceExtraDataTask;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One vehicle's details (int extra "deviceId"): registration, documents with their expiry dates
 * and images, plate and chassis, brand and model, its driver and its subscription. Each edit is
 * sent through PUT devices/{id}?extraFields=true; the stored details are then fetched again and
 * the screen refreshes on VehicleInfoUpdateEvent(100034).
 */
public class BoltVehicleInfoActivity extends AppCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are unset before that call.
     */
    @BindView(R.id.text_vehicleNumber)
    TextView vehicleNumberText;
    @BindView(R.id.text_dateAdded)
    TextView dateAddedText;
    @BindView(R.id.text_registrationCertificate)
    TextView registrationCertificateText;
    @BindView(R.id.text_viewPollutionImage)
    TextView pollutionImageText;
    @BindView(R.id.text_viewInsuranceImage)
    TextView insuranceImageText;
    @BindView(R.id.text_insuranceExpiryDate)
    TextView insuranceDateText;
    @BindView(R.id.text_pollutionExpiryDate)
    TextView pollutionDateText;
    @BindView(R.id.text_subscriptionExpiryDate)
    TextView subscriptionDateText;
    @BindView(R.id.text_vehicleNameSubscriptionHeader)
    TextView headerText;
    @BindView(R.id.spinner_vehicleBrand)
    SearchableSpinner spinnerVehicleBrand;
    @BindView(R.id.spinner_vehicleModel)
    SearchableSpinner spinnerVehicleModel;
    @BindView(R.id.text_fitnessExpiryDate)
    TextView text_fitnessExpiryDate;
    @BindView(R.id.text_nationalPermitExpiryDate)
    TextView text_nationalPermitExpiryDate;
    @BindView(R.id.text_5YearsPermitExpiryDate)
    TextView text_5YearsPermitExpiryDate;
    @BindView(R.id.text_taxExpiryDate)
    TextView text_taxExpiryDate;
    @BindView(R.id.text_viewFitnessImage)
    TextView text_viewFitnessImage;
    @BindView(R.id.text_viewNationalPermitImage)
    TextView text_viewNationalPermitImage;
    @BindView(R.id.text_view5YearsPermitImage)
    TextView text_view5YearsPermitImage;
    @BindView(R.id.text_viewTaxImage)
    TextView text_viewTaxImage;
    @BindView(R.id.text_plateNumber)
    TextView text_plateNumber;
    @BindView(R.id.text_chasisNumber)
    TextView text_chassisNumber;
    @BindView(R.id.text_driverNumber)
    TextView text_driverNumber;
    @BindView(R.id.text_driverName)
    TextView text_driverName;
    @BindView(R.id.driverInfo)
    LinearLayout driverInfo;

    private SessionManager mSessionManager;
    private int deviceId;
    private String vehicleName;
    /**
     * Replaced by each showVehicleInfo call and never null afterwards; the click handlers read
     * their current values from it.
     */
    private BoltVehicleInfoUpdateResponsePojo vehicleInfo;

    /**
     * The brands in asset order; entry 0 is where both spinners fall back when the stored value is
     * unknown.
     */
    private ArrayList<String> vehicleBrandList = new ArrayList<>();
    /**
     * Maps each brand name to its models; a brand listed twice in the asset keeps only the models
     * of its last entry.
     */
    private HashMap<String, ArrayList<String>> vehicleBrandModelHashmap = new HashMap<>();
    /**
     * The brand and model the spinners show. A spinner callback with the item already shown is
     * the screen filling the spinner (it may come more than once), not a pick of the user.
     */
    private String selectedBrand = "";
    private String selectedModel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_vehicle_info);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        // Defaults to 0 when the extra is missing.
        deviceId = getIntent().getIntExtra("deviceId", 0);
        vehicleName = RealmManager.getInstance().getParticularDeviceResponse(deviceId).getName();
        headerText.setText(vehicleName);
        // The catalogue must be loaded before showVehicleInfo, because that method fills both
        // spinners from it.
        loadBrandsAndModels();
        showVehicleInfo();
        // Runs asynchronously; until it answers, the driver block stays hidden.
        getDriverDetails();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception; events posted while the screen is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleInfoUpdateEvent event) {
        // Other event codes are ignored.
        if (event.getEvent() == 100034) {
            showVehicleInfo();
        }
    }

    private void showVehicleInfo() {
        // The stored details are keyed by the device id as a string.
        vehicleInfo = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId(String.valueOf(deviceId));
        if (vehicleInfo == null) {
            Toast.makeText(this, getString(R.string.toast_vehicle_details_unavailable), Toast.LENGTH_SHORT).show();
            // An empty object makes every field show its hint and lets the click handlers read
            // null values instead of failing.
            vehicleInfo = new BoltVehicleInfoUpdateResponsePojo();
        }
        vehicleNumberText.setText(valueOrHint(vehicleInfo.getVehicleRegistrationNumber()));
        dateAddedText.setText(showDate(vehicleInfo.getDateAdded()));
        // Set by the server, not here: no date reads as the vehicle list shows it.
        String subscriptionEnd = vehicleInfo.getSubscriptionExpiryDate();
        subscriptionDateText.setText(subscriptionEnd == null || subscriptionEnd.isEmpty() ? getString(R.string.text_subscription_na) : showDate(subscriptionEnd));
        insuranceDateText.setText(showDate(vehicleInfo.getInsuranceExpiryDate()));
        pollutionDateText.setText(showDate(vehicleInfo.getPollutionExpiryDate()));
        text_fitnessExpiryDate.setText(showDate(vehicleInfo.getFitnessExpiryDate()));
        text_nationalPermitExpiryDate.setText(showDate(vehicleInfo.getNationalPermitExpiryDate()));
        text_5YearsPermitExpiryDate.setText(showDate(vehicleInfo.getYearExpiryDate()));
        text_taxExpiryDate.setText(showDate(vehicleInfo.getTaxExpiryDate()));
        registrationCertificateText.setText(showImageLink(vehicleInfo.getVehicleRegCertificateUrl()));
        insuranceImageText.setText(showImageLink(vehicleInfo.getInsuranceUpload()));
        pollutionImageText.setText(showImageLink(vehicleInfo.getPollutionCertificateUpload()));
        text_viewFitnessImage.setText(showImageLink(vehicleInfo.getFitnessCertificateUrl()));
        text_viewNationalPermitImage.setText(showImageLink(vehicleInfo.getNationalPermitCertificateUrl()));
        text_view5YearsPermitImage.setText(showImageLink(vehicleInfo.getYearPermitCertificateUrl()));
        text_viewTaxImage.setText(showImageLink(vehicleInfo.getTaxCertificateUrl()));
        text_plateNumber.setText(valueOrHint(vehicleInfo.getPlate_number()));
        text_chassisNumber.setText(valueOrHint(vehicleInfo.getChasis_number()));

        // A missing brand becomes "", which is not in the list, so populateVehicleBrandSpinner
        // settles on entry 0.
        selectedBrand = vehicleInfo.getVehicleBrand() == null ? "" : vehicleInfo.getVehicleBrand();
        selectedModel = vehicleInfo.getVehicleModel() == null ? "" : vehicleInfo.getVehicleModel();
        // Brand comes before model, because the model list is chosen by selectedBrand as corrected
        // by the brand spinner.
        populateVehicleBrandSpinner();
        populateVehicleModelSpinner();
    }

    private String valueOrHint(String value) {
        // An empty value shows the same hint as a missing one.
        return value == null || value.isEmpty() ? getString(R.string.text_tap_to_add) : value;
    }

    /**
     * "2027-06-30" is shown as "30 Jun 2027"; no date as the hint to add one.
     */
    private String showDate(String date) {
        if (date == null || date.isEmpty()) {
            return getString(R.string.text_tap_to_add);
        }
        return BoltCommonMethods.convertDate(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    private String showImageLink(String url) {
        // Only whether an image exists is shown; the URL itself stays in vehicleInfo for the click
        // handler.
        return url == null || url.isEmpty() ? getString(R.string.text_not_uploaded) : getString(R.string.text_view);
    }

    @OnClick(R.id.text_vehicleNumber)
    void onClickVehicleNumber() {
        // The last argument is the key under which the edited value is sent to the server.
        editText(getString(R.string.xml_registration_number), vehicleInfo.getVehicleRegistrationNumber(), "vehicle_registration_number");
    }

    @OnClick(R.id.text_dateAdded)
    void onClickDateAdded() {
        // The date added uses a pattern whose "00:00:00" has no pattern letters, so the picked day
        // is sent followed by a literal midnight time.
        pickDate(vehicleInfo.getDateAdded(), "date_added", "yyyy-MM-dd 00:00:00");
    }

    @OnClick(R.id.text_registrationCertificate)
    void onClickRegistrationCertificate() {
        viewImage(vehicleInfo.getVehicleRegCertificateUrl());
    }

    @OnClick(R.id.text_viewPollutionImage)
    void onClickPollutionCertificate() {
        viewImage(vehicleInfo.getPollutionCertificateUpload());
    }

    @OnClick(R.id.text_viewInsuranceImage)
    void onClickinsuranceCertificate() {
        viewImage(vehicleInfo.getInsuranceUpload());
    }

    @OnClick(R.id.text_insuranceExpiryDate)
    void onClickInsuranceExpiryDate() {
        // Expiry dates are sent as plain yyyy-MM-dd under each field's own key, as in the handlers
        // below.
        pickDate(vehicleInfo.getInsuranceExpiryDate(), "insurance_expiry_date", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_pollutionExpiryDate)
    void onClickPollutionExpiryDate() {
        pickDate(vehicleInfo.getPollutionExpiryDate(), "pollution_expiry_date", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_fitnessExpiryDate)
    void onClickFitnessExpiryDate() {
        pickDate(vehicleInfo.getFitnessExpiryDate(), "fitness_expiry_date", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_nationalPermitExpiryDate)
    void onClickNationalExpiryDate() {
        pickDate(vehicleInfo.getNationalPermitExpiryDate(), "national_permit_expiry", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_5YearsPermitExpiryDate)
    void onClickYearExpiryDate() {
        pickDate(vehicleInfo.getYearExpiryDate(), "five_year_permit_expiry", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_taxExpiryDate)
    void onClickTaxExpiryDate() {
        pickDate(vehicleInfo.getTaxExpiryDate(), "token_tax_expiry", "yyyy-MM-dd");
    }

    @OnClick(R.id.text_viewFitnessImage)
    void onViewFitnessImage() {
        viewImage(vehicleInfo.getFitnessCertificateUrl());
    }

    @OnClick(R.id.text_viewNationalPermitImage)
    void onViewNationalPermitImage() {
        viewImage(vehicleInfo.getNationalPermitCertificateUrl());
    }

    @OnClick(R.id.text_view5YearsPermitImage)
    void onView5YearPermitImage() {
        viewImage(vehicleInfo.getYearPermitCertificateUrl());
    }

    @OnClick(R.id.text_viewTaxImage)
    void onViewTaxImage() {
        viewImage(vehicleInfo.getTaxCertificateUrl());
    }

    @OnClick(R.id.text_plateNumber)
    void onClickPlateNumber() {
        editText(getString(R.string.xml_plate_number), vehicleInfo.getPlate_number(), "plate_number");
    }

    @OnClick(R.id.text_chasisNumber)
    void onClickChassisNumber() {
        editText(getString(R.string.xml_chassis_number), vehicleInfo.getChasis_number(), "chasis_number");
    }

    @OnItemSelected(R.id.spinner_vehicleBrand)
    void selectVehicleBrand() {
        String brand = String.valueOf(spinnerVehicleBrand.getSelectedItem());
        // An unchanged brand means the screen refilled the spinner. A real change clears the
        // model, and populateVehicleModelSpinner then sets it to the first model of the new brand,
        // so that spinner's own callback matches and sends nothing until a model is picked.
        if (!brand.equals(selectedBrand)) {
            selectedBrand = brand;
            selectedModel = "";
            populateVehicleModelSpinner();
        }
    }

    /**
     * Only a real brand with a real model is sent; a placeholder ("Select Brand", "Select Model")
     * asks for a choice instead.
     */
    @OnItemSelected(R.id.spinner_vehicleModel)
    void selectVehicleModel() {
        String model = String.valueOf(spinnerVehicleModel.getSelectedItem());
        // After a refill, selectedModel already holds the shown item, so the callback from
        // setSelection stops here.
        if (!model.equals(selectedModel)) {
            selectedModel = model;
            // For example, a real brand with "Select Model" still shown sends nothing and asks for
            // a choice; brand and model are always sent together in one update.
            if (selectedBrand.equals("Select Brand") || selectedModel.equals("Select Model")) {
                Toast.makeText(this, getString(R.string.toast_select_brand_model_to_update), Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("vehicle_brand", selectedBrand);
                map.put("vehicle_model", selectedModel);
                updateEditedField(map);
            }
        }
    }

    @OnClick(R.id.img_goBackVehicleInfo)
    void onClickGoBackVehicleInfo() {
        finish();
    }

    /**
     * Asks support to renew this vehicle's subscription, as the main screen's subscription dialogs
     * do: through the chat when the app uses it, otherwise on the help screen.
     */
    @OnClick(R.id.text_renewSubscription)
    void onClickRenewSubscription() {
        // Connectivity is checked first in both branches, so neither the chat nor the help screen
        // opens offline.
        if (mSessionManager.isInternetAvailable()) {
            if (BoltCommonMethods.shouldUseFreshChat(this)) {
                // The message names the vehicle from the header, so support can tell which
                // subscription to renew.
                String premiumMessage = "I want to renew the subscription for " + vehicleName;
                FreshchatMessage userMessage = new FreshchatMessage().setTag("premium").setMessage(premiumMessage);
                Freshchat.sendMessage(getApplicationContext(), userMessage);
                Freshchat.showConversations(getApplicationContext());
            } else {
                Intent intent = new Intent(this, BoltHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void viewImage(String url) {
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_no_image_uploaded), Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is handed to the viewer through the session manager, not as an intent extra.
        mSessionManager.saveSelectedImageString(url);
        startActivity(new Intent(this, BoltFullScreenImageActivity.class));
    }

    private void editText(String title, String value, final String key) {
        final EditText editText = new EditText(this);
        // The dialog opens on the current value; a null value shows an empty field.
        editText.setText(value);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(getString(R.string.alert_btn_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>();
                        // The entry is trimmed, and an empty entry is still sent, as an empty
                        // string.
                        map.put(key, editText.getText().toString().trim());
                        updateEditedField(map);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), null)
                .create().show();
    }

    /**
     * Starts on the stored date, or today when there is none; the picked day is sent in the
     * field's own form ("yyyy-MM-dd", the date added with a time of day).
     */
    private void pickDate(String date, final String key, final String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (date != null && !date.isEmpty()) {
            long time = BoltCommonMethods.getUnix(date, "yyyy-MM-dd");
            // A parse result of 0 is treated as no date, so the picker opens on today.
            if (time != 0) {
                calendar.setTimeInMillis(time);
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The month from DatePicker is zero-based, as Calendar expects, so it is set
                // without adjustment; the time of day is dropped by the patterns.
                picked.set(year, month, dayOfMonth);
                HashMap<String, String> map = new HashMap<>();
                // Locale.ENGLISH keeps the digits ASCII whatever the device's language is.
                map.put(key, new SimpleDateFormat(pattern, Locale.ENGLISH).format(picked.getTime()));
                updateEditedField(map);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateEditedField(HashMap<String, String> map) {
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.alert_msg_data_update_please_wait_));
        mProgressDialog.show();

        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        // Only the changed keys are sent; "true" is the extraFields query value.
        mInterface.updateDeviceData(String.valueOf(deviceId), "true", map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                // Both 200 and 204 count as success, since an update may reply with no body.
                if (response.code() == 204 || response.code() == 200) {
                    Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_device_info_update_success), Toast.LENGTH_SHORT).show();
                    // The delegate does nothing; this screen redraws only when onEvent receives
                    // code 100034.
                    new GetDeviceExtraDataTask(BoltVehicleInfoActivity.this, false, new UpdateExtraFieldUIDelegate() {
                        @Override
                        public void updateExtraFields() {
                        }
                    }).execute();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltVehicleInfoActivity.this);
                } else {
                    Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * GET getDriversForDeviceId/{id}: the first driver is shown; with none the driver block hides.
     */
    private void getDriverDetails() {
        // The block is hidden first and stays hidden on failure, on an empty list or on any
        // non-200 reply.
        driverInfo.setVisibility(View.GONE);
        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        mInterface.getDriverDetails(deviceId).enqueue(new Callback<ResponseModel<List<DriverDetails>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<DriverDetails>>> call, Response<ResponseModel<List<DriverDetails>>> response) {
                if (response.code() == 200 && response.body() != null && response.body().getData() != null
                        && !response.body().getData().isEmpty()) {
                    DriverDetails driver = response.body().getData().get(0);
                    text_driverName.setText(driver.getName());
                    text_driverNumber.setText(driver.getPhone());
                    driverInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<DriverDetails>>> call, Throwable t) {
            }
        });
    }

    /**
     * car_list.json: an array of {brand, models[]}, the first entries being the placeholders.
     */
    private void loadBrandsAndModels() {
        try {
            InputStream is = getAssets().open("car_list.json");
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray brands = new JSONArray(new String(buffer, "UTF-8"));
            for (int i = 0; i < brands.length(); i++) {
                JSONObject brand = brands.getJSONObject(i);
                vehicleBrandList.add(brand.optString("brand"));
                ArrayList<String> models = new ArrayList<>();
                JSONArray modelArray = brand.optJSONArray("models");
                for (int j = 0; j < modelArray.length(); j++) {
                    models.add(modelArray.optString(j));
                }
                // The brand name is both the list entry and the map key, which is how
                // populateVehicleModelSpinner finds a brand's models.
                vehicleBrandModelHashmap.put(brand.optString("brand"), models);
            }
        } catch (IOException | JSONException e) {
            // On an error, the lists keep whatever was added before it.
            e.printStackTrace();
        }
    }

    private void populateVehicleBrandSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicleBrandList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehicleBrand.setAdapter(dataAdapter);
        // An unknown brand gives indexOf -1, which is raised to 0; for example, a stored ""
        // selects the first entry.
        int position = Math.max(vehicleBrandList.indexOf(selectedBrand), 0);
        spinnerVehicleBrand.setSelection(position);
        // The field is set to the item actually shown, so the selection callback that follows
        // finds no change.
        selectedBrand = vehicleBrandList.get(position);
    }

    /**
     * The models of the selected brand (of the first brand when the stored one is unknown), on the
     * stored model when it is one of them.
     */
    private void populateVehicleModelSpinner() {
        // selectedBrand normally names a list entry at this point, because the brand spinner has
        // just corrected it.
        ArrayList<String> vehicleModelList = vehicleBrandModelHashmap.get(selectedBrand);
        if (vehicleModelList == null) {
            vehicleModelList = vehicleBrandModelHashmap.get(vehicleBrandList.get(0));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicleModelList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehicleModel.setAdapter(dataAdapter);
        // As with the brand spinner, an unknown model lands on index 0, and selectedModel takes
        // that item so the resulting callback is ignored.
        int position = Math.max(vehicleModelList.indexOf(selectedModel), 0);
        spinnerVehicleModel.setSelection(position);
        selectedModel = vehicleModelList.get(position);
    }
}
