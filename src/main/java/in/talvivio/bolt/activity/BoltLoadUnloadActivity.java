/*
 * Tracks at most one open load per vehicle, for the vehicles stored in Realm. The spinner lists
 * device names in the same order as the devices list, so a spinner position indexes that list
 * directly. Start and end write the record through RealmManager with this activity as delegate.
 * realmDataUpdated then refreshes the buttons and status, and sends unsent records if the device
 * is online. A vehicle's open load is found by scanning every stored record for one with its id
 * and no end time.
 */
package in.talvivio.bolt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendLoadUnloadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Load/unload of one vehicle: pick it, start its load, end it. Each step is stored as a record not
 * yet sent, then every unsent record is sent; records left unsent are sent the next time this
 * screen opens online, as the main screen does.
 */
public class BoltLoadUnloadActivity extends AppCompatActivity implements RealmDataUpdatedDelegate {

    /**
     * Timestamps are written as four-digit year, month and day, then 24-hour hours, minutes and
     * seconds.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private SessionManager mSessionManager;
    private ArrayList<DevicesResponse> devices;
    private Spinner vehicleSpinner;
    private TextView statusText;
    private View startButton, endButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_load_unload);
        mSessionManager = SessionManager.getInstance(this);
        vehicleSpinner = findViewById(R.id.spinner_loadUnloadVehicle);
        statusText = findViewById(R.id.text_loadUnloadStatus);
        startButton = findViewById(R.id.btn_startLoading);
        endButton = findViewById(R.id.btn_endLoading);

        // Read once, so vehicles stored later appear only when the screen is created again.
        devices = RealmManager.getInstance().getDeviceArrayList();
        ArrayList<String> names = new ArrayList<>();
        // Names are added in list order, so spinner position i is devices.get(i).
        for (DevicesResponse device : devices) {
            names.add(device.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(adapter);
        vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showLoadState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showLoadState();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endLoading();
            }
        });
        // Run once here so the buttons are set before any selection event; records left unsent
        // earlier are sent on opening.
        showLoadState();
        sendUnsentRecords();
    }

    /**
     * Returns null when nothing is selected (position -1 on an empty spinner) or the position is
     * past the list. Otherwise it returns the device id as a string, the form that records store
     * and openLoad compares.
     */
    private String selectedDeviceId() {
        int position = vehicleSpinner.getSelectedItemPosition();
        return position < 0 || position >= devices.size() ? null : String.valueOf(devices.get(position).getId());
    }

    /** The selected vehicle's load that has started and not ended, or null. */
    private BoltLoadUnloadRequestPojo openLoad() {
        String deviceId = selectedDeviceId();
        // Returns the first record for this vehicle whose end time is still null.
        for (BoltLoadUnloadRequestPojo pojo : RealmManager.getInstance().getAllLoadUnloadData()) {
            if (pojo.getDeviceId().equals(deviceId) && pojo.getEndTimestamp() == null) {
                return pojo;
            }
        }
        return null;
    }

    private void startLoading() {
        String deviceId = selectedDeviceId();
        // Does nothing without a selected vehicle or while one of its loads is still open, so this
        // screen never opens a second load for the same vehicle.
        if (deviceId == null || openLoad() != null) return;
        BoltLoadUnloadRequestPojo pojo = new BoltLoadUnloadRequestPojo();
        // A random UUID identifies the record; endLoading later writes the same object back, so
        // the end time lands on the same unique id.
        pojo.setUniqueId(UUID.randomUUID().toString());
        pojo.setDeviceId(deviceId);
        pojo.setStartTimestamp(BoltCommonMethods.convertDate(System.currentTimeMillis(), TIME_PATTERN, false));
        RealmManager.getInstance().updateLoadingData(pojo, "N", this);
    }

    private void endLoading() {
        BoltLoadUnloadRequestPojo pojo = openLoad();
        if (pojo == null) return;
        // The open record is written again with its end time, so afterwards it no longer matches
        // openLoad.
        pojo.setEndTimestamp(BoltCommonMethods.convertDate(System.currentTimeMillis(), TIME_PATTERN, false));
        RealmManager.getInstance().updateLoadingData(pojo, "N", this);
    }

    @Override
    public void realmDataUpdated() {
        showLoadState();
        sendUnsentRecords();
    }

    private void sendUnsentRecords() {
        // Sends only when online and when at least one record is unsent. The task runs on the
        // thread pool executor instead of AsyncTask's default serial one.
        if (mSessionManager.isInternetAvailable() && RealmManager.getInstance().getUnsentLoadUnloadCount() > 0) {
            new SendLoadUnloadTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Shows the running load of the selected vehicle, else its last finished load of today. */
    private void showLoadState() {
        BoltLoadUnloadRequestPojo open = openLoad();
        // Start needs a selected vehicle with no open load; end needs an open load.
        startButton.setEnabled(selectedDeviceId() != null && open == null);
        endButton.setEnabled(open != null);
        if (open != null) {
            statusText.setText(getString(R.string.text_loading_since, open.getStartTimestamp()));
            return;
        }
        // Builds today's local midnight (for example, 14:30 becomes 00:00:00.000 of the same day)
        // and passes one millisecond before it.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        BoltLoadUnloadRequestPojo last = selectedDeviceId() == null ? null
                : RealmManager.getInstance().getLastLoadUnloadDataForToday(selectedDeviceId(), today.getTimeInMillis() - 1);
        statusText.setText(last == null ? getString(R.string.text_no_loading_today)
                : getString(R.string.text_last_loading, last.getStartTimestamp(), last.getEndTimestamp()));
    }
}
