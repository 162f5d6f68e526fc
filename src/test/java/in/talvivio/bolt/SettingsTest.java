package in.talvivio.bolt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltCallCreditsActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.ChangeVehicleColorActivity;
import in.talvivio.bolt.managers.SessionManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App settings (J34) as the tools tab opens it, with its call-credits screen and vehicle colour,
 * then the stop-duration bounds.
 */
public class SettingsTest extends ServerTest {

    private Application app;
    private SessionManager session;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void returningUser() {
        app = RuntimeEnvironment.getApplication();
        session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** App settings, opened from the main screen's tools tab, once its credit count has come. */
    private BoltAppSettingsActivity openSettings() throws Exception {
        BoltMainActivity main = openMain(false, "bolt_tools");
        RecyclerView tools = main.findViewById(R.id.list_boltTools);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = tools.getAdapter().createViewHolder(tools, tools.getAdapter().getItemViewType(i));
            tools.getAdapter().bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(R.id.text_toolsLabel)).getText().toString().equals(app.getString(R.string.xml_app_settings))) {
                holder.itemView.findViewById(R.id.layout_toolsItem).performClick();
            }
        }
        BoltAppSettingsActivity settings = open(BoltAppSettingsActivity.class, shadowOf(main).getNextStartedActivity());
        idleUntil(() -> text(settings, R.id.text_callCreditLeft).equals("25 left"));
        return settings;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** A tap on a bound view; ButterKnife takes the next tap once the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject body(RecordedRequest request) {
        return new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    // J34: the screen shows the credits left; turning notifications on registers this phone's
    // token through POST login; the marker-label toggle is saved for the map
    @Test
    public void notificationsOnSendsTheTokenAndTogglesAreSaved() throws Exception {
        session.setNotificationChoice(false);
        BoltAppSettingsActivity settings = openSettings();

        tap(settings.findViewById(R.id.img_notiSwitch));
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "Notification turned on".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject login = body(request("POST", "/login"));
        assertEquals(FirebaseInstanceId.LOCAL_TOKEN, login.get("token").getAsString());
        assertEquals("ANDROID", login.get("deviceType").getAsString());
        assertTrue(session.getNotificationChoice());

        boolean labels = session.isMarkerLabelVisible();
        tap(settings.findViewById(R.id.toggle_showMarkerLabel));
        assertEquals(!labels, session.isMarkerLabelVisible());
    }

    // J34: call credits lists the payments; an order the gateway leaves unpaid is never verified
    @Test
    public void callCreditsOrderLeftUnpaidAddsNothing() throws Exception {
        BoltAppSettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_callCreditLeft));
        BoltCallCreditsActivity credits = open(BoltCallCreditsActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("25 left", text(credits, R.id.text_callCreditsLeft));
        ListView payments = credits.findViewById(R.id.list_callCreditPayments);
        idleUntil(() -> payments.getAdapter() != null);
        assertEquals("2026-11-02  100  paid", payments.getAdapter().getItem(0));

        ((EditText) credits.findViewById(R.id.edt_callCreditsToBuy)).setText("50");
        credits.findViewById(R.id.btn_buyCallCredits).performClick();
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
        session.saveOnlineVehicleColorCode(0xFF2E4CE1);
        session.saveColorSeekBarPosition(75);
        BoltAppSettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.img_vehicleColor));
        ChangeVehicleColorActivity colour = open(ChangeVehicleColorActivity.class, shadowOf(settings).getNextStartedActivity());
        tap(colour.findViewById(R.id.setPreferences));
        assertEquals(0xFF2E4CE1, session.getOnlineVehicleColorCode());
        assertEquals(75, session.getColorSeekBarPosition());
    }

    // stop duration: empty and under 5 minutes are refused; 5 is saved
    @Test
    public void stopDurationUnderFiveMinutesIsRefused() throws Exception {
        session.saveStopDurationReport("10");
        BoltAppSettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_setStopDurationReportLimit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText minutes = dialog.findViewById(R.id.edt_stopDurationUpdateReport);
        minutes.setText(" ");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals(app.getString(R.string.toast_field_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        minutes.setText("4");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals(app.getString(R.string.toast_duration_more_than_five_mins), ShadowToast.getTextOfLatestToast());
        assertEquals("10", session.getStopDurationReport());
        assertTrue(dialog.isShowing());

        minutes.setText("5");
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals("5", session.getStopDurationReport());
        assertEquals("5 mins", text(settings, R.id.text_selectedDuration));
        assertFalse(dialog.isShowing());
    }
}
