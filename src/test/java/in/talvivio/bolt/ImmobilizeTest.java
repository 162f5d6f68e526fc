/*
 * Drives the immobilize screen against the test server and checks what it sends and shows. The
 * setup stores a logged-in user and three devices, then clears the recorded requests, so each test
 * sees only the owlMode posts it triggers. Each test taps the screen's buttons and confirms the
 * dialog they raise. It then reads the owlMode POST bodies in the order the server recorded them,
 * the session's stored immobilized list and spy-mode flag, the badge, and the two list pages.
 * Because the answers arrive asynchronously, the tests wait with idleUntil on a visible change
 * rather than idling once.
 */
package in.talvivio.bolt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltConfirmImmobilizeActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The immobilize screen (J30) as the tools tab opens it: immobilize and mobilize one vehicle, the
 * immobilize-all queue, the failure dialog and the badge after a refresh from vehicleModes.
 */
public class ImmobilizeTest extends ServerTest {

    /**
     * Set in the setup and shared with the tests, which read the stored immobilized list and
     * spy-mode state through it.
     */
    private SessionManager session;

    /** A returning user with the three vehicles stored, none immobilized. */
    @Before
    public void returningUser() throws Exception {
        session = saveLogin();
        // Both tasks finish off the test thread, so the wait below needs both counts at three: the
        // session's device id list and the Realm store. Otherwise the screen could open with only
        // part of the fleet.
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> session.getDeviceIdArrayList().size() == 3 && RealmManager.getInstance().getAllData().size() == 3);
        // Clears the setup's requests so that index 0 of owlModeBodies is the first owlMode post
        // made by the test itself.
        server.clearRequests();
    }

    private static RecyclerView mobilizedList(BoltImmobilizeActivity screen) {
        return screen.findViewById(R.id.list_mobilizeVehicleList);
    }

    private static RecyclerView immobilizedList(BoltImmobilizeActivity screen) {
        return screen.findViewById(R.id.list_immobilizeVehicleList);
    }

    /**
     * As the tests read it, page 0 shows the mobilized list and page 1 the immobilized list.
     * Waiting for the page to change is how they know an answer has been handled.
     */
    private static int page(BoltImmobilizeActivity screen) {
        return ((NonSwipeableViewPager) screen.findViewById(R.id.viewpager_immobilize)).getCurrentItem();
    }

    private static String badge(BoltImmobilizeActivity screen) {
        TextView badge = screen.findViewById(R.id.text_immobilizedVehiclesBadge);
        // Returns null while the badge is hidden, so a test can assert that it is gone without
        // reading leftover text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /**
     * Confirms the prompt only if it is a framework AlertDialog. The failure dialog is an androidx
     * dialog, so that test finds it through ShadowDialog instead.
     */
    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Keeps only POSTs whose path ends in /owlMode, in the order they were recorded. Tests index
     * this list, so a change in request order breaks them.
     */
    private List<JsonObject> owlModeBodies() {
        List<JsonObject> bodies = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if (request.getMethod().equals("POST") && request.getPath().endsWith("/owlMode")) {
                bodies.add(body(request));
            }
        }
        return bodies;
    }

    // J30: a vehicle immobilized from the mobilized page moves to the immobilized page with the
    // badge; mobilized again from there, it comes back and the badge goes
    @Test
    public void immobilizeOneVehicleThenMobilizeIt() throws Exception {
        BoltImmobilizeActivity screen = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        assertEquals(0, page(screen));
        // The order CAR, TRUCK, BIKE means that row 1 is TRUCK, which is why the body below must
        // carry deviceId "2".
        assertEquals(Arrays.asList(CAR, TRUCK, BIKE), rows(mobilizedList(screen), R.id.text_mobilizedVehicleName));

        row(mobilizedList(screen), 1).findViewById(R.id.btn_immobilizeVehicle).performClick();
        yes();
        idleUntil(() -> page(screen) == 1);
        JsonObject sent = owlModeBodies().get(0);
        assertEquals("2", sent.get("deviceId").getAsString());
        assertEquals("engineStop", sent.get("type").getAsString());
        assertEquals("1", badge(screen));
        assertEquals(Collections.singletonList(TRUCK), rows(immobilizedList(screen), R.id.text_immobilizedVehicleName));
        assertEquals(Arrays.asList(CAR, BIKE), rows(mobilizedList(screen), R.id.text_mobilizedVehicleName));

        // The immobilized list now holds only TRUCK, so row 0 is the vehicle that was just
        // immobilized.
        row(immobilizedList(screen), 0).findViewById(R.id.btn_mobilizeVehicle).performClick();
        yes();
        idleUntil(() -> page(screen) == 0);
        // Index 1 is the second owlMode post, the resume that follows the stop at index 0.
        assertEquals("engineResume", owlModeBodies().get(1).get("type").getAsString());
        assertEquals(null, badge(screen));
        assertEquals(Arrays.asList(CAR, TRUCK, BIKE), rows(mobilizedList(screen), R.id.text_mobilizedVehicleName));
        assertEquals(0, immobilizedList(screen).getAdapter().getItemCount());
    }

    // J30 rule: "immobilize all" sends one vehicle at a time, the next only once the last is
    // answered, then returns to the tools tab
    @Test
    public void immobilizeAllSendsEachVehicleInTurn() throws Exception {
        BoltImmobilizeActivity screen = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        screen.findViewById(R.id.img_immobilizeAllVehicles).performClick();
        yes();
        // Waits for the stored list as well as the three bodies, because the list reads "[1,2,3]"
        // only after the last answer is stored. The body count alone can be reached before that.
        idleUntil(() -> owlModeBodies().size() == 3 && "[1,2,3]".equals(session.getImmobilizedVehicleList()));
        List<String> ids = new ArrayList<>();
        for (JsonObject body : owlModeBodies()) {
            ids.add(body.get("deviceId").getAsString());
            assertEquals("engineStop", body.get("type").getAsString());
        }
        assertEquals(Arrays.asList("1", "2", "3"), ids);
        assertTrue(session.getSpyModeState());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoltMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bolt_tools", next.getStringExtra("fragmentFlag"));
    }

    // J30 rule: the last "immobilize all" answer, come after the screen was left, is stored and
    // opens no screen
    @Test
    public void immobilizeAllAnsweredAfterTheScreenIsLeft() throws Exception {
        // With vehicles 1 and 2 already stored as immobilized, only one owlMode post is expected,
        // and its answer should append 3 to give "[1,2,3]".
        session.setSpyModeState(true);
        session.setImmobilizedVehicleList("[1,2]");
        // A controller is used instead of a started activity so the test can pause, stop and
        // destroy the screen while the answer is held.
        ActivityController<BoltImmobilizeActivity> screen = start(BoltImmobilizeActivity.class,
                shadowOf(tapToolsItem(R.string.text_immobilize)).getNextStartedActivity());
        // Holds the server's answer so the screen is destroyed before the reply to the single post
        // arrives.
        server.hold();
        screen.get().findViewById(R.id.img_immobilizeAllVehicles).performClick();
        yes();
        idleUntil(() -> owlModeBodies().size() == 1);
        screen.pause().stop().destroy();
        server.release();
        idleUntil(() -> "[1,2,3]".equals(session.getImmobilizedVehicleList()));
        // The late answer is still stored, but the destroyed screen starts nothing.
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
    }

    // J30 rule: a refused immobilize shows the failure dialog naming the vehicle and stores nothing
    @Test
    public void aRefusedImmobilizeShowsTheFailureDialog() throws Exception {
        // Replaces the owlMode reply with data "false", which the screen takes as a refusal.
        answer("POST/owlMode.json", "{\"status\":\"success\",\"data\":\"false\"}");
        BoltImmobilizeActivity screen = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        row(mobilizedList(screen), 0).findViewById(R.id.btn_immobilizeVehicle).performClick();
        yes();
        // Waits on ShadowDialog because the failure dialog is an androidx AlertDialog, which
        // ShadowAlertDialog does not return.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected message for row 0 (CAR) is the failure text, a space, the vehicle name, ",
        // " and the text asking to immobilize separately.
        assertEquals(app.getString(R.string.alert_message_failed_to_immobilize) + " " + CAR + ", "
                + app.getString(R.string.alert_msg_immobilize_separately), message.getText().toString());
        assertEquals("[]", session.getImmobilizedVehicleList());
        assertEquals(null, badge(screen));
    }

    // J30 rule: refresh reads vehicleModes; the badge counts the immobilized vehicles of this user
    // and goes when none are left
    @Test
    public void refreshSetsTheBadgeFromVehicleModes() throws Exception {
        // The owlMode list mixes the number 1, the string "3" and 99. The badge "2" and the rows
        // CAR and BIKE show that ids 1 and 3 are counted in either form, while 99 is not one of
        // this user's vehicles.
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[],\"owlMode\":[1,\"3\",99]}}");
        BoltImmobilizeActivity screen = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        screen.findViewById(R.id.img_refreshImmobilizeMode).performClick();
        idleUntil(() -> page(screen) == 1);
        assertTrue(request("GET", "/vehicleModes/1") != null);
        assertEquals("2", badge(screen));
        assertEquals(Arrays.asList(CAR, BIKE), rows(immobilizedList(screen), R.id.text_immobilizedVehicleName));

        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[],\"owlMode\":[]}}");
        // Lets pending main-thread work from the first refresh finish before the second one is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.img_refreshImmobilizeMode).performClick();
        idleUntil(() -> page(screen) == 0);
        assertEquals(null, badge(screen));
        // With the owlMode list empty, all three vehicles are back on the mobilized page.
        assertEquals(3, mobilizedList(screen).getAdapter().getItemCount());
    }

    // the confirm-immobilize screen immobilizes its vehicle only once all four digits are typed
    @Test
    public void confirmImmobilizeNeedsAllFourDigits() throws Exception {
        BoltConfirmImmobilizeActivity screen = open(BoltConfirmImmobilizeActivity.class,
                new Intent(app, BoltConfirmImmobilizeActivity.class).putExtra("deviceId", 2));
        int[] boxes = {R.id.edt_immobilizeConfirm1, R.id.edt_immobilizeConfirm2, R.id.edt_immobilizeConfirm3, R.id.edt_immobilizeConfirm4};
        // Fills only the first three boxes, so the first tap must show the toast and send nothing.
        for (int i = 0; i < 3; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        screen.findViewById(R.id.img_immobilizeConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.toast_enter_confirmation_code), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(boxes[3])).setText("4");
        screen.findViewById(R.id.img_immobilizeConfirm).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("2", owlModeBodies().get(0).get("deviceId").getAsString());
        // The vehicle comes from the intent extra deviceId 2, so the stored list becomes "[2]".
        assertEquals("[2]", session.getImmobilizedVehicleList());
    }

    // J30: after the screen is recreated (a rotation), a tab tap refreshes the lists it shows
    @Test
    public void aRecreatedScreenRefreshesItsLists() throws Exception {
        ActivityController<BoltImmobilizeActivity> controller = start(BoltImmobilizeActivity.class,
                shadowOf(tapToolsItem(R.string.text_immobilize)).getNextStartedActivity());
        // The session is changed only after recreating, so the rows can come only from the
        // recreated screen re-reading the session when the tab is tapped.
        controller.recreate();
        session.setImmobilizedVehicleList("[2]");
        session.setSpyModeState(true);
        click(controller.get().findViewById(R.id.text_immobilizedVehicles));
        assertEquals(Collections.singletonList(TRUCK), rows(immobilizedList(controller.get()), R.id.text_immobilizedVehicleName));
    }

    // J30: the code 100031 posted on the event bus takes the screen back to the tools tab
    @Test
    public void theReturnCodeOnTheBusOpensTheTools() throws Exception {
        BoltImmobilizeActivity screen = openTool(R.string.text_immobilize, BoltImmobilizeActivity.class);
        // The assertions come straight after the post, without idling the looper.
        EventBus.getDefault().post(100031);
        assertTrue(screen.isFinishing());
        assertEquals("bolt_tools", shadowOf(screen).getNextStartedActivity().getStringExtra("fragmentFlag"));
    }
}
