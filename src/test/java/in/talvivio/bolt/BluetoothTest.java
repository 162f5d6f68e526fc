/*
 * Robolectric tests of the Bluetooth LE immobilize screens, with the test itself acting as the
 * tracker through Robolectric's Bluetooth shadows. The setup stores a logged-in user and waits
 * until the fetched devices leave exactly one entry in the realm's Teltonica list. It also grants
 * location and Bluetooth permissions, enables BLE support, GPS and the adapter, and routes any
 * bind for BluetoothLeService to one real instance of it. The Tracker helper must accept the app's
 * GATT connection before it can answer; it offers the serial service and replies to written
 * commands with TX notifications. The tests cover scan, connect, IMEI check and switching, then a
 * refused permission, an unknown IMEI, a phone without Bluetooth and leaving early.
 */
package in.talvivio.bolt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BluetoothConnectionActivity;
import in.talvivio.bolt.activity.BluetoothScanActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.helper.BluetoothLeService;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth LE immobilize (J31): Robolectric's Bluetooth shadows stand in for the phone's radio,
 * and this test plays the tracker: it advertises, offers its serial service and answers the
 * commands the app writes.
 */
public class BluetoothTest extends ServerTest {

    /**
     * The tracker's address; the scanned device, the intent the scan row starts and the connection
     * screen must all carry this same value.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * The IMEI the tracker reports in the main test; the car counts as authorised only after this
     * reply, while the unknown-tracker test reports a different IMEI and stays unauthorised.
     */
    private static final String CAR_IMEI = "358240051111110";

    private SessionManager session;
    /**
     * The phone's default adapter; LE scan callbacks and remote devices for the tests are taken
     * from it.
     */
    private BluetoothAdapter radio;

