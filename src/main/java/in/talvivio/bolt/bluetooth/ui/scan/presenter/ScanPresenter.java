/*
 * Drives the scan screen between ScanInteractor and ScanView. On start it turns the paired devices
 * into labels for the view. On a scan request it resets the found list and hands its discovery
 * callback to the interactor. The callback then updates the view as devices appear, discovery ends
 * or an error arrives. foundDevices and the view's scan list are both filled by onDeviceFound in
 * the same order, so a tapped row's position indexes the device to pair.
 */
package in.talvivio.bolt.bluetooth.ui.scan.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import in.talvivio.bolt.R;
import in.talvivio.bolt.bluetooth.ui.scan.interactor.ScanInteractor;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanView;

import java.util.ArrayList;
import java.util.List;

import me.aflak.bluetooth.interfaces.DiscoveryCallback;

/**
 * Lists the paired devices, scans for nearby ones and pairs a found device when it is tapped.
 */
public class ScanPresenter {
    private ScanView view;
    private ScanInteractor interactor;
    /**
     * The devices found by the current scan, in the order of the scan list.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<>();

    public ScanPresenter(ScanView view, ScanInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void onStart(Activity activity) {
        interactor.onStart(activity);
        // Only labels reach the view. The BluetoothDevice objects for paired devices are not kept.
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : interactor.getPairedDevices()) {
            names.add(deviceLabel(device));
        }
        view.showPairedList(names);
    }

    public void onStop() {
        interactor.onStop();
    }

    public void startScanning() {
        // Both lists are cleared together so that row positions and foundDevices indexes stay
        // aligned. Clearing only one would make a tap pair the wrong device.
        foundDevices.clear();
        view.clearScanList();
        view.showProgress(true);
        // The button stays disabled until onDiscoveryFinished or onError turns it back on, which
        // prevents a second scan while one is running.
        view.enableScanButton(false);
        view.setScanState(R.string.scan_state_scanning);
        // The interactor sets this callback before it starts scanning, so the first found device
        // already reaches onDeviceFound.
        interactor.scanDevices(discoveryCallback);
    }

    public void onFoundDeviceClick(int position) {
        view.setScanState(R.string.scan_state_pairing);
        // Tapping the third row gives position 2 and pairs foundDevices.get(2). A position outside
        // the list throws IndexOutOfBoundsException.
        interactor.pair(foundDevices.get(position));
    }

    private String deviceLabel(BluetoothDevice device) {
        // A device that reports no name is shown by its hardware address instead of null.
        return device.getName() != null ? device.getName() : device.getAddress();
    }

    /**
     * The field initializer runs before the constructor body, so the callback exists before any
     * scan can start. It reads view only when an event arrives.
     */
    private DiscoveryCallback discoveryCallback = new DiscoveryCallback() {
        @Override
        public void onDiscoveryStarted() {
            view.setScanState(R.string.scan_state_scanning);
        }

        @Override
        public void onDiscoveryFinished() {
            view.showProgress(false);
            view.enableScanButton(true);
            view.setScanState(R.string.scan_state_finished);
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            foundDevices.add(device);
            view.addDeviceToScanList(deviceLabel(device));
        }

        @Override
        public void onDevicePaired(BluetoothDevice device) {
            // Pairing success is shown only as state text. onDeviceUnpaired below leaves the
            // screen unchanged.
            view.setScanState(R.string.scan_state_paired);
        }

        @Override
        public void onDeviceUnpaired(BluetoothDevice device) {
        }

        @Override
        public void onError(int errorCode) {
            // Errors restore the same controls as a finished scan, but show the error message.
            view.showProgress(false);
            view.enableScanButton(true);
            view.setScanState(R.string.scan_state_error);
        }
    };
}
