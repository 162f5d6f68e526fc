package in.talvivio.bolt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.fcm.MyFcmListenerService;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43: pushes delivered to the app's messaging service as the messaging host delivers them. */
public class PushTest extends ServerTest {

    private SessionManager session;
    private MyFcmListenerService service;

    /** A logged-in user whose vehicles are stored, so a push's deviceId has a name. */
    @Before
    public void loggedIn() throws Exception {
        session = saveLogin();
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> "KA05 TR 5678".equals(RealmManager.getInstance().getParticularDeviceResponse(2).getName()));
        server.clearRequests();
        service = Robolectric.buildService(MyFcmListenerService.class).create().get();
    }

    /** Calls the service on a thread of its own, as the messaging host does, and runs what it posted. */
    private void deliver(Runnable call) throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread host = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        host.start();
        host.join(10000);
        if (failure.get() != null) throw new AssertionError(failure.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String... keysAndValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        deliver(() -> service.onMessageReceived(new RemoteMessage(data)));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    // J43: a power-cut push relaunches the app, which opens the main screen with the alarm for that vehicle
    @Test
    public void anAlarmPushRelaunchesIntoTheAlarmDialog() throws Exception {
        push("eventType", "powerCut", "deviceId", "2", "message", "Power removed from KA05 TR 5678");
        assertEquals("PowerCut", session.getNewNotificationType());
        assertEquals("Power removed from KA05 TR 5678", text(notifications().get(0), NotificationCompat.EXTRA_TEXT));

        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(BoltLoginActivity.class.getName(), relaunch.getComponent().getClassName());
        BoltLoginActivity login = open(BoltLoginActivity.class, relaunch);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(session.getCurrentNotificationSound())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        open(BoltMainActivity.class, shadowOf(login).getNextStartedActivity());
        Dialog alarm = ShadowDialog.getLatestDialog();
        String message = ((TextView) alarm.findViewById(R.id.text_powercutAlertMsg)).getText().toString();
        assertTrue(message, message.contains("KA05 TR 5678"));
    }

    // the push's type picks the alarm: power cut, SOS in any case, spy and parking mode; others only notify
    @Test
    public void thePushTypePicksTheAlarmOrAPlainNotification() throws Exception {
        String[][] pushes = {
                {"eventType", "SOS", "mode", "normal"},
                {"eventType", "alarm", "mode", "owl"},
                {"eventType", "alarm", "mode", "Parking"},
                {"eventType", "overspeed", "mode", "normal"},
                {"eventType", "commandResult", "mode", "owl"},
        };
        String[] alarms = {"SOS", "SpyMode", "SpyMode", "", ""};
        for (int i = 0; i < pushes.length; i++) {
            session.setNewNotificationType("");
            push(pushes[i][0], pushes[i][1], "mode", pushes[i][3], "deviceId", "1", "message", "m" + i);
            assertEquals(pushes[i][1] + "/" + pushes[i][3], alarms[i], session.getNewNotificationType());
        }
        assertEquals("m4", text(notifications().get(0), NotificationCompat.EXTRA_TEXT));

        // with notifications turned off only an alarm is still shown
        session.setNotificationChoice(false);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("eventType", "overspeed", "deviceId", "1", "message", "quiet");
        assertTrue(notifications().isEmpty());
        push("eventType", "sos", "deviceId", "1", "message", "loud");
        assertEquals("loud", text(notifications().get(0), NotificationCompat.EXTRA_TEXT));
    }

    // a promotion push keeps its title, text and picture for the main screen's dialog; the next push clears the flag
    @Test
    public void aPromotionPushIsKeptForTheMainScreen() throws Exception {
        push("eventType", "Promotion", "title", "Winter offer", "description", "Two months free", "imgPath", "promo/winter.jpg");
        assertTrue(session.isPromotionTypeNotificationReceived());
        assertEquals("Winter offer", session.getPromotionInfoTitle());
        assertEquals("Two months free", session.getPromotionInfoMessage());
        assertEquals("promo/winter.jpg", session.getPromotionImagePath());
        assertEquals(BoltLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the picture is fetched through the server setting
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().endsWith("/promo/winter.jpg")));

        push("eventType", "ignitionOn", "deviceId", "1", "message", "started");
        assertFalse(session.isPromotionTypeNotificationReceived());
    }

    // a command result opens the main screen, which shows the result of that vehicle
    @Test
    public void aCommandResultIsShownOnTheMainScreen() throws Exception {
        push("eventType", "commandResult", "deviceId", "2", "commandResult", "Engine stopped", "vehicleName", "KA05 TR 5678");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(BoltMainActivity.class.getName(), main.getComponent().getClassName());
        open(BoltMainActivity.class, main);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Engine stopped", shadowOf(result).getMessage().toString());
        assertEquals("KA05 TR 5678", shadowOf(result).getTitle().toString());
    }

    // a support-chat push is shown with its sender and text and handed to the chat
    @Test
    public void aSupportChatPushIsShown() throws Exception {
        push("source", "freshchat_user", "user_name", "Asha", "body", "Your renewal is done");
        Notification shown = notifications().get(0);
        assertEquals("Asha", text(shown, NotificationCompat.EXTRA_TITLE));
        assertEquals("Your renewal is done", text(shown, NotificationCompat.EXTRA_BIG_TEXT));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // the token the app was given, delivered as a refresh, goes to the support chat and is registered with the server
    @Test
    public void aNewTokenIsRegistered() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        deliver(() -> service.onNewToken(token));
        assertEquals(token, Freshchat.getInstance(app).getPushRegistrationToken());
        idleUntil(() -> request("POST", "/login") != null);
        JsonObject login = body(request("POST", "/login"));
        assertEquals(token, login.get("token").getAsString());
        assertEquals("demo@bolt.example", login.get("userName").getAsString());
        assertEquals("ANDROID", login.get("deviceType").getAsString());
        idleUntil(() -> "91".equals(session.getCountryCode()));
    }
}
