/*
 * Android screen that implements ScanView with two lists, a state text, a progress bar and a scan
 * button, and forwards its lifecycle and taps to ScanPresenter. onCreate binds the widgets and
 * builds the Dagger component, with this activity serving as both the Bluetooth module's context
 * and the scan view. It then injects the presenter. After that, presenter calls write straight
 * into the bound widgets.
 */
package in.talvivio.bolt.bluetooth.ui.scan.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.bluetooth.data.BluetoothModule;
import in.talvivio.bolt.bluetooth.ui.scan.data.DaggerScanComponent;
import in.talvivio.bolt.bluetooth.ui.scan.data.ScanModule;
import in.talvivio.bolt.bluetooth.ui.scan.presenter.ScanPresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Classic Bluetooth scan: the paired devices, a scan for nearby ones, and pairing a found device
 * by tapping it.
 */
public class ScanActivity extends AppCompatActivity implements ScanView {

    @BindView(R.id.activity_scan_paired_list)
    ListView pairedDeviceList;
    @BindView(R.id.activity_scan_list)
    ListView deviceList;
    @BindView(R.id.activity_scan_state)
    TextView state;
    @BindView(R.id.activity_scan_progress)
    ProgressBar progress;
    @BindView(R.id.activity_scan_button)
    Button scanButton;

    @Inject
    ScanPresenter presenter;

    private ArrayAdapter<String> scanListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // The bound views exist only after setContentView has inflated the layout, so binding must
        // follow it.
        ButterKnife.bind(this);
        // Injection has to finish here, because onStart, which runs after onCreate, already calls
        // presenter.
        DaggerScanComponent.builder()
                .bluetoothModule(new BluetoothModule(this))
                .scanModule(new ScanModule(this))
                .build().inject(this);

        // A single adapter is kept in a field so that addDeviceToScanList and clearScanList change
        // rows in place. Row order then matches the presenter's foundDevices.
        scanListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        deviceList.setAdapter(scanListAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed on unchanged, and the presenter maps it to the found
                // device.
                presenter.onFoundDeviceClick(position);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter starts after the framework's onStart; onStop calls it after super.onStop.
        presenter.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @OnClick(R.id.activity_scan_button)
    void onScan() {
        presenter.startScanning();
    }

    @Override
    public void showPairedList(List<String> devices) {
        // Each call replaces the paired list with a new adapter over the given labels.
        pairedDeviceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices));
    }

    @Override
    public void addDeviceToScanList(String device) {
        scanListAdapter.add(device);
    }

    @Override
    public void clearScanList() {
        scanListAdapter.clear();
    }

    @Override
    public void showProgress(boolean show) {
        // INVISIBLE keeps the bar's space in the layout, so the other widgets do not shift when it
        // hides.
        progress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void enableScanButton(boolean enabled) {
        scanButton.setEnabled(enabled);
    }

    @Override
    public void setScanState(int messageId) {
        // messageId is a string resource id, and setText(int) resolves it to text.
        state.setText(messageId);
    }
}
