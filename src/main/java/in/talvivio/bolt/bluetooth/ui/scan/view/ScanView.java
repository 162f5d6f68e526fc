package in.talvivio.bolt.bluetooth.ui.scan.view;

import java.util.List;

/**
 * What the scan presenter shows on the screen.
 */
public interface ScanView {
    void showPairedList(List<String> devices);

    void addDeviceToScanList(String device);

    void clearScanList();

    void showProgress(boolean show);

    void enableScanButton(boolean enabled);

    void setScanState(int messageId);
}
