package in.talvivio.bolt;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.fragments.BoltMapFragment;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The map tab's details as a returning user reaches them from the map: the vehicle bottom sheet
 * (J10), playback (J11), the watch sheet with its contacts and gallery (J12, J41), the dashboard
 * (J13) and fuel (J14), then the rules they rest on.
 */
public class MapDetailsTest extends ServerTest {

    private static final String CAR = "KA01 AB 1234";

    private Application app;
    private SessionManager session;

    /** A returning user: the session saved as the login does, the hierarchy and vehicles stored. */
    @Before
    public void returningUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = SessionManager.getInstance(app);
        session.saveUserId("1");
        session.saveUsername("demo@bolt.example");
        session.savePassword("demo123");
        session.saveLoginCookie("JSESSIONID=stub-session-1; Path=/");
        // the car and truck were heard minutes ago and the bike a week ago, whatever the clock says
        answer("GET/devices.json", read("GET/devices.json")
                .replace("2026-12-17T11:30:00.000+0000", minutesAgo(5))
                .replace("2026-12-17T11:25:00.000+0000", minutesAgo(30))
                .replace("2026-12-10T08:00:00.000+0000", minutesAgo(7 * 24 * 60)));
        syncDevices(3);
    }

    private void syncDevices(int count) throws Exception {
        new UserListDataExtractTask(app, () -> { }).execute();
        new GetDevicesTask(app, show -> { }).execute();
        idleUntil(() -> session.getDeviceIdArrayList().size() == count && RealmManager.getInstance().getAllData().size() == count);
        server.clearRequests();
    }

    private static BoltMapFragment mapTab(BoltMainActivity activity) {
        return (BoltMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
    }

    private static GoogleMap map(BoltMainActivity activity) {
        Fragment mapTab = mapTab(activity);
        return ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map_main)).getMap();
    }

    /** Opens the main screen on the map and taps the marker of this vehicle. */
    private BoltMainActivity tapVehicle(String name) throws Exception {
        BoltMainActivity activity = openMain(false, null);
        idleUntil(() -> map(activity) != null && marker(map(activity), name) != null);
        GoogleMap map = map(activity);
        map.getOnMarkerClickListener().onMarkerClick(marker(map, name));
        return activity;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    // J10: tapping a vehicle opens its sheet with the state rows and today's details; Back collapses it
    @Test
    public void tappingAVehicleShowsItsBottomSheet() throws Exception {
        BoltMainActivity activity = tapVehicle(CAR);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        idleUntil(() -> request("GET", "/devicePopupDetails/1/" + today) != null && text(activity, R.id.bottom_sheet_num_stops).equals("2"));
        idleUntil(() -> mapTab(activity).isBottomSheetExpanded());

        assertEquals("90 km/h", text(activity, R.id.bottom_sheet_max_speed));
        assertEquals("13.5 km/h", text(activity, R.id.bottom_sheet_avg_speed));
        assertEquals("2h 20m", text(activity, R.id.bottom_sheet_trip_duration));
        assertEquals("0h 10m", text(activity, R.id.bottom_sheet_idle_time));
        assertEquals("45 km/h", text(activity, R.id.txt_speed_value));
        RecyclerView rows = activity.findViewById(R.id.bottom_sheet_top_recycler);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("On", rowText(rows, 0, R.id.event_status));

        activity.onBackPressed();
        idleUntil(() -> !mapTab(activity).isBottomSheetExpanded());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position).findViewById(textId)).getText().toString();
    }

    private static String text(android.app.Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }

    private static String minutesAgo(int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)));
    }
}
