package in.talvivio.bolt.helper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talks to a tracker over Bluetooth LE as a GATT client. Commands are text written to the
 * tracker's serial (UART) service; its replies come back as notifications. Each step is reported
 * with a broadcast the connection screen listens for: ACTION_GATT_CONNECTED,
 * ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED and ACTION_DATA_AVAILABLE (with the
 * extra "DOUT" for the digital output, "IMEI" for the tracker's IMEI, "DATA" for other replies).
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "in.talvivio.bolt.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "in.talvivio.bolt.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "in.talvivio.bolt.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "in.talvivio.bolt.ACTION_DATA_AVAILABLE";

    /** The serial-over-LE (Nordic UART) service: the app writes to RX, the tracker notifies on TX. */
    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Tracker commands: read the inputs and outputs, read the IMEI, set digital output 1. */
    private static final String COMMAND_GET_IO = "getio";
    private static final String COMMAND_GET_IMEI = "getimei";
    private static final String COMMAND_DOUT_ON = "setdigout 1";
    private static final String COMMAND_DOUT_OFF = "setdigout 0";

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mRxCharacteristic;
    /** The command last sent, which tells how to read the next reply. */
    private String mLastCommand;
    /** A command asked for before the tracker's services were found; sent once they are. */
    private String mPendingCommand;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(new Intent(ACTION_GATT_CONNECTED));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                mRxCharacteristic = null;
                broadcastUpdate(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                return;
            }
            BluetoothGattService uartService = gatt.getService(UART_SERVICE);
            if (uartService != null) {
                mRxCharacteristic = uartService.getCharacteristic(UART_RX);
                BluetoothGattCharacteristic txCharacteristic = uartService.getCharacteristic(UART_TX);
                if (txCharacteristic != null) {
                    gatt.setCharacteristicNotification(txCharacteristic, true);
                    BluetoothGattDescriptor descriptor = txCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }
            broadcastUpdate(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            if (mPendingCommand != null) {
                String command = mPendingCommand;
                mPendingCommand = null;
                sendCommand(command);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (UART_TX.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
                handleReply(new String(characteristic.getValue(), StandardCharsets.UTF_8));
            }
        }
    };

    /**
     * A reply to getio carries the outputs ("... DO1:1 DO2:0"), a reply to getimei the 15-digit
     * IMEI; others are passed on as they are.
     */
    private void handleReply(String reply) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        Matcher dout = Pattern.compile("DO1:(\\d)").matcher(reply);
        Matcher imei = Pattern.compile("(\\d{15})").matcher(reply);
        if (COMMAND_GET_IO.equals(mLastCommand) && dout.find()) {
            intent.putExtra("DOUT", dout.group(1));
        } else if (COMMAND_GET_IMEI.equals(mLastCommand) && imei.find()) {
            intent.putExtra("IMEI", imei.group(1));
        } else {
            intent.putExtra("DATA", reply);
        }
        broadcastUpdate(intent);
    }

    private void broadcastUpdate(Intent intent) {
        // Only this app's own screens receive these.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Finds the phone's Bluetooth adapter; false when the phone has none.
     */
    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Connects to the tracker at this address, reusing the connection to the same tracker. The
     * outcome is broadcast as ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    private void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
        mRxCharacteristic = null;
    }

    /** Asks the tracker for its digital output; the answer comes as DATA_AVAILABLE with "DOUT". */
    public void getdOUT(String address) {
        sendCommand(COMMAND_GET_IO);
    }

    /** Asks the tracker for its IMEI; the answer comes as DATA_AVAILABLE with "IMEI". */
    public void getImei(String address) {
        sendCommand(COMMAND_GET_IMEI);
    }

    /** Sets the digital output on, the state the connection screen shows as mobilized. */
    public void mobilize(String address) {
        sendCommand(COMMAND_DOUT_ON);
    }

    /** Sets the digital output off, the state the connection screen shows as immobilized. */
    public void immobilize(String address) {
        sendCommand(COMMAND_DOUT_OFF);
    }

    private void sendCommand(String command) {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "Not connected, " + command + " not sent.");
            return;
        }
        if (mRxCharacteristic == null) {
            // The services are not known yet: the command goes out once they are.
            mPendingCommand = command;
            return;
        }
        mLastCommand = command;
        mRxCharacteristic.setValue(command.getBytes(StandardCharsets.UTF_8));
        mBluetoothGatt.writeCharacteristic(mRxCharacteristic);
    }
}
