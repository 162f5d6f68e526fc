/*
 * Tests live streaming from the tools tab: a stored returning user's camera-capable vehicles are
 * listed, picking one sends a start command and opens the player on the stream URL, and coming
 * back to the list sends a stop command. returningUser stores the session, runs the two sync
 * tasks, waits until the store holds their results and clears recorded requests, so command
 * indexes count only the test's own requests. The list is kept as an ActivityController so its
 * lifecycle can be stepped by hand around the player.
 */
package in.talvivio.bolt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.livestreaming.BoltStreamVehicleListActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;
import in.talvivio.bolt.streaming.VideoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: live streaming from the tools tab: a camera stream starts, plays, and stops on return. */
public class StreamingTest extends ServerTest {

    /** A returning user whose vehicles and positions are stored, the bike's tracker speaking bikeProtocol. */
    private void returningUser(String bikeProtocol) throws Exception {
        saveLogin();
        // Only the bike's protocol is rewritten; "gt06" leaves the answer unchanged, while "JC450"
        // makes the bike a listed streaming vehicle too, as the search test's count of 2 shows.
        answer("GET/positions.json", read("GET/positions.json").replace("\"gt06\"", "\"" + bikeProtocol + "\""));
        // Both tasks get empty callbacks; their results are awaited through the store below.
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        // Three stored devices and at least one streaming device are needed before any list can be
        // checked.
        idleUntil(() -> RealmManager.getInstance().getAllData().size() == 3
                && RealmManager.getInstance().getStreamingDeviceArrayList().size() > 0);
        server.clearRequests();
    }

    /** The vehicle list as the tools tab's Live streaming item opens it. */
    private ActivityController<BoltStreamVehicleListActivity> openFromTools() throws Exception {
        // The tools item only records an intent on the main screen; the list is started from that
        // intent.
        BoltMainActivity main = tapToolsItem(R.string.text_live_streaming);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BoltStreamVehicleListActivity.class.getName(), intent.getComponent().getClassName());
        return start(BoltStreamVehicleListActivity.class, intent);
    }

    private static List<String> names(BoltStreamVehicleListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_vehicleStreamList);
        // RecyclerView creates rows only on layout, so without measure and layout getChildCount
        // would be 0; only rows that fit the 1000 by 2000 box are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_subscriptionVehicleName)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the body of the index-th POST to commands/send in recorded order, or null when fewer
     * were sent.
     */
    private String command(int index) throws Exception {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if (request.getMethod().equals("POST") && request.getPath().endsWith("/commands/send")) {
                // Reading a clone leaves the recorded body intact, so command(1) can read the
                // first request again after command(0) did.
                bodies.add(request.getBody().clone().readUtf8());
            }
        }
        return bodies.size() > index ? bodies.get(index) : null;
    }

    @Test
    public void aCameraStreamStartsPlaysAndStopsOnReturn() throws Exception {
        returningUser("gt06");
        ActivityController<BoltStreamVehicleListActivity> listScreen = openFromTools();
        BoltStreamVehicleListActivity list = listScreen.get();
        // only the camera tracker (jc protocol) is listed
        assertEquals(Collections.singletonList("KA05 TR 5678"), names(list));

        ((RecyclerView) list.findViewById(R.id.list_vehicleStreamList)).getChildAt(0)
                .findViewById(R.id.layout_vehicleSubscriptionName).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        String start = command(0);
        // The positive button gives "RTMP,ON,IN"; the negative one gives "RTMP,ON,OUT".
        assertTrue(start, start.contains("\"deviceId\":2") && start.contains("\"data\":\"RTMP,ON,IN\"") && start.contains("\"type\":\"custom\""));

        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The list is paused and stopped as Android would when the player covers it, so its
        // restart below is what triggers the stop.
        listScreen.pause().stop();
        ActivityController<VideoActivity> player = start(VideoActivity.class, video);
        VideoView view = player.get().findViewById(R.id.video_liveStream);
        // The player streams from the test server under /live/ followed by the tracker's number.
        assertEquals(server.url() + "/live/358240052222220", shadowOf(view).getVideoURIString());
        assertEquals("KA05 TR 5678", ((TextView) player.get().findViewById(R.id.text_videoTitle)).getText().toString());

        // back from the player: the list tells the tracker to stop
        player.get().findViewById(R.id.img_goBackVideo).performClick();
        // Back only finishes the player; the stop command comes from the list coming back.
        assertTrue(player.get().isFinishing());
        listScreen.restart().resume();
        // The selected device id returning to 0 is the condition waited on before the stop command
        // is read.
        idleUntil(() -> SessionManager.getInstance(list).getSelectedDeviceId() == 0);
        String stop = command(1);
        assertTrue(stop, stop.contains("\"deviceId\":2") && stop.contains("\"data\":\"RTMP,OFF\""));
    }

    // the search keeps the vehicles whose name holds the text, in any case
    @Test
    public void theSearchNarrowsTheList() throws Exception {
        // With the bike speaking JC450 both camera trackers are listed.
        returningUser("JC450");
        BoltStreamVehicleListActivity list = openFromTools().get();
        assertEquals(2, names(list).size());
        EditText search = list.findViewById(R.id.edt_searchStreamVehicleList);
        // "bk" is lower case while the plate reads "BK", so the match ignores case.
        search.setText("bk");
        assertEquals(Collections.singletonList("KA03 BK 9012"), names(list));
        search.setText("zz");
        assertTrue(names(list).isEmpty());
    }

    // the back arrow opens the tools tab and closes the list
    @Test
    public void backOpensTheToolsTabAndClosesTheList() throws Exception {
        returningUser("gt06");
        BoltStreamVehicleListActivity list = openFromTools().get();
        click(list.findViewById(R.id.img_goBackStreamVehicleList));
        assertEquals("bolt_tools", shadowOf(list).getNextStartedActivity().getStringExtra("fragmentFlag"));
        assertTrue(list.isFinishing());
    }

    // a tracker that does not answer the start command opens no player
    @Test
    public void noAnswerFromTheTrackerOpensNoPlayer() throws Exception {
        returningUser("gt06");
        // The command answer is given status 202 instead of the default, which the list treats as
        // no answer from the tracker.
        answer("POST/commands/send.status", "202");
        BoltStreamVehicleListActivity list = openFromTools().get();
        ((RecyclerView) list.findViewById(R.id.list_vehicleStreamList)).getChildAt(0)
                .findViewById(R.id.layout_vehicleSubscriptionName).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> "Unable to get response from tracker.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(command(0).contains("\"data\":\"RTMP,ON,OUT\""));
        // Nothing was started, so no intent is recorded.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
