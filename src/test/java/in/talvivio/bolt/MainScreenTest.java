package in.talvivio.bolt;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the login opens it: tabs, start-up sync, live updates, dialogs, the map. */
public class MainScreenTest extends ServerTest {

    private SessionManager session;

    @Before
    public void saveSession() {
        session = saveLogin();
        session.saveName("Demo Fleet");
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
    }

    private static boolean visible(BoltMainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    private static GoogleMap map(BoltMainActivity activity) {
        Fragment mapTab = activity.getSupportFragmentManager().findFragmentByTag("map");
        return ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map_main)).getMap();
    }

    private static String dialogText(Dialog dialog, int textId) {
        return ((TextView) dialog.findViewById(textId)).getText().toString();
    }

    // J2: the tab images switch tabs and Back returns to the map, then offers to exit
    @Test
    public void tabsSwitchAndBackReturnsToTheMap() throws Exception {
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> visible(activity, "map"));

        activity.findViewById(R.id.img_notificationPage).performClick();
        idleUntil(() -> visible(activity, "notification"));
        assertFalse(visible(activity, "map"));
        activity.onBackPressed();
        idleUntil(() -> visible(activity, "map"));
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.alert_sure_exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // J2: fragmentFlag opens its tab; one with no tab of its own opens the map
    @Test
    public void fragmentFlagChoosesTheTab() throws Exception {
        BoltMainActivity tools = openMain(false, "bolt_tools");
        idleUntil(() -> visible(tools, "bolt_tools"));
        BoltMainActivity parking = openMain(false, "parking_mode");
        idleUntil(() -> visible(parking, "parking_mode"));
        BoltMainActivity other = openMain(false, "nothing");
        idleUntil(() -> visible(other, "map"));
    }

    // J2: a screen rebuilt from its saved state (a turn of the phone) keeps one of each tab
    @Test
    public void aRebuiltScreenKeepsOneOfEachTab() throws Exception {
        org.robolectric.android.controller.ActivityController<BoltMainActivity> screen = start(BoltMainActivity.class, new Intent(app, BoltMainActivity.class));
        idleUntil(() -> visible(screen.get(), "map"));
        BoltMainActivity activity = screen.recreate().get();
        idleUntil(() -> visible(activity, "map"));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> "map".equals(f.getTag())).count());
        activity.findViewById(R.id.img_notificationPage).performClick();
        idleUntil(() -> visible(activity, "notification"));
        assertFalse(visible(activity, "map"));
    }

    // J3: the first launch loads the hierarchy, devices, positions, modes, version and config
    @Test
    public void firstLaunchSyncsEverything() throws Exception {
        answer("GET/vehicleModes.json", "{\"status\":\"success\",\"data\":{\"parkingMode\":[\"3\"],\"owlMode\":[2]}}");
        openMain(true, null);
        // the parking schedules are asked for once the devices are stored, never with no ids
        idleUntil(() -> request("GET", "/vehicleModes/1") != null && request("GET", "/ignitionOff/1") != null
                && request("GET", "/redis/scheduling/1,2,3") != null);
        assertNull(request("GET", "/redis/scheduling/"));

        for (String path : new String[]{"/users/hierarchy/1", "/getAppConfig", "/userConfig/1"}) {
            assertNotNull(path, request("GET", path));
        }
        assertNotNull(request("POST", "/session"));
        assertEquals(3, RealmManager.getInstance().getDeviceCount());
        idleUntil(() -> session.isParkingModeActive());
        assertEquals("[2]", session.getImmobilizedVehicleList());
        assertTrue(session.getSpyModeState());
        assertEquals(3, (int) session.getParkingModeActivatedDeviceIdList().get(0));
    }

    // J3, J8: a refused session check logs the user out
    @Test
    public void aRefusedSessionCheckLogsOut() throws Exception {
        session.savePassword("changed");
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> request("DELETE", "/session") != null);
        idleUntil(() -> session.getUserId().isEmpty());
        Intent login = shadowOf(activity).getNextStartedActivity();
        while (login != null && !login.getComponent().getClassName().endsWith("BoltLoginActivity")) {
            login = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(login);
    }

    // J4: under 100 vehicles the socket brings live positions; no polls
    @Test
    public void underAHundredVehiclesTheSocketMovesThem() throws Exception {
        session.saveDeviceCount(3);
        openMain(false, null);
        idleUntil(() -> request("GET", "/socket") != null && request("GET", "/positions") != null && !session.isDeviceTaskRunning());

        String move = "{\"positions\":[{\"id\":9001,\"deviceId\":1,\"latitude\":13.5,\"longitude\":77.5,"
                + "\"speed\":10,\"attributes\":{\"ignition\":true}}]}";
        // sent until the socket is open and has taken it
        idleUntil(() -> {
            server.sendSocketMessage(move);
            Thread.sleep(100);
            return RealmManager.getInstance().getParticularPositionInfo(1).getLatitude() == 13.5;
        });
        assertNull(request("GET", "/getDevPos"));
    }

    // J4: from 100 vehicles on, timed polls replace the socket
    @Test
    public void fromAHundredVehiclesPollsReplaceTheSocket() throws Exception {
        StringBuilder devices = new StringBuilder("{\"status\":\"success\",\"data\":[");
        for (int id = 1; id <= 100; id++) {
            devices.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"name\":\"V").append(id).append("\",\"uniqueId\":\"").append(id).append("\"}");
        }
        answer("GET/devices.json", devices.append("]}").toString());
        session.saveDeviceCount(100);
        openMain(false, null);
        idleUntil(() -> request("GET", "/getDevPos") != null);
        assertNull(request("GET", "/socket"));
    }

    // J4: a dropped socket shows the disconnection text on the map
    @Test
    public void aDroppedSocketIsShownOnTheMap() throws Exception {
        session.saveDeviceCount(3);
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> request("GET", "/socket") != null);
        View text = activity.findViewById(R.id.text_socketDisconnection);
        // dropped until the socket is open and its loss is shown
        idleUntil(() -> {
            server.dropSockets();
            Thread.sleep(100);
            return text.getVisibility() == View.VISIBLE;
        });
    }

    // J5: a pending SOS push shows its alarm on launch; dismissing clears it
    @Test
    public void aPendingAlarmIsShownOnLaunch() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse(session.getCurrentNotificationSound())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        session.setNewNotificationType("SOS");
        session.saveLastNotificationDeviceName("KA01 AB 1234");
        openMain(false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog, R.id.text_sosAlertMsg).contains("(KA01 AB 1234)"));
        dialog.findViewById(R.id.btn_dismissPowercut).performClick();
        assertEquals("", session.getNewNotificationType());
    }

    // J5: a promotion push shows its dialog with title and message
    @Test
    public void aPromotionIsShownOnLaunch() throws Exception {
        session.setIsPromotionTypeNotificationReceived(true);
        session.savePromotionInfoTitle("Winter offer");
        session.savePromotionInfoMessage("Two months free");
        openMain(false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Winter offer", dialogText(dialog, R.id.text_promotionInfoTitle));
        assertEquals("Two months free", dialogText(dialog, R.id.text_promotionInfoMessage));
    }

    // J6: an expired subscription is told once the extra fields arrive, and Renew asks support
    @Test
    public void anExpiredSubscriptionIsTold() throws Exception {
        String extra = read("GET/getDevicesWithExtraFields.json");
        answer("GET/getDevicesWithExtraFields.json", extra.replaceFirst("\"subscription_expiry_date\": \"2027-12-31\"", "\"subscription_expiry_date\": \"2020-01-01\""));
        openMain(false, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_subscriptionAlertMsg) != null);
        assertTrue(dialogText(ShadowDialog.getLatestDialog(), R.id.text_subscriptionAlertMsg).contains("KA01 AB 1234"));
        // Renew asks support through the chat
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_renewSubscription).performClick();
        List<FreshchatMessage> sent = Freshchat.getInstance(app).getSentMessages();
        assertEquals("I want to renew the subscription for KA01 AB 1234", sent.get(sent.size() - 1).getMessage());
    }

    // J7: losing and regaining the network, as the system broadcasts it, is told and remembered
    @Test
    public void connectivityChangesAreToldAndRemembered() throws Exception {
        BoltMainActivity activity = openMain(false, null);
        View screen = activity.getWindow().getDecorView();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> !session.isInternetAvailable() && !find(screen, "No internet connection").isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> session.isInternetAvailable() && !find(screen, "Connection established").isEmpty());
    }

    // J9: with location off, the map's my-location button asks to turn it on
    @Test
    public void myLocationWithLocationOffAsksToTurnItOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> map(activity) != null && map(activity).getOnMyLocationButtonClickListener() != null);
        map(activity).getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.getAction());
    }

    // J9: each vehicle gets a marker at its position on the map
    @Test
    public void vehiclesAppearOnTheMap() throws Exception {
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> map(activity) != null && map(activity).getMarkers().size() == 3);
        List<Marker> markers = map(activity).getMarkers();
        boolean found = false;
        for (Marker marker : markers) {
            found |= Math.abs(marker.getPosition().latitude - 12.9716) < 0.0001;
        }
        assertTrue(found);
    }
}
