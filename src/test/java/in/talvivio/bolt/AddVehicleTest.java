/*
 * Robolectric tests of adding a vehicle, driven from the main screen's vehicles tab through
 * tracker info, device details and document upload, checking each request the app records on the
 * mock server. Helpers inherited from the base class open screens, wait, pick spinner items and
 * fetch recorded requests, which are null while none matches. openTrackerInfo and scan chain these
 * helpers into the first screen and a barcode read without a camera. One test walks the whole
 * chain; the others check the name and IMEI rule, the refreshed vehicle list, and that a new brand
 * drops the model picked before it.
 */
package in.talvivio.bolt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import in.talvivio.bolt.activity.AddDeviceDetailsActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltTrackerInfoActivity;
import in.talvivio.bolt.activity.ScannerActivity;
import in.talvivio.bolt.activity.VehicleDocumentsActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a vehicle (J18) from the vehicles tab's add button: the tracker, its details with the
 * chassis scanned, then its documents uploaded.
 */
public class AddVehicleTest extends VehicleScreensTest {

    /**
     * Opens the main screen on the add_vehicle tab and taps its add button; the tracker-info
     * screen is the activity that tap starts.
     */
    private BoltTrackerInfoActivity openTrackerInfo() {
        BoltMainActivity main = openMain(false, "add_vehicle");
        main.findViewById(R.id.img_addVehicle).performClick();
        return openStarted(main, BoltTrackerInfoActivity.class);
    }

    /** Plays the camera: the scanner this screen opened is handed a code as the library's decoder hands it; its result goes back. */
    private ScannerActivity scan(Activity from, String code) throws Exception {
        ScannerActivity scanner = openStarted(from, ScannerActivity.class);
        // The barcode view keeps its decode callback in a private field named callback; reading it
        // by reflection lets the test call barcodeResult directly with a CODE_128 result, as the
        // decoder would after a frame.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null));
        // The scanner must finish itself once it has a code; receiveResult then hands its result
        // code and intent to the screen that started it, as the system does on return.
        assertTrue(scanner.isFinishing());
        shadowOf(from).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return scanner;
    }

    // J18: tracker added (POST devices), details sent (PUT devices/4?extraFields=true), documents uploaded (POST userDocs)
    @Test
    public void aVehicleIsAddedWithItsDetailsAndDocuments() throws Exception {
        BoltTrackerInfoActivity tracker = openTrackerInfo();
        ((EditText) tracker.findViewById(R.id.edt_trackerName)).setText("KA02 CD 3456");
        ((EditText) tracker.findViewById(R.id.edt_trackerImei)).setText("358240054444440");
        // The add request is asynchronous, so the test waits until the tracker screen has started
        // its next activity before reading the recorded POST body.
        tracker.findViewById(R.id.btn_addTracker).performClick();
        idleUntil(() -> shadowOf(tracker).peekNextStartedActivity() != null);
        JsonObject added = new JsonParser().parse(request("POST", "/devices").getBody().readUtf8()).getAsJsonObject();
        assertEquals("KA02 CD 3456", added.get("name").getAsString());
        assertEquals("358240054444440", added.get("uniqueId").getAsString());
        // The session must now point at device 4, the id that the later PUT devices/4 goes to.
        assertEquals(4, session.getSelectedDeviceId());

        AddDeviceDetailsActivity details = openStarted(tracker, AddDeviceDetailsActivity.class);
        ((EditText) details.findViewById(R.id.edt_plateNumber)).setText("KA02 CD 3456");
        details.findViewById(R.id.img_scan_chassiNumber).performClick();
        // The camera is granted before scan creates the scanner screen, so unlike the IMEI scan in
        // the rule test it opens without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan(details, "MA3CH54444440");
        assertEquals("MA3CH54444440", ((EditText) details.findViewById(R.id.edt_chassiNumber)).getText().toString());
        // Brand is picked before model; the last test shows that picking a brand after a model
        // drops that model.
        pick(details.findViewById(R.id.sp_vehicleBrand), "Maruti Suzuki");
        pick(details.findViewById(R.id.sp_vehicleModel), "Baleno");
        details.findViewById(R.id.btn_addDeviceDetails).performClick();
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        RecordedRequest put = request("PUT", "/devices/4");
        assertEquals("true", put.getRequestUrl().queryParameter("extraFields"));
        JsonObject sent = new JsonParser().parse(put.getBody().readUtf8()).getAsJsonObject();
        assertEquals("KA02 CD 3456", sent.get("plate_number").getAsString());
        assertEquals("MA3CH54444440", sent.get("chasis_number").getAsString());
        // brand and model go under the keys the vehicle's details are read by
        assertEquals("Maruti Suzuki", sent.get("vehicle_brand").getAsString());
        assertEquals("Baleno", sent.get("vehicle_model").getAsString());

        VehicleDocumentsActivity documents = openStarted(details, VehicleDocumentsActivity.class);
        documents.findViewById(R.id.text_docInsurance).performClick();
        // The insurance row asks for a file through ACTION_GET_CONTENT for a result; the test
        // answers that request with a content Uri whose stream it registers first.
        Intent choose = shadowOf(documents).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // ISO-8859-1 turns each char from 0 to 255 into the byte of the same value, so the
        // registered stream gives the fixture text back as raw image bytes.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(read("GET/userDocs/1/licence.jpg").getBytes("ISO-8859-1")));
        shadowOf(documents).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(image));
        documents.findViewById(R.id.btn_uploadDocuments).performClick();
        // uploaded, the screen closes and opens the vehicles tab
        idleUntil(documents::isFinishing);
        String upload = request("POST", "/userDocs").getBody().readUtf8();
        // The multipart body must name the part insurance_upload with a .jpg file name and must
        // also carry a deviceId part.
        assertTrue(upload.contains("name=\"insurance_upload\"; filename=\"insurance_upload.jpg\""));
        assertTrue(upload.contains("name=\"deviceId\""));
        // Other activities may be started before the main one, so started intents are drained
        // until one targets BoltMainActivity; an intent without a component counts as no match,
        // and if none remains getNextStartedActivity returns null and the loop throws.
        Intent next;
        do {
            next = shadowOf(documents).getNextStartedActivity();
        } while (!BoltMainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertEquals("add_vehicle", next.getStringExtra("fragmentFlag"));
    }

