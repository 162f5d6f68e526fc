/*
 * Holds one int code, set by the constructor and read only through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class VehicleInfoUpdateEvent {

    private int event;

    public VehicleInfoUpdateEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
