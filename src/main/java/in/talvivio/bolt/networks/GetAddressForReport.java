/*
 * Fills in the missing addresses of one report list by reverse-geocoding each row's coordinates
 * off the main thread. It then posts that same list, changed in place, on the default EventBus
 * with a code saying which kind of list it is. doInBackground and onPostExecute test the three
 * lists in the same order (stop, trip, summary), so when more than one is non-null only the first
 * is filled and posted. Each lookup goes through GetAddressForVehicleList.getAddress, which
 * returns null when it finds nothing, so a row can still lack an address after the task.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.eventBus.ReportAddressUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Looks up the addresses of one report list in the background (exactly one list is given) and
 * posts the same list back as a ReportAddressUpdateEvent: 100037 stops, 100038 trips, 100039
 * summaries. Rows whose address the server already sent keep it.
 */
public class GetAddressForReport extends AsyncTask<Void, Void, Void> {

    /**
     * Passed to a new Geocoder on every address lookup.
     */
    private Context mContext;
    private List<BoltStopReportPojo> stopReportList;
    private List<BoltTripReportPojo> tripReportList;
    private List<BoltSummaryReportPojo> summaryReportList;

    public GetAddressForReport(Context context, List<BoltStopReportPojo> stopReportList, List<BoltTripReportPojo> tripReportList, List<BoltSummaryReportPojo> summaryReportList) {
        this.mContext = context;
        this.stopReportList = stopReportList;
        this.tripReportList = tripReportList;
        this.summaryReportList = summaryReportList;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The else-if chain handles only the first non-null list, and its order must match
        // onPostExecute so that the posted list is the one just filled.
        if (stopReportList != null) {
            for (BoltStopReportPojo stop : stopReportList) {
                // A row that already has an address skips the geocoder, which saves one blocking
                // lookup per row.
                if (stop.getAddress() == null)
                    stop.setAddress(GetAddressForVehicleList.getAddress(mContext, stop.getLatitude(), stop.getLongitude()));
            }
        } else if (tripReportList != null) {
            for (BoltTripReportPojo trip : tripReportList) {
                // Start and end are checked separately, so a trip needs zero, one or two lookups.
                // For example, 10 trips without addresses make 20 geocoder calls, one after
                // another on this background thread.
                if (trip.getStartAddress() == null)
                    trip.setStartAddress(GetAddressForVehicleList.getAddress(mContext, trip.getStartLat(), trip.getStartLon()));
                if (trip.getEndAddress() == null)
                    trip.setEndAddress(GetAddressForVehicleList.getAddress(mContext, trip.getEndLat(), trip.getEndLon()));
            }
        } else if (summaryReportList != null) {
            for (BoltSummaryReportPojo summary : summaryReportList) {
                if (summary.getStartAddress() == null)
                    summary.setStartAddress(GetAddressForVehicleList.getAddress(mContext, summary.getStartLat(), summary.getStartLon()));
                if (summary.getEndAddress() == null)
                    summary.setEndAddress(GetAddressForVehicleList.getAddress(mContext, summary.getEndLat(), summary.getEndLon()));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after every lookup is done, so subscribers get each list once
        // and complete, not row by row. If all three lists are null, nothing is posted.
        if (stopReportList != null) {
            EventBus.getDefault().post(new ReportAddressUpdateEvent(100037, stopReportList, null, null));
        } else if (tripReportList != null) {
            EventBus.getDefault().post(new ReportAddressUpdateEvent(100038, null, tripReportList, null));
        } else if (summaryReportList != null) {
            EventBus.getDefault().post(new ReportAddressUpdateEvent(100039, null, null, summaryReportList));
        }
    }
}
