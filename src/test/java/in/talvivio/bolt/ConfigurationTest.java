package in.talvivio.bolt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.activity.BoltConfigurationActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.bluetooth.ui.scan.view.ScanActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserConfigRequestTask;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS commands (J36) as the tools tab opens it, the classic Bluetooth scan it opens (J32), then the
 * rules the commands rest on: the overspeed bounds, the phone-number length, the third-party list
 * for immobilizing by SMS.
 */
public class ConfigurationTest extends ServerTest {

    private SessionManager session;

    /** A returning user whose vehicles and config (third party "Talvivio") are stored. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        // the car's and the truck's numbers, as earlier commands left them in their attributes
        answer("GET/devices.json", read("GET/devices.json")
                .replace("\"prevOdometer\": \"152000\"", "\"prevOdometer\": \"152000\", " + numbers("9800000099", "1", "80"))
                .replaceFirst("\"attributes\": \\{\\}", "\"attributes\": {" + numbers("4798765432", "0", "90") + "}"));
        new GetDevicesTask(app, show -> { }).execute();
        new UserConfigRequestTask(app, null).execute();
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3 && session.getThirdPartyValue().equals("Talvivio"));
        server.clearRequests();
    }

    /** The attributes a PUT devices/{id} of this screen leaves on the server. */
    private static String numbers(String number, String vibration, String overspeed) {
        return "\"centerNumber\": \"" + number + "\", \"alertNumber\": \"" + number + "\", \"overspeedAlert\": \"1\", \"vibrationAlert\": \""
                + vibration + "\", \"overspeedValue\": \"" + overspeed + "\"";
    }

    /** Taps a row of the screen and returns the dialog it opens. */
    private static Dialog tapForDialog(AppCompatActivity activity, int rowId) {
        click(activity.findViewById(rowId));
        return ShadowDialog.getLatestDialog();
    }

    private java.util.stream.Stream<okhttp3.mockwebserver.RecordedRequest> commands() {
        return server.requests().stream().filter(r -> r.getMethod().equals("POST") && r.getPath().endsWith("/commands/send"));
    }

    // J36: a command for the preselected car goes to commands/send, then the car's numbers are
    // sent whole with the changed one, and the home screen opens
    @Test
    public void overspeedCommandKeepsTheCarsOtherNumbers() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        assertEquals(CAR, ((TextView) activity.findViewById(R.id.text_searchedItemConfiguration)).getText().toString());

        Dialog dialog = tapForDialog(activity, R.id.layout_overspeedCalibration);
        assertTrue(((Switch) dialog.findViewById(R.id.speedSwitch)).isChecked());
        EditText speed = dialog.findViewById(R.id.edtRouteName);
        assertEquals("80", speed.getText().toString());
        speed.setText("90");
        dialog.findViewById(R.id.btnOk).performClick();

        idleUntil(() -> request("PUT", "/devices/1") != null);
        assertEquals("SPEED,ON,30,90,0#", body(request("POST", "/commands/send")).getAsJsonObject("attributes").get("data").getAsString());
        JsonObject numbers = body(request("PUT", "/devices/1")).getAsJsonObject("attributes");
        assertEquals("90", numbers.get("overspeedValue").getAsString());
        assertEquals("1", numbers.get("overspeedAlert").getAsString());
        assertEquals("9800000099", numbers.get("alertNumber").getAsString());
        assertEquals("9800000099", numbers.get("centerNumber").getAsString());
        assertEquals("1", numbers.get("vibrationAlert").getAsString());
        idleUntil(() -> RealmManager.getInstance().getParticularInfoDevice(1).getOverspeedValue() == 90);
        assertEquals(BoltMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the truck in the vehicle search. */
    private static void pickTruck(BoltConfigurationActivity activity) {
        Dialog search = tapForDialog(activity, R.id.text_searchedItemConfiguration);
        ((EditText) search.findViewById(R.id.edt_searchVehicleDialog)).setText("tr 56");
        ListView found = search.findViewById(R.id.list_searchVehicleDialog);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals(TRUCK, ((TextView) activity.findViewById(R.id.text_searchedItemConfiguration)).getText().toString());
    }

    // J36: the truck picked after the preselected car shows and sends back its own numbers from
    // the server, not the car's
    @Test
    public void pickedVehicleKeepsItsServerNumbers() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        pickTruck(activity);
        Dialog alert = tapForDialog(activity, R.id.layout_setAlertNumber);
        assertEquals("4798765432", ((EditText) alert.findViewById(R.id.edtRouteName)).getHint().toString());
        alert.findViewById(R.id.btnCancel).performClick();
        Dialog speed = tapForDialog(activity, R.id.layout_overspeedCalibration);
        assertEquals("90", ((EditText) speed.findViewById(R.id.edtRouteName)).getText().toString());
        speed.findViewById(R.id.btnCancel).performClick();

        Dialog vibration = tapForDialog(activity, R.id.layout_setVibrationAlert);
        ((Switch) vibration.findViewById(R.id.speedSwitch)).setChecked(true);
        vibration.findViewById(R.id.btnOk).performClick();
        idleUntil(() -> request("PUT", "/devices/2") != null);
        JsonObject numbers = body(request("PUT", "/devices/2")).getAsJsonObject("attributes");
        assertEquals("4798765432", numbers.get("alertNumber").getAsString());
        assertEquals("4798765432", numbers.get("centerNumber").getAsString());
        assertEquals("90", numbers.get("overspeedValue").getAsString());
        assertEquals("1", numbers.get("vibrationAlert").getAsString());
    }

    // J36: the truck picked in the vehicle search; location by SMS hands URL# to the phone's SMS
    // app, addressed to the truck's tracker, with the checks of the manifest's target SDK 34 on
    @Test
    public void locationBySmsOpensTheSmsAppForThePickedTracker() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        pickTruck(activity);

