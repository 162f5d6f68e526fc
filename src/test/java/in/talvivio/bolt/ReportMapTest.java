package in.talvivio.bolt;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report map (J26) as a trip row opens it, and the stop detection by the stop-duration
 * setting that it rests on.
 */
public class ReportMapTest extends ToolScreenTest {

    @Before
    public void locationAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the reports from the tools tab, gets today's trips and taps the first one's row. */
    private BoltReportMapActivity openFirstTrip() throws Exception {
        BoltReportsActivity reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        click(reports.findViewById(R.id.text_pickDate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirmDate));
        click(reports.findViewById(R.id.img_getReports));
        RecyclerView trips = reports.findViewById(R.id.list_tripReportList);
        idleUntil(() -> trips.getAdapter().getItemCount() == 2 && rows(trips, R.id.text_reportStartTime).get(0).equals("09:50 AM"));
        click(row(trips, 1));
        return openStarted(reports, BoltReportMapActivity.class);
    }

    private static GoogleMap map(BoltReportMapActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_reportMap)).getMap();
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    // J26: the trip's route with its stop, the vehicle's geofence, start/end and direction markers;
    // replay plays, pauses, speeds up and seeks; the map-type button switches to satellite
    @Test
    public void tripRouteIsDrawnAndReplayed() throws Exception {
        BoltReportMapActivity activity = openFirstTrip();
        GoogleMap map = map(activity);
        idleUntil(() -> map.getPolylines().size() == 1);
        assertNotNull(request("GET", "/route/1/2026-12-17%2008:05:00/2026-12-17%2009:20:00"));
        assertNotNull(request("GET", "/geofences"));
        assertEquals("deviceId=1", request("GET", "/geofences").getRequestUrl().query());
        assertEquals("KA01 AB 1234", text(activity, R.id.text_reportVehicleName));
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        assertEquals(1, map.getCircles().size());
        assertEquals(500.0, map.getCircles().get(0).getRadius(), 0.01);
        List<String> titles = titles(map);
        assertTrue(titles.contains(app.getString(R.string.marker_start_location)));
        assertTrue(titles.contains(app.getString(R.string.marker_end_location)));
        assertEquals(4, titles.stream().filter("Direction"::equals).count());
        // the 15 minutes standing with the engine on at the start is longer than the 5 minute setting
        assertTrue(titles.contains("Dec 17, 2026 @ 08:05 AM - Dec 17, 2026 @ 08:20 AM"));

        // seeking to the third point shows its time and moves the vehicle there
        SeekBar seekBar = activity.findViewById(R.id.seekbar_report);
        assertEquals(4, seekBar.getMax());
        seekBar.setProgress(2);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("08:40 AM", text(activity, R.id.text_reportCurrentTime));

        // play runs on from there; pause holds the position; at the end the replay resets
        click(activity.findViewById(R.id.img_reportForwardReplay));
        assertEquals("2x", text(activity, R.id.text_reportForwardSpeed));
        click(activity.findViewById(R.id.img_reportPauseReplay));
        assertTrue(activity.start);
        assertTrue(seekBar.getProgress() > 2);
        click(activity.findViewById(R.id.img_reportPauseReplay));
        int paused = seekBar.getProgress();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(paused, seekBar.getProgress());
        click(activity.findViewById(R.id.img_reportPauseReplay));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, seekBar.getProgress());
        assertEquals("1x", text(activity, R.id.text_reportForwardSpeed));

        // the menu's map-type button switches to the satellite view
        ViewGroup menu = activity.findViewById(R.id.multiple_actionsReportMap);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && app.getString(R.string.text_satellite_map).equals(((FloatingActionButton) child).getTitle())) {
                click(child);
            }
        }
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    // J26: a trip with no recorded path says so and closes the wait
    @Test
    public void anEmptyPathSaysSoAndClosesTheWait() throws Exception {
        answer("GET/route.json", "{\"status\":\"success\",\"data\":[]}");
        BoltReportMapActivity activity = openFirstTrip();
        idleUntil(() -> app.getString(R.string.toast_path_not_available).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.findViewById(R.id.img_reportPauseReplay).isEnabled());
    }

    // J26: without location the map asks for it, and draws the trip once it is allowed
    @Test
    public void theTripIsDrawnOnceLocationIsAllowed() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BoltReportMapActivity activity = openFirstTrip();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> map(activity).getPolylines().size() == 1);
    }

    // J26 rule: a stop is shown only when it lasts longer than the stop-duration setting
    @Test
    public void onlyStopsLongerThanTheSettingAreShown() throws Exception {
        session.saveStopDurationReport("10");
        answer("GET/route.json", "{\"status\":\"success\",\"data\":["
                + point("08:00", "10.0", "true", "12.90") + ","
                + point("08:05", "0.0", "true", "12.91") + ","   // stands 8 minutes
                + point("08:13", "12.0", "true", "12.92") + ","
                + point("08:20", "0.0", "false", "12.93") + ","  // stands 15 minutes, engine off
                + point("08:35", "15.0", "true", "12.94") + ","
                + point("08:40", "10.0", "true", "12.95") + "]}");
        BoltReportMapActivity activity = openFirstTrip();
        GoogleMap map = map(activity);
        idleUntil(() -> map.getPolylines().size() == 1);
        List<String> stops = new ArrayList<>();
        for (String title : titles(map)) {
            if (title != null && title.contains(" - ")) {
                stops.add(title);
            }
        }
        assertEquals(1, stops.size());
        assertEquals("Dec 17, 2026 @ 08:20 AM - Dec 17, 2026 @ 08:35 AM", stops.get(0));
    }

    private static String point(String time, String speed, String ignition, String latitude) {
        return "{\"latitude\":\"" + latitude + "\",\"longitude\":\"77.60\",\"fixtime\":\"2026-12-17 " + time
                + ":00\",\"speed\":\"" + speed + "\",\"ignition\":\"" + ignition + "\"}";
    }
}
