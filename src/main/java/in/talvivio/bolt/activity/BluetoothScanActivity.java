/*
 * Scans for nearby BLE devices, lists each named device once, and opens
 * BluetoothConnectionActivity for a tapped entry, passing its address and name. The scan callback
 * fills two lists that are appended together: addresses for de-duplication and deviceBeenArrayList
 * for the adapter. Scanning starts in onCreate when Bluetooth is on, on the scan button, or after
 * the user accepts the enable request, and each start posts its own stop 20 seconds later. The
 * Bluetooth switch mirrors the adapter state and either turns the adapter off or asks the system
 * to turn it on.
 */
package in.talvivio.bolt.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BluetoothScanDevicesAdapter;
import in.talvivio.bolt.helper.BluetoothDeviceBeen;
import in.talvivio.bolt.helper.BluetoothLeService;
import in.talvivio.bolt.helper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanActivity extends AppCompatActivity {

    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Scan length in milliseconds: 20000 ms is 20 seconds.
     */
    private static final long SCAN_PERIOD = 20000;
    /**
     * Addresses already listed; the callback checks it so repeated advertisements from one device
     * add nothing.
     */
    List<String> addresses;
    List<BluetoothDeviceBeen> deviceBeenArrayList;
    BluetoothScanDevicesAdapter deviceAdapter;
    @BindView(R.id.recycler_ble_devices)
    RecyclerView recycler_ble_devices;
    @BindView(R.id.toggle_bluetoothSwitch)
    ToggleButton toggle_bluetoothSwitch;
    private Handler handler;
    // Device scan callback.
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d("TAG","Device discovered");
            BluetoothDeviceBeen deviceBeen = new BluetoothDeviceBeen();
            deviceBeen.setDeviceAddress(device.getAddress());
            deviceBeen.setDeviceName(device.getName());
            deviceBeen.setUuid(device.getUuids());
            deviceBeen.setBoundState(device.getBondState());
            // Skips unnamed devices and those already listed. A new device is added to both lists,
            // and the whole adapter is refreshed.
            if (!addresses.contains(deviceBeen.getDeviceAddress()) && device.getName() != null) {
                addresses.add(device.getAddress());
                deviceBeenArrayList.add(deviceBeen);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan);
        ButterKnife.bind(this);
        deviceBeenArrayList = new ArrayList<>();
        addresses = new ArrayList<>();
        // A device without BLE closes the screen at once; the return keeps the rest of setup from
        // running.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        handler = new Handler();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means there is no Bluetooth adapter, so the screen closes the same way.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "BLE not supported", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            if (!bluetoothAdapter.isEnabled())
                toggle_bluetoothSwitch.setChecked(false);
            else
                toggle_bluetoothSwitch.setChecked(true);
        }
        deviceAdapter = new BluetoothScanDevicesAdapter(deviceBeenArrayList);
        // A one-column vertical grid, so the entries form a plain list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recycler_ble_devices.setLayoutManager(layoutManager);
        recycler_ble_devices.setItemAnimator(new DefaultItemAnimator());
        recycler_ble_devices.setNestedScrollingEnabled(false);
        recycler_ble_devices.setAdapter(deviceAdapter);
        recycler_ble_devices.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_ble_devices, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes deviceBeenArrayList, the list the adapter shows.
                final Intent intent = new Intent(BluetoothScanActivity.this, BluetoothConnectionActivity.class);
                intent.putExtra("address", deviceBeenArrayList.get(position).getDeviceAddress());
                intent.putExtra("name",deviceBeenArrayList.get(position).getDeviceName());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        if(bluetoothAdapter.isEnabled())
            scanLeDevice();
        // The service is started rather than bound, so it keeps running past any later unbind; the
        // connection screen binds to it.
        startService(new Intent(this, BluetoothLeService.class));
    }

    @OnClick(R.id.txt_scanDevices)
    public void scanDevices() {
        scanLeDevice();
    }

    // Stops scanning after a pre-defined scan period.
    private void scanLeDevice() {
        // The stop is posted before the scan starts. Each call posts its own stop, so after
        // several presses the earliest posted stop ends scanning.
        handler.postDelayed(() -> bluetoothAdapter.stopLeScan(leScanCallback), SCAN_PERIOD);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    @OnClick(R.id.toggle_bluetoothSwitch)
    public void toggleBluetooth() {
        // Unchecking turns the adapter off directly. Checking asks the user through the system
        // dialog, whose answer arrives in onActivityResult.
        if (!toggle_bluetoothSwitch.isChecked())
            bluetoothAdapter.disable();
        else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }

    }


    @OnClick(R.id.img_goBackScanBluetooth)
    public void goBackClick() {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        // Stops the scan on leaving, so the callback no longer adds to a hidden list.
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused request leaves Bluetooth off, and the switch shows it.
        if (resultCode == RESULT_OK)
            scanLeDevice();
        else
            toggle_bluetoothSwitch.setChecked(false);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