    // J18 rule: a tracker needs a name and an IMEI; an IMEI can be scanned instead of typed
    @Test
    public void aTrackerNeedsANameAndAnImei() throws Exception {
        BoltTrackerInfoActivity tracker = openTrackerInfo();
        ((EditText) tracker.findViewById(R.id.edt_trackerName)).setText("KA02 CD 3456");
        // With the IMEI empty the add is refused before any request goes out.
        tracker.findViewById(R.id.btn_addTracker).performClick();
        assertNull(request("POST", "/devices"));

        // This time the camera is not granted before the scan icon is tapped, so the scanner
        // created by scan must request CAMERA; the code it returns is still filled in.
        tracker.findViewById(R.id.img_scanTrackerImei).performClick();
        // the camera not yet allowed, the scanner asks for it
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan(tracker, "358240054444440")).getLastRequestedPermission().requestedPermissions[0]);
        tracker.findViewById(R.id.btn_addTracker).performClick();
        // The second tap sends the POST asynchronously, so the test waits for it to be recorded
        // before reading its body.
        idleUntil(() -> request("POST", "/devices") != null);
        assertTrue(request("POST", "/devices").getBody().readUtf8().contains("\"uniqueId\":\"358240054444440\""));
    }

    // J18: the main screen the add reopens on the vehicles tab lists the vehicles its fetch stored,
    // the added one too
    @Test
    public void theVehiclesTabListsTheAddedVehicle() throws Exception {
        // The fetch answer is the stored device list with the data of the stored add reply
        // appended, so the tab's fetch returns the added vehicle alongside the others.
        JsonObject devices = new JsonParser().parse(read("GET/devices.json")).getAsJsonObject();
        devices.getAsJsonArray("data").add(new JsonParser().parse(read("POST/devices.json")).getAsJsonObject().get("data"));
        answer("GET/devices.json", devices.toString());
        BoltMainActivity main = openMain(false, "add_vehicle");
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.list_vehicles);
        // Waits until positions have been requested and the device task has ended, then idles the
        // main looper so that list updates posted by them are applied before the rows are read.
        idleUntil(() -> request("GET", "/positions") != null && !session.isDeviceTaskRunning());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows(list, R.id.text_vehicleListName).contains("KA02 CD 3456"));
        // The stored devices plus the one appended make four rows.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // J18: a brand picked again after a model sends no model of the brand before (with the
    // spinners telling a selection at layout, as Android does)
    @Test
    public void anotherBrandDropsTheModelPickedBefore() throws Exception {
        // No add ran here, so the selected device is set directly, and the PUT goes to devices/2.
        session.setSelectedDeviceId(2);
        AddDeviceDetailsActivity details = open(AddDeviceDetailsActivity.class, new Intent(app, AddDeviceDetailsActivity.class));
        // System properties are global to the JVM, so this one is set only around the picks and
        // cleared in finally, which keeps it from reaching later tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            pick(details.findViewById(R.id.sp_vehicleBrand), "Maruti Suzuki");
            pick(details.findViewById(R.id.sp_vehicleModel), "Baleno");
            pick(details.findViewById(R.id.sp_vehicleBrand), "Tata");
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        details.findViewById(R.id.btn_addDeviceDetails).performClick();
        idleUntil(() -> request("PUT", "/devices/2") != null);
        JsonObject sent = body(request("PUT", "/devices/2"));
        assertEquals("Tata", sent.get("vehicle_brand").getAsString());
        // The model goes out as an empty string, not the model picked under the earlier brand.
        assertEquals("", sent.get("vehicle_model").getAsString());
    }
}
