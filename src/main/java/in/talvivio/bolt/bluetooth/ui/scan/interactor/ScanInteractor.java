package in.talvivio.bolt.bluetooth.ui.scan.interactor;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import java.util.List;

import me.aflak.bluetooth.Bluetooth;
import me.aflak.bluetooth.interfaces.DiscoveryCallback;

/**
 * The scan screen's access to the classic Bluetooth client.
 */
public class ScanInteractor {
    private Bluetooth bluetooth;

    public ScanInteractor(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    /**
     * Starts listening for Bluetooth events and, when Bluetooth is off, asks the user to turn it
     * on.
     */
    public void onStart(Activity activity) {
        bluetooth.onStart();
        if (!bluetooth.isEnabled()) {
            bluetooth.showEnableDialog(activity);
        }
    }

    public void onStop() {
        bluetooth.onStop();
    }

    public List<BluetoothDevice> getPairedDevices() {
        return bluetooth.getPairedDevices();
    }

    public void scanDevices(DiscoveryCallback callback) {
        bluetooth.setDiscoveryCallback(callback);
        bluetooth.startScanning();
    }

    public void pair(BluetoothDevice device) {
        bluetooth.pair(device);
    }
}