        click(activity.findViewById(R.id.layout_checkLocation));
        // Robolectric refuses, as Android 14 does, a receiver registered without an export flag
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // and, as Android 12 does, a PendingIntent without a mutability flag: the app's is immutable
        assertNotNull(PendingIntent.getBroadcast(app, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+919800000012", sms.getData().toString());
        assertEquals("URL#", sms.getStringExtra("sms_body"));
    }

    // J32: the Bluetooth entry opens the classic scan: paired devices listed, a scan lists what it finds
    @Test
    public void bluetoothEntryOpensTheScan() throws Exception {
        // the phone's user has granted the Bluetooth permissions newer Android asks for
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(paired).setName("Tracker relay");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));

        BoltConfigurationActivity commands = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        click(commands.findViewById(R.id.layout_mobilizeViaBluetooth));
        ScanActivity scan = openStarted(commands, ScanActivity.class);
        assertEquals("Tracker relay", ((ListView) scan.findViewById(R.id.activity_scan_paired_list)).getAdapter().getItem(0));

        click(scan.findViewById(R.id.activity_scan_button));
        assertEquals(app.getString(R.string.scan_state_scanning), ((TextView) scan.findViewById(R.id.activity_scan_state)).getText().toString());
        assertEquals(View.VISIBLE, ((ProgressBar) scan.findViewById(R.id.activity_scan_progress)).getVisibility());
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(found).setName("Immobilizer");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idleUntil(() -> ((ListView) scan.findViewById(R.id.activity_scan_list)).getAdapter().getCount() == 1);
        assertEquals("Immobilizer", ((ListView) scan.findViewById(R.id.activity_scan_list)).getAdapter().getItem(0));
        assertEquals(app.getString(R.string.scan_state_finished), ((TextView) scan.findViewById(R.id.activity_scan_state)).getText().toString());
    }

    // overspeed: 1 to 198 km/h are sent; 0 and 199 are refused without a request
    @Test
    public void overspeedOutsideOneTo198IsRefused() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        Dialog dialog = tapForDialog(activity, R.id.layout_overspeedCalibration);
        EditText speed = dialog.findViewById(R.id.edtRouteName);
        for (String refused : new String[]{"0", "199"}) {
            speed.setText(refused);
            dialog.findViewById(R.id.btnOk).performClick();
            assertEquals(app.getString(R.string.toast_enter_valid_speed), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        speed.setText("1");
        dialog.findViewById(R.id.btnOk).performClick();
        idleUntil(() -> request("POST", "/commands/send") != null);
        assertEquals("SPEED,ON,30,1,0#", body(request("POST", "/commands/send")).getAsJsonObject("attributes").get("data").getAsString());
    }

    // alert number: 10 or 11 digits; online it is set as both the alert and the centre number
    @Test
    public void alertNumberNeedsTenOrElevenDigits() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        Dialog dialog = tapForDialog(activity, R.id.layout_setAlertNumber);
        EditText number = dialog.findViewById(R.id.edtRouteName);
        for (String refused : new String[]{"980000001", "980000000123"}) {
            number.setText(refused);
            dialog.findViewById(R.id.btnOk).performClick();
            assertEquals(app.getString(R.string.toast_enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        }
        assertNull(request("POST", "/commands/send"));
        number.setText("98000000123");
        dialog.findViewById(R.id.btnOk).performClick();
        idleUntil(() -> commands().count() == 2);
        List<String> sent = new ArrayList<>();
        commands()
                .forEach(r -> sent.add(body(r).getAsJsonObject("attributes").get("data").getAsString()));
        Collections.sort(sent);
        assertEquals(java.util.Arrays.asList("CENTER,A,98000000123#", "SOS,A,98000000123#"), sent);
    }

    // immobilize by SMS: offered only to the listed third parties (any case), through the SMS gateway
    @Test
    public void smsImmobilizeOnlyForListedThirdParties() throws Exception {
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        session.saveThirdPartyValue("ROYAL_fleet");
        click(activity.findViewById(R.id.layout_fuelCutoff));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("RC1,IMMOB", sms.getStringExtra("sms_body"));

        session.saveThirdPartyValue("OtherFleet");
        click(activity.findViewById(R.id.layout_fuelCutoffRestore));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Not authorized", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The server's phone for a vehicle changed to this one, fetched again. */
    private void phone(String old, String now) throws Exception {
        answer("GET/devices.json", read("GET/devices.json").replace("\"" + old + "\"", now));
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3
                && RealmManager.getInstance().getAllData().stream().noneMatch(t -> old.equals(t.getMobile())));
    }

    // immobilize by SMS to a tracker whose number is no 13-character one: RELAY goes to that tracker
    @Test
    public void relayBySmsGoesToTheTrackersOwnNumber() throws Exception {
        phone("+919800000011", "\"9800000011\"");
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        click(activity.findViewById(R.id.layout_fuelCutoff));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:9800000011", sms.getData().toString());
        assertEquals("RELAY,1#", sms.getStringExtra("sms_body"));
    }

    // a picked vehicle without a tracker number gets no SMS meant for it sent to the car's tracker
    @Test
    public void aPickedVehicleWithoutNumberSendsNoSms() throws Exception {
        phone("+919800000012", "null");
        BoltConfigurationActivity activity = openTool(R.string.text_sms_commands, BoltConfigurationActivity.class);
        pickTruck(activity);
        Dialog search = ShadowDialog.getLatestDialog();
        click(activity.findViewById(R.id.layout_checkLocation));
        // told, and no confirmation opened for another vehicle's number
        assertEquals(app.getString(R.string.toast_mobile_no_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(search == ShadowDialog.getLatestDialog());
    }
}
