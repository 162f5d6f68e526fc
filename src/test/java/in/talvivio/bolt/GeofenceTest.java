package in.talvivio.bolt;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import android.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.talvivio.bolt.activity.BoltGeofenceActivity;
import in.talvivio.bolt.activity.BoltGeofenceMapActivity;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.fragments.BoltGeofenceFragment;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.managers.RealmManager;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The geofence screen (J27) and editor (J28) as the tools tab opens them, and the rules they rest
 * on: the area text the editor writes reads back as the same shape, two geofences per vehicle.
 */
public class GeofenceTest extends ToolScreenTest {

    private static final String DEPOT = "Koramangala Depot";

    @Before
    public void locationAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the geofence screen from the tools tab once it lists the user's geofences and the vehicle page has its links. */
    private BoltGeofenceActivity openGeofences(int geofences) throws Exception {
        BoltGeofenceActivity screen = openTool(R.string.text_geofence, BoltGeofenceActivity.class);
        RecyclerView list = screen.findViewById(R.id.list_geofenceType);
        // the user's geofences are stored, and the vehicle page has fetched its links (its progress
        // dialog is the latest one while a fetch runs)
        idleUntil(() -> list.getAdapter().getItemCount() == geofences && geofenceRequests() >= 2
                && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private int geofenceRequests() {
        int count = 0;
        for (RecordedRequest request : server.requests()) {
            if (request.getMethod().equals("GET") && request.getRequestUrl().encodedPath().endsWith("/geofences")) {
                count++;
            }
        }
        return count;
    }

    private static GoogleMap map(BoltGeofenceMapActivity editor) {
        return ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.map_addGeofence)).getMap();
    }

