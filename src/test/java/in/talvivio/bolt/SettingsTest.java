/*
 * Drives the app settings screen, opened from the tools tab, and checks what each control saves in
 * the session and what it sends to the server. Before each test, returningUser saves a returning
 * user's login. openSettings then waits for the credit count before any control is touched. Server
 * answers a test changes are written with answer before the screen opens. Each test waits on the
 * toast or text the screen shows once its request ends, then looks up the recorded request by
 * method and path.
 */
package in.talvivio.bolt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltCallCreditsActivity;
import in.talvivio.bolt.activity.ChangeVehicleColorActivity;
import in.talvivio.bolt.managers.SessionManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * App settings (J34) as the tools tab opens it, with its call-credits screen and vehicle colour,
 * then the stop-duration bounds.
 */
public class SettingsTest extends ServerTest {

    /**
     * The session that saveLogin returns; tests write preferences into it before opening a screen
     * and read them back afterwards.
     */
    private SessionManager session;

    @Before
    public void returningUser() {
        session = saveLogin();
    }

    /** App settings, opened from the main screen's tools tab, once its credit count has come. */
    private BoltAppSettingsActivity openSettings() throws Exception {
        BoltAppSettingsActivity settings = openTool(R.string.xml_app_settings, BoltAppSettingsActivity.class);
        // Waiting for the loaded count ensures the credits request has been answered, so later
        // clicks, toasts and recorded requests do not interleave with that first load.
        idleUntil(() -> text(settings, R.id.text_callCreditLeft).equals("25 left"));
        return settings;
    }

    // J34: the screen shows the credits left; turning notifications on registers this phone's
    // token through POST login; the marker-label toggle is saved for the map
    @Test
    public void notificationsOnSendsTheTokenAndTogglesAreSaved() throws Exception {
        // Starting with notifications off makes the tap a turn-on, which is the path that sends
        // POST login with this phone's token.
        session.setNotificationChoice(false);
        BoltAppSettingsActivity settings = openSettings();

        click(settings.findViewById(R.id.img_notiSwitch));
        // The switch asks for confirmation first; the positive button goes through click so the
        // main looper runs after it.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "Notification turned on".equals(ShadowToast.getTextOfLatestToast()));
        // body reads a clone of the recorded body, so the same request can be read again.
        JsonObject login = body(request("POST", "/login"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), login.get("token").getAsString());
        assertEquals("ANDROID", login.get("deviceType").getAsString());
        assertTrue(session.getNotificationChoice());

        // The starting value is read first, so the check holds whichever way the label setting was
        // left.
        boolean labels = session.isMarkerLabelVisible();
        click(settings.findViewById(R.id.toggle_showMarkerLabel));
        assertEquals(!labels, session.isMarkerLabelVisible());
    }

    // J34: a refused turn-on puts the toggle and the saved choice back; Back opens the tools tab
    // and closes the settings
    @Test
    public void refusedNotificationChangeIsUndoneAndBackClosesTheScreen() throws Exception {
        session.setNotificationChoice(false);
        // A failure status for POST login makes the turn-on fail, so the toggle and the saved
        // choice are expected back at off.
        answer("POST/login.json", "{\"status\":\"failure\"}");
        BoltAppSettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.img_notiSwitch));
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> app.getString(R.string.toast_request_failed_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((android.widget.ToggleButton) settings.findViewById(R.id.img_notiSwitch)).isChecked());
        assertFalse(session.getNotificationChoice());

        settings.onBackPressed();
        // The fragmentFlag extra tells the main screen to show the tools tab.
        assertEquals("bolt_tools", org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getStringExtra("fragmentFlag"));
        assertTrue(settings.isFinishing());
    }

    // J34: call credits lists the payments; an order the gateway leaves unpaid is never verified
    @Test
    public void callCreditsOrderLeftUnpaidAddsNothing() throws Exception {
        BoltAppSettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_callCreditLeft));
        BoltCallCreditsActivity credits = openStarted(settings, BoltCallCreditsActivity.class);
        assertEquals("25 left", text(credits, R.id.text_callCreditsLeft));
        ListView payments = credits.findViewById(R.id.list_callCreditPayments);
        idleUntil(() -> payments.getAdapter() != null);
        // The first payment row joins date, credits and status, separated by two spaces.
        assertEquals("2026-11-02  100  paid", payments.getAdapter().getItem(0));

        ((EditText) credits.findViewById(R.id.edt_callCreditsToBuy)).setText("50");
        credits.findViewById(R.id.btn_buyCallCredits).performClick();
        // Once this toast shows, the order request has been recorded; no verifyPayment request
        // follows and the count stays at 25.
        idleUntil(() -> app.getString(R.string.toast_payment_not_completed).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = body(request("POST", "/payCallCreditsOrder"));
        assertEquals("50", order.get("credits").getAsString());
        assertEquals("1", order.get("userId").getAsString());
        assertNull(request("POST", "/verifyPayment"));
        assertEquals("25 left", text(credits, R.id.text_callCreditsLeft));
    }

    // vehicle colour: saving without moving the bar keeps the saved colour
    @Test
    public void colourKeptWhenSavedWithoutMovingTheBar() throws Exception {
        // A colour and bar position are saved beforehand, so the test can see that saving without
        // moving the bar leaves both unchanged.
        session.saveOnlineVehicleColorCode(0xFF2E4CE1);
        session.saveColorSeekBarPosition(75);
        BoltAppSettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.img_vehicleColor));
        ChangeVehicleColorActivity colour = openStarted(settings, ChangeVehicleColorActivity.class);
        click(colour.findViewById(R.id.setPreferences));
        assertEquals(0xFF2E4CE1, session.getOnlineVehicleColorCode());
        assertEquals(75, session.getColorSeekBarPosition());
    }

    // stop duration: empty and under 5 minutes are refused; 5 is saved
    @Test
    public void stopDurationUnderFiveMinutesIsRefused() throws Exception {
        session.saveStopDurationReport("10");
        BoltAppSettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_setStopDurationReportLimit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText minutes = dialog.findViewById(R.id.edt_stopDurationUpdateReport);
        // A lone space is refused with the empty-field toast, not the duration toast.
        minutes.setText(" ");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals(app.getString(R.string.toast_field_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // Four minutes is refused: the saved value stays 10 and the dialog stays open for another
        // try.
        minutes.setText("4");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals(app.getString(R.string.toast_duration_more_than_five_mins), ShadowToast.getTextOfLatestToast());
        assertEquals("10", session.getStopDurationReport());
        assertTrue(dialog.isShowing());

        // Five minutes is accepted: it is saved, the screen label becomes "5 mins" and the dialog
        // closes.
        minutes.setText("5");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals("5", session.getStopDurationReport());
        assertEquals("5 mins", text(settings, R.id.text_selectedDuration));
        assertFalse(dialog.isShowing());
    }
}
