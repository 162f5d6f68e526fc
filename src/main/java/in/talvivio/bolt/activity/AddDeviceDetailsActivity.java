/*
 * Collects a vehicle's plate number, chassis number, brand and model and sends them as an update
 * for the device chosen in the session. Brands and their models are read from the car_list.json
 * asset into a list and a brand-to-models map, which feed two searchable spinners. A brand pick
 * sets selectedBrand and reloads the model spinner, and a model pick sets selectedModel. The
 * chassis number can be typed or filled in from ScannerActivity's result. A 200 or 204 reply to
 * the add button moves on to VehicleDocumentsActivity and closes this screen, while skipping opens
 * that screen directly.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.SearchableSpinner;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddDeviceDetailsActivity extends AppCompatActivity {

    @BindView(R.id.edt_chassiNumber)
    AppCompatEditText edt_chassiNumber;
    @BindView(R.id.edt_plateNumber)
    AppCompatEditText edt_plateNumber;
    @BindView(R.id.img_scan_chassiNumber)
    AppCompatImageView img_scan_chassiNumber;

    @BindView(R.id.sp_vehicleBrand)
    SearchableSpinner spinnerVehicleBrand;
    @BindView(R.id.sp_vehicleModel)
    SearchableSpinner spinnerVehicleModel;

    private SessionManager mSessionManager;
    /**
     * Brand names in asset order; the brand spinner's adapter wraps this list, so its positions
     * are indexes into it.
     */
    private ArrayList<String> vehicleBrandList;
    /**
     * Replaced, not filled, each time the model spinner is repopulated; it then points at the
     * current brand's list in the map.
     */
    private ArrayList<String> vehicleModelList;
    /**
     * A brand listed twice in the asset appears twice in the brand list but keeps only its later
     * models here, since put overwrites.
     */
    private HashMap<String,ArrayList<String>> vehicleBrandModelHashmap = new HashMap<>();

    /**
     * Empty until the user picks; addDeviceDetails sends these as they stand, so an untouched
     * spinner sends an empty string.
     */
    private String selectedModel = "";
    private String selectedBrand = "";
    /**
     * Count item-selected callbacks so that each spinner's first one, raised when its adapter is
     * set rather than by the user, is skipped.
     */
    private int brandCheck = 0;
    private int modelCheck = 0;

    String chassiNumber="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_details);
        ButterKnife.bind(this);

        mSessionManager = new SessionManager(this);

        vehicleBrandList = new ArrayList<>();
        vehicleModelList = new ArrayList<>();
        populateSpinners();
    }

    @OnClick(R.id.btn_addDeviceDetails)
    public void addDeviceDetails() {
        // Trimmed, so a field of only spaces is sent as an empty string; nothing here rejects
        // empty input.
        String plate_number = edt_plateNumber.getText().toString().trim();
        String chassi_number = edt_chassiNumber.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("plate_number", plate_number);
        // Keys go into the request as written; 'chasis_number' is spelled unlike the Java names,
        // so renaming fields must not touch it.
        map.put("chasis_number", chassi_number);
        map.put("vehicle_brand",selectedBrand);
        map.put("vehicle_model",selectedModel);
        updateEditedField(map);
    }

    /**
     * Sends value as the 'distance' of a reset-odometer request for the selected device, over its
     * own client with 15-second read and connect timeouts and full body logging. A 204 reply shows
     * success. A 401 logs the user out unless this activity is already destroyed. Any other code
     * or a network failure asks the user to retry.
     */
    private void insertOdometerReading(String value) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://api.example:8300/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HashMap<String, String> map = new HashMap<>();
        map.put("distance", value);

        RequestInterface mInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = mInterface.resetOdometerReading(mSessionManager.getSelectedDeviceId(), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 204) {
                    Toast.makeText(AddDeviceDetailsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    if (!AddDeviceDetailsActivity.this.isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(AddDeviceDetailsActivity.this);
                    }
                } else {
                    Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void populateSpinners() {
        try {
            // Each element must be an object with a 'brand' string and a 'models' array. A parse
            // error is only printed, keeping the entries added before it, and the spinners are
            // still built.
            JSONArray carArray = new JSONArray(loadJSONFromAsset());
            for (int i = 0; i < carArray.length(); i++) {
                JSONObject carObject = (JSONObject) carArray.get(i);

                // Add the brand to list
                vehicleBrandList.add(carObject.optString("brand"));

                JSONArray modelArray = carObject.optJSONArray("models");
                ArrayList<String> brandModels = new ArrayList<>();
                for (int j = 0; j < modelArray.length(); j++) {
                    brandModels.add(modelArray.optString(j));
                }
                vehicleBrandModelHashmap.put(carObject.optString("brand"),brandModels);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        populateVehicleBrandSpinner();
        // On the first call from onCreate selectedBrand is empty, so position 0 is chosen;
        // otherwise a kept pick is restored by its index in the brand list.
        if (selectedBrand.equals("")) {
            spinnerVehicleBrand.setSelection(0);
        } else {
            spinnerVehicleBrand.setSelection(vehicleBrandList.indexOf(selectedBrand));
        }
        populateVehicleModelSpinner();
    }

    private void populateVehicleBrandSpinner() {
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, vehicleBrandList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehicleBrand.setAdapter(dataAdapter);
    }

    /**
     * With a brand picked, shows its models and reselects a kept model by index. With none picked,
     * shows the first brand's models, so the model spinner matches the brand spinner's starting
     * position 0.
     */
    private void populateVehicleModelSpinner() {
        if (!selectedBrand.equals("")) {
            vehicleModelList = vehicleBrandModelHashmap.get(selectedBrand);
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, vehicleModelList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerVehicleModel.setAdapter(dataAdapter);
            if (!selectedModel.equals("")) {
                spinnerVehicleModel.setSelection(vehicleModelList.indexOf(selectedModel));
            }
        }else{
            vehicleModelList = vehicleBrandModelHashmap.get(vehicleBrandList.get(0));
            ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, vehicleModelList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerVehicleModel.setAdapter(dataAdapter);
        }
    }


    /**
     * The first call is ignored, so it does not count as a user pick. Resetting modelCheck makes
     * the model spinner's callback from its new adapter be ignored too. Example: brandCheck 2,
     * then modelCheck 0, the adapter callback raises it to 1 and is ignored, and the user's pick
     * raises it to 2 and is stored. selectedModel is empty until then: no model of the new brand
     * is picked yet.
     */
    @OnItemSelected(value = R.id.sp_vehicleBrand)
    void selectVehicleBrand() {
        brandCheck++;
        if (brandCheck > 1) {
            modelCheck = 0;
            selectedModel = "";
            selectedBrand = String.valueOf(spinnerVehicleBrand.getSelectedItem());
            populateVehicleModelSpinner();
        }
    }

    /**
     * The first callback after the model spinner gets an adapter is skipped. Later picks always
     * store selectedModel, even the 'Select Brand' or 'Select Model' entries; those only switch
     * the toast to a request for a real brand and model and do not stop addDeviceDetails from
     * sending them.
     */
    @OnItemSelected(value = R.id.sp_vehicleModel)
    void selectVehicleModel() {
        modelCheck++;
        if (modelCheck > 1) {
            selectedModel = String.valueOf(spinnerVehicleModel.getSelectedItem());
            if (selectedBrand.equals("Select Brand") || selectedModel.equals("Select Model")){
                Toast.makeText(this, getString(R.string.toast_select_brand_model_to_update), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, (selectedBrand+" "+selectedModel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * onActivityResult checks this same request code 10090, so both must change together.
     */
    @OnClick(R.id.img_scan_chassiNumber)
    public void scanChassiNumber(){
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 10090);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100046 is used; any other result leaves the field as it was. The
        // 'scannedImei' extra overwrites whatever was typed.
        if (requestCode == 10090 && resultCode == 100046) {
            chassiNumber = data.getStringExtra("scannedImei");
            edt_chassiNumber.setText(chassiNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.txt_skip_device_register)
    public void skipDeviceRegister(){
        Intent intent = new Intent(AddDeviceDetailsActivity.this, VehicleDocumentsActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user waits for the reply. The device id goes as a
     * string with a fixed 'true' argument, over the client without authentication.
     */
    private void updateEditedField(HashMap<String, String> map) {
        final ProgressDialog mProgressDialog = new ProgressDialog(AddDeviceDetailsActivity.this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.alert_msg_data_update_please_wait_));
        mProgressDialog.show();

        RequestInterface mInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        Call<ResponseBody> call = mInterface.updateDeviceData(String.valueOf(mSessionManager.getSelectedDeviceId()), "true", map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissing only while shown and while the activity lives avoids touching a
                // dialog whose window is gone if the user left first.
                if (mProgressDialog.isShowing() && !AddDeviceDetailsActivity.this.isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                // Both 200 and 204 count as success. Finishing after starting the next screen
                // keeps back from returning to the filled form.
                if (response.code() == 204 || response.code() == 200) {
                    Intent i = new Intent(AddDeviceDetailsActivity.this, VehicleDocumentsActivity.class);
                    startActivity(i);
                    finish();
                    Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_device_info_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mProgressDialog.isShowing() && !AddDeviceDetailsActivity.this.isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the whole asset in one read into a buffer sized by available() and decodes it as
     * UTF-8. Returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("car_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
