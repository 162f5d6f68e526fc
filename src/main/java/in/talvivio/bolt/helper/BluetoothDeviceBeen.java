package in.talvivio.bolt.helper;

import android.os.ParcelUuid;

/**
 * One device found by the Bluetooth LE scan: its address, name, service uuids and bond state.
 */
public class BluetoothDeviceBeen {
    private String deviceAddress;
    private String deviceName;
    private ParcelUuid[] uuid;
    private int boundState;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setUuid(ParcelUuid[] uuid) {
        this.uuid = uuid;
    }

    public void setBoundState(int boundState) {
        this.boundState = boundState;
    }
}
