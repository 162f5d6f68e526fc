package in.talvivio.bolt;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltConnectShareActivity;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.fragments.BoltMapFragmentForFollowers;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J44: connect and share, opened from its tools item: followers and the invite link, the chat
 * with them through Firebase, the shared vehicle's trail; then the chat order and marker rules.
 */
public class ConnectShareTest extends ServerTest {

    /** This user's chat in Firebase, as a follower's app reaches it. */
    private DatabaseReference chat;
    private SessionManager session;

    @Before
    public void shareTheCar() throws Exception {
        session = saveLogin();
        session.saveName("Demo Fleet");
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> RealmManager.getInstance().getDeviceArrayList().size() == 3);
        // the user config, which the main screen fetches again, tells what is shared
        answer("GET/userConfig.json", read("GET/userConfig.json").replace("\"traceable\": \"0\"", "\"traceable\": \"1\"")
                .replace("\"generatedCode\": \"\"", "\"generatedCode\": \"ab12cd\"")
                .replace("\"sharedVehicleName\": \"\"", "\"sharedVehicleName\": \"" + CAR + "\""));
        session.saveTraceable("1");
        session.saveGeneratedCode("ab12cd");
        session.saveSharedVehicleName(CAR);
        chat = FirebaseDatabase.getInstance().getReference("chats").child("1");
        server.clearRequests();
    }

    private BoltConnectShareActivity open() throws Exception {
        return openTool(R.string.text_connect_share, BoltConnectShareActivity.class);
    }

    private static void followerSays(DatabaseReference chat, String text, long time) {
        chat.child("messages").push().setValue(new ChatPojo("f1", "Asha", text, time));
    }

    // J44: a follower who joins is listed; the invite shares the car's tracking link
    @Test
    public void followersAreListedAndTheInviteSharesTheLink() throws Exception {
        BoltConnectShareActivity screen = open();
        chat.child("followers").child("f1").setValue(new BoltFollowersPojo("f1", "Asha"));
        RecyclerView followers = screen.findViewById(R.id.list_userChat);
        idleUntil(() -> followers.getAdapter().getItemCount() == 1);
        assertEquals("Asha", rows(followers, R.id.text_followerName).get(0));

        screen.findViewById(R.id.btn_addFollower).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(CAR) && text.contains(server.url() + "/track/ab12cd"));

        // the follower leaves
        chat.child("followers").child("f1").removeValue();
        idleUntil(() -> followers.getAdapter().getItemCount() == 0);
    }

    // J44: a sent message and a follower's reply show at once; the follower's typing shows
    @Test
    public void chatSendsAndShowsMessagesWhileOpen() throws Exception {
        BoltConnectShareActivity screen = open();
        screen.findViewById(R.id.btn_tabChat).performClick();
        EditText field = screen.findViewById(R.id.editText_chat);
        field.setText("On my way");
        screen.findViewById(R.id.img_sendChat).performClick();
        RecyclerView messages = screen.findViewById(R.id.list_boltChat);
        idleUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("", field.getText().toString());
        assertEquals("Demo Fleet", rows(messages, R.id.text_chatSender).get(0));

        chat.child("typing").child("f1").setValue(true);
        idleUntil(() -> screen.findViewById(R.id.text_userTypingStatus).getVisibility() == View.VISIBLE);
        followerSays(chat, "Thanks!", System.currentTimeMillis());
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("Thanks!", rows(messages, R.id.text_chatMessage).get(1));
    }

    // J44: the map tab asks for the shared car's path of today and draws it with the car at its end
    @Test
    public void mapShowsTheSharedCarsTrail() throws Exception {
        BoltConnectShareActivity screen = open();
        screen.findViewById(R.id.btn_tabMap).performClick();
        GoogleMap map = map(screen);
        idleUntil(() -> !map.getPolylines().isEmpty());
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().contains("/followerPath/1/")));
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        Marker car = map.getMarkers().get(0);
        assertTrue(car.isVisible());
        assertEquals(new LatLng(12.9784, 77.6078), car.getPosition());
        assertEquals(60f, car.getRotation(), 0f);
    }

    // messages are listed by their time, whatever order they arrive in
    @Test
    public void messagesAreOrderedByTime() throws Exception {
        BoltConnectShareActivity screen = open();
        long now = System.currentTimeMillis();
        followerSays(chat, "second", now);
        followerSays(chat, "first", now - 60000);
        RecyclerView messages = screen.findViewById(R.id.list_boltChat);
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("first", rows(messages, R.id.text_chatMessage).get(0));
    }

    // a car last heard over a day ago shows the grey (inactive) icon, though its last fix had speed
    @Test
    public void aCarHeardOverADayAgoShowsTheInactiveIcon() throws Exception {
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)));
        answer("GET/followerPath.json", "{\"status\":\"success\",\"data\":[{\"latitude\":\"12.97\",\"longitude\":\"77.59\","
                + "\"fixtime\":\"" + twoDaysAgo + "\",\"speed\":\"20.0\",\"course\":\"90\"}]}");
        BoltConnectShareActivity screen = open();
        screen.findViewById(R.id.btn_tabMap).performClick();
        GoogleMap map = map(screen);
        idleUntil(() -> !map.getPolylines().isEmpty());
        // the icons are blank under the JVM's graphics, so the one shown is told by the field it came from
        Field inactive = BoltMapFragmentForFollowers.class.getDeclaredField("carInactiveBitmap");
        inactive.setAccessible(true);
        Fragment followersMap = screen.getSupportFragmentManager().findFragmentByTag("map");
        assertSame(inactive.get(followersMap), map.getMarkers().get(0).getIcon().getBitmap());
    }

    private static GoogleMap map(BoltConnectShareActivity screen) {
        Fragment followersMap = screen.getSupportFragmentManager().findFragmentByTag("map");
        return ((SupportMapFragment) followersMap.getChildFragmentManager().findFragmentById(R.id.map_follower)).getMap();
    }
}