    /** A returning user whose car is a Teltonika tracker; Bluetooth on, GPS on, permissions given. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        // Both tasks run asynchronously with no-op callbacks; waiting on the stored list ensures
        // the device data exists before any screen opens.
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getTeltonicaDeviceArrayList().size() == 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Reports BLE as a system feature and turns on the GPS provider and the adapter, matching
        // the phone the setup describes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        radio = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(radio).setEnabled(true);
        // the service the screens start and bind, as the system would run it
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Registers the binder of a service built by setupService, so a bind from any screen for
        // BluetoothLeService receives this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
    }

    /** A tap on the screen at the centre of this row. */
    private static void touch(RecyclerView list, View row) {
        // Both events share one down time, and the up comes 50 ms after the down; the coordinates
        // are the row's centre in the list's own frame, since getLeft and getTop are relative to
        // the parent.
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tracker's serial service: the app writes commands to RX, the tracker notifies on TX. */
    private static class Tracker {
        /**
         * The UUIDs come from BluetoothLeService, so discovery in the app finds the exact service
         * and characteristics it looks up.
         */
        final BluetoothGattService uart = new BluetoothGattService(BluetoothLeService.UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(BluetoothLeService.UART_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BluetoothLeService.UART_TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothDevice device;
        /**
         * Set only by accept; answer and lastCommand read it, so accept must run first.
         */
        BluetoothGatt gatt;

        Tracker(BluetoothDevice device) {
            this.device = device;
            uart.addCharacteristic(rx);
            uart.addCharacteristic(tx);
        }

        /** Accepts the app's connection and offers its service. */
        void accept() throws Exception {
            // Waits until the app has opened a GATT on this device, then takes the first one; the
            // service is made discoverable before the connected state is reported, so a discovery
            // the app starts on connecting finds it.
            idleUntil(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
            gatt = shadowOf(device).getBluetoothGatts().get(0);
            shadowOf(gatt).addDiscoverableService(uart);
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }

        /** Waits for this command from the app and answers it. */
        void answer(String command, String reply) throws Exception {
            // Only the latest write is compared, so commands must be answered in the order the app
            // writes them.
            idleUntil(() -> command.equals(lastCommand()));
            tx.setValue(reply.getBytes(StandardCharsets.UTF_8));
            // The reply is put on TX and delivered by calling the app's own
            // onCharacteristicChanged, as a notification from the tracker would arrive.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
        }

        String lastCommand() {
            // Before any write the shadow has no bytes, and null is returned then, so an answer
            // keeps waiting.
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            return written == null ? null : new String(written, StandardCharsets.UTF_8);
        }
    }

    /**
     * An icon counts as ticked only when its drawable was created from ic_ble_tick.
     */
    private static boolean ticked(android.app.Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_ble_tick;
    }

    // J31: from the immobilize screen's Bluetooth entry, the scan lists the tracker; its row opens
    // the connection, which reads the output and the IMEI, authorises the car, and the switch
    // immobilizes it; the state saved on leaving is the user's
    @Test
    public void scanConnectCheckTheImeiAndImmobilize() throws Exception {
        BoltImmobilizeActivity immobilize = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        View bluetooth = immobilize.findViewById(R.id.layout_Bluetooth);
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
        bluetooth.performClick();

        BluetoothScanActivity scan = openStarted(immobilize, BluetoothScanActivity.class);
        assertTrue(((ToggleButton) scan.findViewById(R.id.toggle_bluetoothSwitch)).isChecked());
        // The scan screen must have registered exactly one LE scan callback; the test feeds
        // results into it directly.
        BluetoothAdapter.LeScanCallback scanning = shadowOf(radio).getSingleLeScanCallback();
        BluetoothDevice trackerDevice = radio.getRemoteDevice(ADDRESS);
        shadowOf(trackerDevice).setName("FMB920");
        // The tracker is reported twice with different signal strengths and another device once;
        // exactly one row is expected, so repeats of one address count once and the other device
        // is not listed.
        scanning.onLeScan(trackerDevice, -60, new byte[0]);
        scanning.onLeScan(trackerDevice, -58, new byte[0]);
        scanning.onLeScan(radio.getRemoteDevice("00:11:22:33:44:66"), -70, new byte[0]);
        RecyclerView devices = scan.findViewById(R.id.recycler_ble_devices);
        idleUntil(() -> devices.getChildCount() == 1);
        assertEquals("FMB920", ((TextView) devices.getChildAt(0).findViewById(R.id.bluetoothDeviceName)).getText().toString());
        // The row is opened by a real tap on the list rather than by a click call on the row.
        touch(devices, devices.getChildAt(0));

        Intent connect = shadowOf(scan).getNextStartedActivity();
        assertEquals(BluetoothConnectionActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals(ADDRESS, connect.getStringExtra("address"));
        // The controller is kept so that the screen's lifecycle can be run to destroy at the end.
        ActivityController<BluetoothConnectionActivity> screen = start(BluetoothConnectionActivity.class, connect);
        BluetoothConnectionActivity connection = screen.get();
        assertEquals("FMB920", ((TextView) connection.findViewById(R.id.text_bleDeviceName)).getText().toString());
        Tracker tracker = new Tracker(trackerDevice);
        tracker.accept();
        // The app asks for the output states first and the IMEI second; with DO1:1 in this reply
        // the switch is later found checked.
        tracker.answer("getio", "DI1:1 DI2:0 AIN1:12000 DO1:1 DO2:0");
        tracker.answer("getimei", "IMEI: " + CAR_IMEI);
        // The authorised tick follows the IMEI check, so waiting for it also covers the connected
        // and IMEI ticks asserted after it.
        idleUntil(() -> ticked(connection, R.id.ic_ble_status_authorised));
        assertTrue(ticked(connection, R.id.ic_ble_status_connected));
        assertTrue(ticked(connection, R.id.ic_ble_status_imeiChecked));
        ToggleButton mobilized = connection.findViewById(R.id.toggle_mobilizeSwitch);
        assertTrue(mobilized.isChecked());

        mobilized.performClick();
        // Clicking the checked switch must write setdigout 0 to RX.
        assertEquals("setdigout 0", tracker.lastCommand());
        screen.pause().stop().destroy();
        // After destroy, the saved list of immobilized vehicles is the empty JSON array.
        assertEquals("[]", session.getImmobilizedBleVehicleList());
    }

    // J31: with location already allowed only the Bluetooth permissions are asked; once they are
    // granted the scan opens
    @Test
    public void grantingTheBluetoothPermissionsOpensTheScan() throws Exception {
        // Location stays granted from setup, so only the two Bluetooth permissions are refused.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BoltImmobilizeActivity immobilize = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        click(immobilize.findViewById(R.id.layout_Bluetooth));
        ShadowActivity.PermissionsRequest asked = shadowOf(immobilize).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, asked.requestedPermissions);

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Granting in the shadow app does not call the activity back; the result is delivered by
        // calling onRequestPermissionsResult with the same request code, as the system does after
        // its dialog.
        immobilize.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(BluetoothScanActivity.class.getName(), shadowOf(immobilize).getNextStartedActivity().getComponent().getClassName());
    }

    // J31 rule: a tracker whose IMEI is none of the user's is not authorised; the switch goes back,
    // nothing is sent, and nothing is saved for it (with Robolectric refusing, as Android 14 does,
    // a receiver registered without an export flag)
    @Test
    public void anUnknownTrackerIsNotAuthorised() throws Exception {
        BluetoothDevice trackerDevice = radio.getRemoteDevice(ADDRESS);
        // The flag is set only while the screen is created, then cleared in finally so that it
        // stays out of other tests.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        ActivityController<BluetoothConnectionActivity> screen;
        try {
            screen = start(BluetoothConnectionActivity.class,
                    new Intent(app, BluetoothConnectionActivity.class).putExtra("address", ADDRESS).putExtra("name", "FMB920"));
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        BluetoothConnectionActivity connection = screen.get();
        Tracker tracker = new Tracker(trackerDevice);
        tracker.accept();
        tracker.answer("getio", "DI1:0 DO1:1 DO2:0");
        tracker.answer("getimei", "IMEI: 358240059999990");
        // Waiting on the IMEI tick ensures the check has run before authorisation is asserted
        // absent.
        idleUntil(() -> ticked(connection, R.id.ic_ble_status_imeiChecked));
        ToggleButton mobilized = connection.findViewById(R.id.toggle_mobilizeSwitch);
        assertTrue(mobilized.isChecked());
        assertFalse(ticked(connection, R.id.ic_ble_status_authorised));

        // The click is refused: the switch stays checked, a toast is shown, and the last write is
        // still getimei, so no output command was sent.
        mobilized.performClick();
        assertTrue(mobilized.isChecked());
        assertEquals("Sorry you are not authorised", ShadowToast.getTextOfLatestToast());
        assertEquals("getimei", tracker.lastCommand());
        screen.pause().stop().destroy();
        assertEquals("[]", session.getImmobilizedBleVehicleList());
    }

    // J31 rule: a phone without Bluetooth is told so and the scan closes
    @Test
    public void aPhoneWithoutBluetoothClosesTheScan() throws Exception {
        // A static shadow setting, so the scan screen built next sees an adapter that is not
        // supported.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Only create runs, so the toast and finishing must both happen in onCreate.
        BluetoothScanActivity scan = Robolectric.buildActivity(BluetoothScanActivity.class).create().get();
        assertEquals("BLE not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }

    // J31 rule: the connection screen left before its service is bound stops without a crash
    @Test
    public void leavingBeforeTheServiceIsBound() throws Exception {
        // The whole lifecycle runs with no Tracker and no waits between steps; the test passes if
        // nothing throws and nothing is saved.
        Robolectric.buildActivity(BluetoothConnectionActivity.class, new Intent(app, BluetoothConnectionActivity.class)
                .putExtra("address", ADDRESS).putExtra("name", "FMB920")).create().start().resume().pause().stop().destroy();
        assertEquals("[]", session.getImmobilizedBleVehicleList());
    }
}
