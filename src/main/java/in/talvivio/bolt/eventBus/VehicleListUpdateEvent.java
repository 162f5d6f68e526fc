package in.talvivio.bolt.eventBus;

/**
 * Result of a vehicle list refresh: httpCode is the server status, or 600 when the request failed.
 */
public class VehicleListUpdateEvent {

    private int event;
    private boolean isListUpdated;
    private int httpCode;

    public VehicleListUpdateEvent(int event, boolean isListUpdated, int httpCode) {
        this.event = event;
        this.isListUpdated = isListUpdated;
        this.httpCode = httpCode;
    }

    public int getEvent() {
        return event;
    }

    public boolean isListUpdated() {
        return isListUpdated;
    }
}
