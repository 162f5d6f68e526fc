/*
 * Bundles an integer event code with lists of stop, trip and summary reports, so one object can
 * carry all three report sets from sender to receiver.
 */
package in.talvivio.bolt.eventBus;

import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;

import java.util.ArrayList;
import java.util.List;

public class ReportAddressUpdateEvent {

    /**
     * Plain code that nothing in this class checks or interprets; its meaning is left to the code
     * that posts and handles the event.
     */
    private int event;
    /**
     * These empty lists are only defaults: the constructor replaces all three with the passed
     * references, which may be null.
     */
    private List<BoltStopReportPojo> stopReportList = new ArrayList<>();
    private List<BoltTripReportPojo> tripReportList = new ArrayList<>();
    private List<BoltSummaryReportPojo> summaryReportList = new ArrayList<>();

    /**
     * Stores the caller's lists as they are, with no copy, so later changes by either side are
     * visible to both.
     */
    public ReportAddressUpdateEvent(int event, List<BoltStopReportPojo> stopReportList, List<BoltTripReportPojo> tripReportList, List<BoltSummaryReportPojo> summaryReportList){
        this.event = event;
        this.stopReportList = stopReportList;
        this.tripReportList = tripReportList;
        this.summaryReportList = summaryReportList;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public List<BoltStopReportPojo> getStopReportList() {
        return stopReportList;
    }

    public void setStopReportList(List<BoltStopReportPojo> stopReportList) {
        this.stopReportList = stopReportList;
    }

    public List<BoltTripReportPojo> getTripReportList() {
        return tripReportList;
    }

    public void setTripReportList(List<BoltTripReportPojo> tripReportList) {
        this.tripReportList = tripReportList;
    }

    public List<BoltSummaryReportPojo> getSummaryReportList() {
        return summaryReportList;
    }

    public void setSummaryReportList(List<BoltSummaryReportPojo> summaryReportList) {
        this.summaryReportList = summaryReportList;
    }
}
