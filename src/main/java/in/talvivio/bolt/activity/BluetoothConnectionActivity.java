/*
 * Shows one BLE tracker, picked by the address and name in the launching intent, connects to it
 * through BluetoothLeService, and lets an authorised user switch its output on or off. The service
 * is bound in onStart, and its connection callback starts the GATT connection. The service's
 * replies arrive as broadcasts to mGattUpdateReceiver, which runs a fixed chain: connected, then a
 * DOUT read, then an IMEI read, then a lookup of that IMEI among the trackers stored through
 * RealmManager. A matched IMEI sets authorised and deviceId, and the toggle acts only when both
 * authorised and connected are true. In onStop the last mobilized state is written into the
 * session's JSON id list before the service is unbound and disconnected.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BluetoothLeService;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class BluetoothConnectionActivity extends AppCompatActivity {

    @BindView(R.id.text_bleDeviceName)
    TextView text_bleDeviceName;
    @BindView(R.id.toggle_mobilizeSwitch)
    ToggleButton toggle_mobilizeSwitch;
    @BindView(R.id.ic_ble_status_connected)
    AppCompatImageView ic_ble_status_connected;
    @BindView(R.id.ic_ble_status_imeiChecked)
    AppCompatImageView ic_ble_status_imeiChecked;
    @BindView(R.id.ic_ble_status_authorised)
    AppCompatImageView ic_ble_status_authorised;
    @BindView(R.id.txt_retryConnection)
    AppCompatTextView txt_retryConnection;
    BluetoothAdapter bluetoothAdapter;
    Intent gattServiceIntent;
    ProgressDialog progressDialog;
    /**
     * Target device address from the launching intent; every service call in this class passes it.
     */
    String address = "";
    String name = "";
    /**
     * Set by the connected broadcast; together with authorised it gates the toggle in mobilize.
     */
    boolean connected = false;
    boolean authorised = false;
    String imei = "";
    /**
     * Device id of the stored tracker whose IMEI matched. It stays null until a match, and onStop
     * relies on that to leave the saved list untouched for an unmatched device.
     */
    Integer deviceId;
    /**
     * Last known output state, taken from the device's DOUT reply and from the user's toggle;
     * onStop saves it.
     */
    boolean mobilized = false;
    /**
     * Device ids that onStop found with mobilized true, parsed from the session and written back
     * to it as a JSON array.
     */
    ArrayList<Integer> bleList;
    ServiceConnection mServiceConnection;
    SessionManager sessionManager;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Handles various events fired by the Service.
     * ACTION_GATT_CONNECTED: connected to a GATT server.
     * ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
     * ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
     * ACTION_DATA_AVAILABLE: received data from the device.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast from the service ends the wait, so the dialog shown at connect or
            // retry closes whatever the outcome.
            final String action = intent.getAction();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Step one of the chain: mark the link, tick its icon and ask for the DOUT state. The
            // answer comes back as a data broadcast.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                connected = true;
                Log.d("TAG", "Fetching DOUT status");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ic_ble_status_connected.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                // The retry link stays visible until an IMEI match hides it.
                txt_retryConnection.setVisibility(View.VISIBLE);
                mBluetoothLeService.getdOUT(address);
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {

            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {

            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {

                // Data broadcasts are told apart by their extra: DOUT answers the first request
                // and IMEI the second.
                if (intent.hasExtra("DOUT")) {
                    // A DOUT of "0" means not mobilized and unchecks the toggle; any other value,
                    // such as "1", counts as mobilized.
                    if (intent.getStringExtra("DOUT").equals("0")) {
                        toggle_mobilizeSwitch.setChecked(false);
                        mobilized = false;
                    } else {
                        mobilized = true;
                        toggle_mobilizeSwitch.setChecked(true);
                    }
                    //Getting IMEI
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    txt_retryConnection.setVisibility(View.VISIBLE);
                    // Step two of the chain: the IMEI reply lands in the branch below.
                    mBluetoothLeService.getImei(address);
                } else if (intent.hasExtra("IMEI")) {
                    ic_ble_status_imeiChecked.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                    imei = intent.getStringExtra("IMEI");

                    // Linear scan of every stored tracker with no break, so if several trackers
                    // share the IMEI, the last one's device id is kept. With no match, authorised
                    // and deviceId keep their earlier values and the retry link stays shown.
                    ArrayList<TrackerData> allData = RealmManager.getInstance().getAllData();
                    for(int i=0;i<allData.size();i++){
                        if(imei.equals(allData.get(i).getImei())){
                            authorised = true;
                            deviceId = allData.get(i).getDeviceid();
                            ic_ble_status_authorised.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                            txt_retryConnection.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the target from the intent, restores the saved id list and prepares the dialog;
        // the connection itself starts later, from onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connection);
        ButterKnife.bind(this);
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        sessionManager = SessionManager.getInstance(this);
        // Gson needs the TypeToken to know the collection's element type. A missing stored value
        // parses to null, which the next check replaces with an empty list.
        Type type = new TypeToken<Collection<Integer>>(){}.getType();
        bleList = new Gson().fromJson(sessionManager.getImmobilizedBleVehicleList(),type);
        if(bleList == null) bleList = new ArrayList<>();
        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        progressDialog = new ProgressDialog(this);
        // Cancelable, so back can dismiss the wait without any broadcast arriving.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        text_bleDeviceName.setText(name);


    }

    /**
     * Runs after the ToggleButton has already flipped itself, so isChecked is the state the user
     * asked for.
     */
    @OnClick(R.id.toggle_mobilizeSwitch)
    public void mobilize() {
        if(authorised && connected){
            // Checked sends mobilize and unchecked sends immobilize; the device's reply isn't
            // awaited here.
            if(toggle_mobilizeSwitch.isChecked()){
                mBluetoothLeService.mobilize(address);
            }
            else  {
                mBluetoothLeService.immobilize(address);
            }
            // The state saved on leaving is the one the user set.
            mobilized = toggle_mobilizeSwitch.isChecked();
        }else {
            // On an unauthorised tap the toggle is flipped back, undoing the change the tap made,
            // so it keeps its previous state.
            Toast.makeText(this,"Sorry you are not authorised",Toast.LENGTH_SHORT).show();
            if(toggle_mobilizeSwitch.isChecked()){
                toggle_mobilizeSwitch.setChecked(false);
            }else {
                toggle_mobilizeSwitch.setChecked(true);
            }
        }
    }

    @OnClick(R.id.img_goBackConnectionBluetooth)
    public void goBackClick() {
        onBackPressed();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. mBluetoothLeService is set only in
     * onServiceConnected, so it is null until then.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
                // initialize is called before connect. The dialog then waits for the first
                // broadcast from the receiver.
                mBluetoothLeService.initialize();
                mBluetoothLeService.connect(address);

                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.d("BLE_OPSPOD", "Disconnected");
            }
        };
        gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android 14 refuses a receiver of the app's own broadcasts without an export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * Matches exactly the four actions the receiver tests; the disconnected and
     * services-discovered actions do nothing beyond closing the dialog.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return intentFilter;
    }

    @Override
    protected void onStop() {
        // Save the immobilized device list in the session; only an authorised tracker has an id
        if(!mobilized){
            if(bleList.contains(deviceId)){
                // deviceId is an Integer, so this calls remove(Object) and drops the matching
                // value, not the element at that index.
                bleList.remove(deviceId);
            }
        }
        else{
            if(deviceId != null && !bleList.contains(deviceId)){
                bleList.add(deviceId);
            }
        }
        String bleListJson = new Gson().toJson(bleList);
        sessionManager.setImmobilizedBleList(bleListJson);

        // Matches the bind in onStart and the register in onResume.
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
        // The service is there only once its connection callback has come.
        if (mBluetoothLeService != null)
            mBluetoothLeService.disconnect();
        super.onStop();
    }

    @OnClick(R.id.txt_retryConnection)
    public void onClickRetry() {
        mBluetoothLeService.connect(address);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
