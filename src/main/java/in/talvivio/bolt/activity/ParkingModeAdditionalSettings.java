/*
 * Lets a user edit one device's parking-mode schedule: a start time, an end time, a set of
 * weekdays and an on/off switch. onCreate takes the device id from the intent extras, shows the
 * device name and loads any stored schedule from RealmManager. It converts the stored UTC HH:mm
 * times to local time for the pickers and highlights the stored days. Picker and day edits mark
 * the screen unsaved and enable submit. The toggle, submit and cancel each build a one-element
 * schedule list, with times converted back to UTC, and post it through
 * activateParkingSchedulerRequest. Submit and toggle send nothing when no day is chosen. A 204
 * reply marks the screen saved, and back asks to save or discard while it is unsaved.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.networks.GetParkingModeAdditionalSettingsTask;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ParkingModeAdditionalSettings extends AppCompatActivity {

    /**
     * Stays 0 when the intent has no extras. In that case the stored schedule is looked up, and
     * requests are sent, for id 0.
     */
    int deviceId = 0;

    @BindView(R.id.deviceName)
    TextView deviceName;

    @BindView(R.id.startTimePicker)
    TimePicker startTimePicker;

    @BindView(R.id.endTimePicker)
    TimePicker endTimePicker;


    @BindView(R.id.monday)
    TextView monday;

    @BindView(R.id.tuesday)
    TextView tuesday;

    @BindView(R.id.wednesday)
    TextView wednesday;

    @BindView(R.id.thursday)
    TextView thursday;

    @BindView(R.id.friday)
    TextView friday;

    @BindView(R.id.saturday)
    TextView saturday;

    @BindView(R.id.sunday)
    TextView sunday;

    @BindView(R.id.toggle_parkingModeAdditionalSettingsSwitch)
    ToggleButton toggle_switch;

    @BindView(R.id.submit_Additional_settings)
    TextView submit_Additional_settings;

    /**
     * Local times in HH:mm form, kept in step with the pickers by their listeners. They are
     * converted to UTC only when a request is built.
     */
    String startTime = "00:00";
    String endTime = "00:00";
    /**
     * Full English day names such as "Monday". The day handlers add and remove entries, and this
     * same list object goes into outgoing requests.
     */
    List<String> selectedDays;
    /**
     * Becomes false on any edit and true again after a 204 reply. onBackPressed checks it before
     * leaving.
     */
    boolean saved = true;
    ParkingModeSchedulerPojo parkingModeSchedulerPojo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_mode_additional_settings);
        ButterKnife.bind(this);
        selectedDays = new ArrayList<>();


        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getInt("deviceId", 0);
            DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(deviceId);
            deviceName.setText(devicesResponse.getName());
        }
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        // Looked up even when no extras arrived, with deviceId still 0. A non-null result means a
        // schedule is stored, so submit starts disabled and grey until something changes.
        parkingModeSchedulerPojo = RealmManager.getInstance().getParkingModeSchedulerSettings(deviceId);

        if (parkingModeSchedulerPojo != null) {
            submit_Additional_settings.setEnabled(false);
            submit_Additional_settings.setTextColor(getResources().getColor(R.color.gray));

            if (parkingModeSchedulerPojo.getIsSchedulerOn() != null) {
                // The stored flag must be exactly "1" for the switch to start on. Any other value,
                // or none, leaves it off.
                if (parkingModeSchedulerPojo.getIsSchedulerOn().matches("1")) {
                    toggle_switch.setChecked(true);
                } else toggle_switch.setChecked(false);
            } else toggle_switch.setChecked(false);

            if (parkingModeSchedulerPojo.getStartTime() != null) {
                // For example, a stored "02:30" in UTC becomes "08:00" on a device at UTC+05:30.
                startTime = getUTCToLocalDate(parkingModeSchedulerPojo.getStartTime());
            }

            if (parkingModeSchedulerPojo.getEndTime() != null) {
                endTime = getUTCToLocalDate(parkingModeSchedulerPojo.getEndTime());
            }

            // The stored list becomes selectedDays, so later day taps add to and remove from it.
            if (parkingModeSchedulerPojo.getDays().size() > 0) {
                selectedDays = parkingModeSchedulerPojo.getDays();
                for (int i = 0; i < selectedDays.size(); i++) {
                    // matches with a plain word acts as an exact equality test here. Entries other
                    // than the seven full weekday names stay in the list but highlight nothing.
                    if (selectedDays.get(i).matches("Monday")) {
                        monday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Tuesday")) {
                        tuesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Wednesday")) {
                        wednesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Thursday")) {
                        thursday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Friday")) {
                        friday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Saturday")) {
                        saturday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    } else if (selectedDays.get(i).matches("Sunday")) {
                        sunday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                    }
                }
            }

            // Parses the converted local strings back to read their hour and minute. The picker
            // setters need API 23, so on older devices the pickers keep their default time while
            // startTime and endTime still hold the stored values.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            try {
                Date start = timeFormat.parse(startTime);
                Date end = timeFormat.parse(endTime);

                Log.d("TAG", "TAG");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startTimePicker.setHour(start.getHours());
                    startTimePicker.setMinute(start.getMinutes());

                    endTimePicker.setHour(end.getHours());
                    endTimePicker.setMinute(end.getMinutes());
                }
            } catch (ParseException e) {
                // A failed UTC conversion leaves an empty string, which fails to parse here, so
                // the pickers are left unset.
                e.printStackTrace();
            }

        } else {
            // With nothing stored, submit is usable at once.
            submit_Additional_settings.setEnabled(true);
            submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        }


        // Listeners are attached only after the pickers are filled, so loading the stored times
        // does not mark the screen unsaved. Each change is zero-padded, so hour 7 and minute 5
        // give "07:05".
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                submit_Additional_settings.setEnabled(true);
                saved = false;
                submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
                String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                String hourOfDay = hour < 10 ? "0" + hour : String.valueOf(hour);
                startTime = hourOfDay + ":" + min;
            }
        });

        // Mirrors the start listener but writes endTime.
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                submit_Additional_settings.setEnabled(true);
                submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
                saved = false;
                String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                String hourOfDay = hour < 10 ? "0" + hour : String.valueOf(hour);
                endTime = hourOfDay + ":" + min;
            }
        });
    }


    /**
     * A switch tap submits at once with the new checked state. If no day is chosen, only the toast
     * appears and the switch keeps its new position.
     */
    @OnClick(R.id.toggle_parkingModeAdditionalSettingsSwitch)
    public void toggleClick() {
        submitSettings();
    }

    /**
     * Resets the screen and sends a switched-off schedule. The days sent are whatever the day list
     * held before the reset.
     */
    @OnClick(R.id.cancelBtn)
    public void cancelSettings() {
        // Resetting the pickers needs API 23. On older devices they keep whatever time they
        // showed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startTimePicker.setHour(0);
            startTimePicker.setMinute(0);

            endTimePicker.setHour(0);
            endTimePicker.setMinute(0);
        }
        toggle_switch.setChecked(false);
        // Days are cleared with the same plain colour the tap handlers use for an unselected day.
        monday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        tuesday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        wednesday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        thursday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        friday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        saturday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        sunday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
        List<ParkingModeSchedulerPojo> list = new ArrayList<>();
        ParkingModeSchedulerPojo parkingModeSchedulerPojo = new ParkingModeSchedulerPojo();
        parkingModeSchedulerPojo.setDeviceId(deviceId);
        // Local midnight, converted to UTC as submitSettings converts the picked times.
        parkingModeSchedulerPojo.setStartTime(getLocalToUTCDate("00:00"));
        parkingModeSchedulerPojo.setEndTime(getLocalToUTCDate("00:00"));
        parkingModeSchedulerPojo.setIsSchedulerOn("0");
        parkingModeSchedulerPojo.setDays(selectedDays);
        list.add(parkingModeSchedulerPojo);
        // Sent without the empty-days check that submitSettings applies.
        activateParkingSchedulerRequest(list);
        // The day chips are all cleared above, so the selected days start again empty.
        selectedDays = new ArrayList<>();
    }

    @OnClick(R.id.submit_Additional_settings)
    public void submitSettings() {
        String start = getLocalToUTCDate(startTime);
        String end = getLocalToUTCDate(endTime);
        // With no day chosen nothing is sent, and the saved flag and submit button stay as they
        // were.
        if (selectedDays.size() == 0) {
            Toast.makeText(this, "Please select atleast one day", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body is a one-element list.
        List<ParkingModeSchedulerPojo> list = new ArrayList<>();
        ParkingModeSchedulerPojo parkingModeSchedulerPojo = new ParkingModeSchedulerPojo();
        parkingModeSchedulerPojo.setDeviceId(deviceId);
        parkingModeSchedulerPojo.setStartTime(start);
        parkingModeSchedulerPojo.setEndTime(end);
        // The switch state at send time decides the flag: "1" when checked, otherwise "0".
        if (toggle_switch.isChecked())
            parkingModeSchedulerPojo.setIsSchedulerOn("1");
        else parkingModeSchedulerPojo.setIsSchedulerOn("0");
        parkingModeSchedulerPojo.setDays(selectedDays);
        list.add(parkingModeSchedulerPojo);
        activateParkingSchedulerRequest(list);
    }

    private void activateParkingSchedulerRequest(List<ParkingModeSchedulerPojo> list) {
        // The dialog cannot be cancelled, which blocks further taps until the reply or the failure
        // arrives.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        // A fresh client and Retrofit instance are built for every request, each with 15-second
        // read and connect timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitGenerator.server("https://bolt.example:8300/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.sendParkingModeSchedulerDetails(list);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The dialog is dismissed only while the activity is alive, because the callback
                // can arrive after the screen has been destroyed.
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                // Only 204 counts as success; any other 2xx code falls through to the retry toast.
                // Success then starts GetParkingModeAdditionalSettingsTask on AsyncTask's serial
                // executor, which runs its tasks one at a time.
                if (response.code() == 204) {
                    saved = true;
                    submit_Additional_settings.setEnabled(false);
                    submit_Additional_settings.setTextColor(getResources().getColor(R.color.gray));
                    Toast.makeText(ParkingModeAdditionalSettings.this, "Scheduler successfully saved", Toast.LENGTH_SHORT).show();
                    new GetParkingModeAdditionalSettingsTask(ParkingModeAdditionalSettings.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else if (response.code() == 401) {
                    // A 401 reply logs the user out, unless the activity is already gone.
                    if (!isDestroyed())
                        BoltCommonMethods.logoutUnauthorizedUser(ParkingModeAdditionalSettings.this);
                } else {
                    Toast.makeText(ParkingModeAdditionalSettings.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();

                }
                // Network errors and timeouts land here. saved is left unchanged, so leaving the
                // screen still prompts.
                Toast.makeText(ParkingModeAdditionalSettings.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        });

    }

    @OnClick(R.id.imgBackDpMode)
    public void clickBack() {
        onBackPressed();
    }


    /**
     * Each day handler toggles one name. If the name is absent, it is added and the day
     * highlighted; if present, it is removed and the colour reset. Every tap marks the screen
     * unsaved, even one that restores the stored selection.
     */
    @OnClick(R.id.sunday)
    public void onClickSunday() {
        submit_Additional_settings.setEnabled(true);
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        saved = false;
        if (!selectedDays.contains("Sunday")) {
            sunday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Sunday");
        } else {
            sunday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Sunday");
        }

    }

    @OnClick(R.id.saturday)
    public void onClickSaturday() {
        submit_Additional_settings.setEnabled(true);
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        saved = false;
        if (!selectedDays.contains("Saturday")) {
            saturday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Saturday");
        } else {
            saturday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Saturday");
        }
    }


    @OnClick(R.id.friday)
    public void onClickFriday() {

        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        submit_Additional_settings.setEnabled(true);
        if (!selectedDays.contains("Friday")) {
            friday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Friday");
        } else {
            friday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Friday");
        }
    }

    @OnClick(R.id.thursday)
    public void onClickThursday() {
        saved = false;
        submit_Additional_settings.setEnabled(true);
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));

        if (!selectedDays.contains("Thursday")) {
            thursday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Thursday");
        } else {
            thursday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Thursday");
        }
    }

    @OnClick(R.id.wednesday)
    public void onClickWednesday() {
        submit_Additional_settings.setEnabled(true);
        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        if (!selectedDays.contains("Wednesday")) {
            wednesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Wednesday");
        } else {
            wednesday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Wednesday");
        }
    }

    @OnClick(R.id.tuesday)
    public void onClickTuesday() {
        submit_Additional_settings.setEnabled(true);
        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        if (!selectedDays.contains("Tuesday")) {
            tuesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Tuesday");
        } else {
            tuesday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Tuesday");
        }
    }

    @OnClick(R.id.monday)
    public void onClickMonday() {
        submit_Additional_settings.setEnabled(true);
        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        if (!selectedDays.contains("Monday")) {
            monday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            selectedDays.add("Monday");
        } else {
            monday.setBackgroundColor(getResources().getColor(R.color.lightBlack));
            selectedDays.remove("Monday");
        }
    }

    /**
     * Reads HH:mm as a UTC time on the epoch day and prints it in the device zone. The offset
     * applied is the zone's offset at the epoch, which can differ from its current offset. Returns
     * an empty string if parsing fails.
     */
    public String getUTCToLocalDate(String date) {
        String outputPattern = "HH:mm";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String inputPattern = "HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String parsed = "";
        outputFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date inputDate = inputFormat.parse(date);
            parsed = outputFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsed;

    }

    /**
     * The reverse of getUTCToLocalDate: it parses HH:mm in the device zone and prints it in UTC.
     * For example, "08:00" at UTC+05:30 gives "02:30". Times near midnight wrap, so "02:00" at
     * UTC+05:30 gives "20:30" on the previous UTC day, while the day list is sent unchanged.
     * Returns an empty string if parsing fails.
     */
    public String getLocalToUTCDate(String date) {
        String outputPattern = "HH:mm";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String inputPattern = "HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String parsed = "";
        try {
            Date inputDate = inputFormat.parse(date);
            parsed = outputFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when nothing is unsaved; otherwise it asks.
        if (saved)
            super.onBackPressed();
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.save_or_discard));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Save submits but keeps the screen open. After a 204 reply the user must
                    // press back again to leave.
                    submitSettings();
                }
            });

            builder.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Discard closes the screen without sending anything.
                    finish();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