    /** Taps Submit and saves under this name; returns the body sent. */
    private JsonObject submit(BoltGeofenceMapActivity editor, String name, String method) throws Exception {
        click(editor.findViewById(R.id.btn_submitGeofence));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_geofenceName)).setText(name);
        click(dialog.findViewById(R.id.btn_Ok));
        idleUntil(() -> request(method, "/geofences" + (method.equals("PUT") ? "/1" : "")) != null);
        return new JsonParser().parse(request(method, "/geofences" + (method.equals("PUT") ? "/1" : "")).getBody().readUtf8()).getAsJsonObject();
    }

    // J27: the user's geofences are listed; swiping one away and confirming deletes it
    @Test
    public void geofencesAreListedAndASwipeDeletesOne() throws Exception {
        BoltGeofenceActivity screen = openGeofences(1);
        RecyclerView list = screen.findViewById(R.id.list_geofenceType);
        assertEquals("userId=1", request("GET", "/geofences").getRequestUrl().query());
        assertEquals(DEPOT, rows(list, R.id.text_geofenceName).get(0));

        BoltGeofenceFragment fragment = (BoltGeofenceFragment) screen.getSupportFragmentManager().getFragments().get(0);
        fragment.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertNotNull(request("DELETE", "/geofences/1"));
        assertEquals(app.getString(R.string.toast_geofence_deleted_successfully), ShadowToast.getTextOfLatestToast());
    }

    // J27 rule: a vehicle's links refused after the screen is gone only toast
    @Test
    public void vehicleLinksRefusedAfterTheScreenIsGone() throws Exception {
        answer("GET/geofences.status", "500");
        Intent intent = shadowOf(tapToolsItem(R.string.text_geofence)).getNextStartedActivity();
        server.hold();
        ActivityController<BoltGeofenceActivity> screen = start(BoltGeofenceActivity.class, intent);
        idleUntil(() -> geofenceRequests() >= 2);
        screen.pause().stop().destroy();
        server.release();
        idleUntil(() -> app.getString(R.string.toast_request_failed_try_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    // J27: on the vehicle page the first vehicle's link shows; unlinking it sends DELETE permissions
    @Test
    public void vehiclePageUnlinksAGeofence() throws Exception {
        BoltGeofenceActivity screen = openGeofences(1);
        click(screen.findViewById(R.id.text_vehiclesTab));
        RecyclerView links = screen.findViewById(R.id.list_geofenceList);
        int deviceId = RealmManager.getInstance().getAllData().get(0).getDeviceid();
        ToggleButton toggle = links.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_availableGeoSwitch);
        assertTrue(toggle.isChecked());

        // the server then has no link left for the vehicle
        answer("GET/geofences.json", "[]");
        int before = geofenceRequests();
        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> request("DELETE", "/permissions") != null && geofenceRequests() > before);
        assertEquals("{\"deviceId\":" + deviceId + ",\"geofenceId\":1}", request("DELETE", "/permissions").getBody().readUtf8());
        idleUntil(() -> app.getString(R.string.toast_geofence_remocve_success).equals(ShadowToast.getTextOfLatestToast()) || !toggle.isChecked());
        assertFalse(toggle.isChecked());
        // the empty list fetched again is taken as it is, with no failure toast after the success
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.toast_geofence_remocve_success), ShadowToast.getTextOfLatestToast());
    }

    // J27 rule: a vehicle has at most two geofences; switching on a third sends nothing
    @Test
    public void aThirdGeofenceIsNotLinked() throws Exception {
        String three = "[" + fence(1, "A") + "," + fence(2, "B") + "," + fence(3, "C") + "]";
        answer("GET/geofences.json", three);
        BoltGeofenceActivity screen = openGeofences(3);
        click(screen.findViewById(R.id.text_vehiclesTab));
        // the vehicle has two of them linked: picked again, its links are fetched anew
        answer("GET/geofences.json", "[" + fence(1, "A") + "," + fence(2, "B") + "]");
        int before = geofenceRequests();
        click(screen.findViewById(R.id.text_searchedItemGeofence));
        ListView vehicles = ShadowDialog.getLatestDialog().findViewById(R.id.list_searchVehicleDialog);
        shadowOf(vehicles).performItemClick(0);
        idleUntil(() -> geofenceRequests() > before && !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView links = screen.findViewById(R.id.list_geofenceList);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ToggleButton third = row(links, 2).findViewById(R.id.img_availableGeoSwitch);
        assertFalse(third.isChecked());
        third.performClick();
        assertFalse(third.isChecked());
        assertEquals(app.getString(R.string.toast_only_two_geofence_per_device), ShadowToast.getTextOfLatestToast());
        assertNull(request("POST", "/permissions"));
    }

    private static String fence(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"area\":\"CIRCLE (12.93 77.62, 300.0)\",\"attributes\":{\"type\":\"circle\"}}";
    }

    // J28: a new circle at the tapped point with the radius from the slider is saved; the editor
    // then gives way to the refreshed list
    @Test
    public void newCircleIsSavedWithTheSliderRadius() throws Exception {
        BoltGeofenceActivity screen = openGeofences(1);
        click(screen.findViewById(R.id.img_addGeofence));
        BoltGeofenceMapActivity editor = openStarted(screen, BoltGeofenceMapActivity.class);
        GoogleMap map = map(editor);
        map.getOnMapClickListener().onMapClick(new LatLng(12.9716, 77.5946));
        assertEquals(500.0, map.getCircles().get(0).getRadius(), 0.01);
        ((SeekBar) editor.findViewById(R.id.seekBar_geofenceMap)).setProgress(10);
        assertEquals(1000.0, map.getCircles().get(0).getRadius(), 0.01);

        JsonObject body = submit(editor, "Office", "POST");
        assertEquals("Office", body.get("name").getAsString());
        assertEquals("CIRCLE (12.9716 77.5946, 1000.0)", body.get("area").getAsString());
        assertEquals("circle", body.getAsJsonObject("attributes").get("type").getAsString());
        idleUntil(editor::isFinishing);
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(BoltGeofenceActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("geofenceAdded", false));
    }

    // J28: without location the editor asks for it, and takes taps once it is allowed
    @Test
    public void theEditorTakesTapsOnceLocationIsAllowed() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BoltGeofenceActivity screen = openGeofences(1);
        click(screen.findViewById(R.id.img_addGeofence));
        BoltGeofenceMapActivity editor = openStarted(screen, BoltGeofenceMapActivity.class);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> map(editor).getOnMapClickListener() != null);
        map(editor).getOnMapClickListener().onMapClick(new LatLng(12.9716, 77.5946));
        assertEquals(1, map(editor).getCircles().size());
    }

    // J28: a stored circle opened from its row is shown with its own radius and updated unchanged
    @Test
    public void storedCircleIsUpdatedWithItsOwnRadius() throws Exception {
        BoltGeofenceActivity screen = openGeofences(1);
        RecyclerView list = screen.findViewById(R.id.list_geofenceType);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_geofenceData));
        BoltGeofenceMapActivity editor = openStarted(screen, BoltGeofenceMapActivity.class);
        GoogleMap map = map(editor);
        idleUntil(() -> map.getCircles().size() == 1);
        assertEquals(500.0, map.getCircles().get(0).getRadius(), 0.01);

        JsonObject body = submit(editor, DEPOT, "PUT");
        assertEquals(1, body.get("id").getAsInt());
        assertEquals("CIRCLE (12.9352 77.6245, 500.0)", body.get("area").getAsString());
    }

    // J28 rule: the polygon text the editor sends reads back as the same points, in order
    @Test
    public void polygonTextReadsBackAsTheTappedPoints() throws Exception {
        BoltGeofenceActivity screen = openGeofences(1);
        click(screen.findViewById(R.id.img_addGeofence));
        BoltGeofenceMapActivity editor = openStarted(screen, BoltGeofenceMapActivity.class);
        ViewGroup menu = editor.findViewById(R.id.multiple_actions);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && app.getString(R.string.text_polygon).equals(((FloatingActionButton) child).getTitle())) {
                child.performClick();
            }
        }
        GoogleMap map = map(editor);
        LatLng[] points = {new LatLng(12.91, 77.61), new LatLng(12.95, 77.62), new LatLng(12.93, 77.66)};
        for (LatLng point : points) {
            map.getOnMapClickListener().onMapClick(point);
        }
        assertEquals(1, map.getPolygons().size());

        String area = submit(editor, "Campus", "POST").get("area").getAsString();
        assertEquals("POLYGON((12.91 77.61, 12.95 77.62, 12.93 77.66))", area);
        GeofenceGeometry shape = new Geofence(new Gson().fromJson("{\"area\":\"" + area + "\"}", GeofenceResponse.class)).getGeometry();
        List<GeofenceGeometry.Coordinate> read = ((GeofencePolygon) shape).getCoordinates();
        assertEquals(3, read.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(points[i].latitude, read.get(i).getLat(), 1e-9);
            assertEquals(points[i].longitude, read.get(i).getLon(), 1e-9);
        }
        // and the sample circle's text reads as its centre and radius
        GeofenceCircle circle = (GeofenceCircle) new Geofence(new Gson().fromJson(read("GET/geofences.json"), GeofenceResponse[].class)[0]).getGeometry();
        assertEquals(12.9352, circle.getCenterLatitude(), 1e-9);
        assertEquals(77.6245, circle.getCenterLongitude(), 1e-9);
        assertEquals(500.0, circle.getRadius(), 1e-9);
    }

    // J29: app settings' show/hide lists the user's geofences; select all and a row's toggle are
    // kept in the session
    @Test
    public void showHideKeepsTheShownGeofences() throws Exception {
        answer("GET/geofences.json", "[" + fence(1, "A") + "," + fence(2, "B") + "," + fence(3, "C") + "]");
        in.talvivio.bolt.activity.BoltAppSettingsActivity settings = openTool(R.string.xml_app_settings, in.talvivio.bolt.activity.BoltAppSettingsActivity.class);
        click(settings.findViewById(R.id.layout_showHideGeofences));
        in.talvivio.bolt.activity.BoltShowHIdeGeofenceActivity showHide = openStarted(settings, in.talvivio.bolt.activity.BoltShowHIdeGeofenceActivity.class);
        RecyclerView list = showHide.findViewById(R.id.list_showHideGeofences);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("userId=1", request("GET", "/geofences").getRequestUrl().query());
        assertEquals(java.util.Arrays.asList("A", "B", "C"), rows(list, R.id.text_showHideGeofenceName));
        assertEquals(app.getString(R.string.text_geofence_select_all), text(showHide, R.id.text_selectAllGeofence));

        ToggleButton all = showHide.findViewById(R.id.switch_selectDeselectAllGeofence);
        click(all);
        assertEquals(java.util.Arrays.asList(1, 2, 3), session.getActivatedGeofenceIdList());
        assertTrue(session.isAllGeofencesSelected());
        assertEquals(app.getString(R.string.text_deselect_all), text(showHide, R.id.text_selectAllGeofence));

        // hiding one row leaves the others shown and undoes select all
        ToggleButton second = row(list, 1).findViewById(R.id.toggle_showHideGeofence);
        assertTrue(second.isChecked());
        second.performClick();
        assertEquals(java.util.Arrays.asList(1, 3), session.getActivatedGeofenceIdList());
        assertFalse(session.isAllGeofencesSelected());
        assertFalse(all.isChecked());
        assertEquals(app.getString(R.string.text_geofence_select_all), text(showHide, R.id.text_selectAllGeofence));
    }

    private static GoogleMap mapTab(in.talvivio.bolt.activity.BoltMainActivity main) {
        androidx.fragment.app.Fragment mapTab = main.getSupportFragmentManager().findFragmentByTag("map");
        return ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map_main)).getMap();
    }

    // J29: the geofences chosen in show/hide are drawn on the map tab, fetched again on a new
    // launch, and a changed choice is drawn when the map tab opens again
    @Test
    public void chosenGeofencesAreDrawnOnTheMapTab() throws Exception {
        answer("GET/geofences.json", "[" + fence(501, "Depot") + ",{\"id\":502,\"name\":\"Campus\",\"area\":\"POLYGON((12.91 77.61, 12.95 77.62, 12.93 77.66))\","
                + "\"attributes\":{\"type\":\"polygon\"}},{\"id\":503,\"name\":\"Ring road\",\"area\":\"LINESTRING (12.91 77.61, 12.95 77.62)\",\"attributes\":{\"type\":\"polyline\"}}]");
        // chosen before this launch, which starts with no geofence stored
        session.saveActivatedGeofenceIdList(new java.util.ArrayList<>(java.util.Arrays.asList(501, 503)));
        in.talvivio.bolt.activity.BoltMainActivity main = openMain(false, null);
        idleUntil(() -> mapTab(main) != null && mapTab(main).getCircles().size() == 1);
        assertEquals("userId=1", request("GET", "/geofences").getRequestUrl().query());
        GoogleMap map = mapTab(main);
        assertEquals("Depot", map.getCircles().get(0).getTag());
        assertEquals(1, map.getPolylines().size());
        assertEquals("Ring road", map.getPolylines().get(0).getTag());
        assertEquals(0, map.getPolygons().size());

        // the polygon is chosen too; back from the settings, the map tab draws all three
        in.talvivio.bolt.activity.BoltAppSettingsActivity settings = openTool(R.string.xml_app_settings, in.talvivio.bolt.activity.BoltAppSettingsActivity.class);
        click(settings.findViewById(R.id.layout_showHideGeofences));
        in.talvivio.bolt.activity.BoltShowHIdeGeofenceActivity showHide = openStarted(settings, in.talvivio.bolt.activity.BoltShowHIdeGeofenceActivity.class);
        RecyclerView list = showHide.findViewById(R.id.list_showHideGeofences);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).findViewById(R.id.toggle_showHideGeofence).performClick();
        click(showHide.findViewById(R.id.img_goBackShowHideGeofence));
        assertTrue(showHide.isFinishing());
        settings = openStarted(showHide, in.talvivio.bolt.activity.BoltAppSettingsActivity.class);
        click(settings.findViewById(R.id.img_goBackAppSettings));
        assertTrue(settings.isFinishing());
        in.talvivio.bolt.activity.BoltMainActivity tools = openStarted(settings, in.talvivio.bolt.activity.BoltMainActivity.class);
        click(tools.findViewById(R.id.img_mapPage));
        idleUntil(() -> mapTab(tools) != null && mapTab(tools).getPolygons().size() == 1);
        assertEquals("Campus", mapTab(tools).getPolygons().get(0).getTag());
        assertEquals(1, mapTab(tools).getCircles().size());
        assertEquals(1, mapTab(tools).getPolylines().size());
    }
}
