package in.talvivio.bolt;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reports screen (J25) as the tools tab opens it, and the rules it rests on: the
 * all-vehicles summary on today and after it.
 */
public class ReportsTest extends ToolScreenTest {

    private static String today() {
        return BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false);
    }

    /** Opens the date picker and confirms it without a pick: today to today. */
    private static void pickToday(BoltReportsActivity reports) {
        click(reports.findViewById(R.id.text_pickDate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirmDate));
    }

    // J25: stops of the first vehicle for today, with addresses, newest first; a row opens the map
    @Test
    public void stopReportListsTheStopsAndARowOpensTheMap() throws Exception {
        // the server names the first stop's place; the other one is looked up (here, nothing found)
        answer("GET/reports/stops.json", read("GET/reports/stops.json").replaceFirst("\"address\": null", "\"address\": \"12 MG Road, Bengaluru\""));
        BoltReportsActivity reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        String vehicle = text(reports, R.id.text_searchedItemReports);
        assertTrue(Arrays.asList("KA01 AB 1234", "KA05 TR 5678", "KA03 BK 9012").contains(vehicle));

        pickToday(reports);
        click(reports.findViewById(R.id.text_reportStops));
        click(reports.findViewById(R.id.img_getReports));
        RecyclerView stops = reports.findViewById(R.id.list_stopReportList);
        // the rows are sorted once the addresses are looked up
        idleUntil(() -> rows(stops, R.id.text_reportStartTime).equals(Arrays.asList("10:55 AM", "09:20 AM")));

        assertNotNull(request("GET", "/reports/stops/" + RealmManagerIds.idOf(vehicle) + "/" + today() + "/" + today()));
        assertEquals(Arrays.asList("", "12 MG Road, Bengaluru"), rows(stops, R.id.text_reportStartAddress));
        assertEquals(Arrays.asList("00 Hr 15 Min", "00 Hr 30 Min"), rows(stops, R.id.text_reportTime));

        click(row(stops, 0).findViewById(R.id.layout_reportRow));
        Intent map = shadowOf(reports).peekNextStartedActivity();
        assertEquals(BoltReportMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(0, map.getIntExtra("reportType", -1));
        assertEquals(1, map.getIntExtra("deviceId", 0));
        assertEquals(12.9698, map.getDoubleExtra("startLat", 0), 1e-9);
        assertEquals("2026-12-17 10:55:00", map.getStringExtra("startTime"));
    }

    // J25: an all-vehicles summary is refused on today, sent for every vehicle on a past range,
    // and a later stop report still asks for the one vehicle shown
    @Test
    public void allVehiclesSummaryOnlyForPastDaysAndTheVehicleStays() throws Exception {
        BoltReportsActivity reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        String vehicleId = RealmManagerIds.idOf(text(reports, R.id.text_searchedItemReports));
        click(reports.findViewById(R.id.text_reportSummary));
        ((android.widget.CheckBox) reports.findViewById(R.id.cb_selectAllVehicles)).setChecked(true);

        pickToday(reports);
        click(reports.findViewById(R.id.img_getReports));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(request("GET", "/reports/summary/1,2,3/" + today() + "/" + today()));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // yesterday to yesterday, picked on the calendar
        click(reports.findViewById(R.id.text_pickDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((MaterialCalendarView) picker.findViewById(R.id.calendarView)).selectRange(CalendarDay.from(yesterday), CalendarDay.from(yesterday));
        String day = BoltCommonMethods.convertDate(yesterday.getTimeInMillis(), "yyyy-MM-dd", false);
        click(picker.findViewById(R.id.text_confirmDate));
        click(reports.findViewById(R.id.img_getReports));
        RecyclerView summary = reports.findViewById(R.id.list_summaryReportList);
        // rows are headed by the vehicle names once the address lookup has rebuilt the list
        idleUntil(() -> summary.getAdapter().getItemCount() == 3 && rows(summary, R.id.text_reportRowDate).get(0).equals("KA01 AB 1234"));
        assertNotNull(request("GET", "/reports/summary/" + allIds() + "/" + day + "/" + day));
        assertEquals("KA01 AB 1234", rows(summary, R.id.text_reportRowDate).get(0));

        click(reports.findViewById(R.id.text_reportStops));
        click(reports.findViewById(R.id.img_getReports));
        idleUntil(() -> request("GET", "/reports/stops/" + vehicleId + "/" + day + "/" + day) != null);
    }

    // J25: an empty answer for the trips, then for the summary, clears the rows shown before and says so
    @Test
    public void anEmptyAnswerClearsTheRowsShownBefore() throws Exception {
        BoltReportsActivity reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        pickToday(reports);
        click(reports.findViewById(R.id.img_getReports));
        RecyclerView trips = reports.findViewById(R.id.list_tripReportList);
        idleUntil(() -> trips.getAdapter().getItemCount() == 2);
        answer("GET/reports/trips.json", "{\"status\":\"success\",\"data\":[]}");
        click(reports.findViewById(R.id.img_getReports));
        idleUntil(() -> trips.getAdapter().getItemCount() == 0);
        assertEquals(reports.getString(R.string.toast_no_report_for_selected_date), ShadowToast.getTextOfLatestToast());

        click(reports.findViewById(R.id.text_reportSummary));
        click(reports.findViewById(R.id.img_getReports));
        RecyclerView summary = reports.findViewById(R.id.list_summaryReportList);
        idleUntil(() -> summary.getAdapter().getItemCount() > 0);
        answer("GET/reports/summary.json", "{\"status\":\"success\",\"data\":[]}");
        click(reports.findViewById(R.id.img_getReports));
        idleUntil(() -> summary.getAdapter().getItemCount() == 0);
    }

    // J25: Back and the header's arrow open the tools tab and close the reports
    @Test
    public void backOpensTheToolsTabAndClosesTheReports() throws Exception {
        BoltReportsActivity reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        reports.onBackPressed();
        assertEquals("bolt_tools", shadowOf(reports).getNextStartedActivity().getStringExtra("fragmentFlag"));
        assertTrue(reports.isFinishing());
        reports = openTool(R.string.xml_reports, BoltReportsActivity.class);
        click(reports.findViewById(R.id.img_goBackReport));
        assertEquals("bolt_tools", shadowOf(reports).getNextStartedActivity().getStringExtra("fragmentFlag"));
        assertTrue(reports.isFinishing());
    }

    private static String allIds() {
        StringBuilder ids = new StringBuilder();
        for (in.talvivio.bolt.boltPojos.TrackerData tracker : in.talvivio.bolt.managers.RealmManager.getInstance().getAllData()) {
            ids.append(ids.length() > 0 ? "," : "").append(tracker.getDeviceid());
        }
        return ids.toString();
    }

    /** The stored id of the vehicle with this name. */
    static class RealmManagerIds {
        static String idOf(String name) {
            for (in.talvivio.bolt.boltPojos.TrackerData tracker : in.talvivio.bolt.managers.RealmManager.getInstance().getAllData()) {
                if (name.equals(tracker.getName())) {
                    return String.valueOf(tracker.getDeviceid());
                }
            }
            throw new AssertionError("no vehicle " + name);
        }
    }
}
