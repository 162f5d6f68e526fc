/*
 * Immutable message of a single int code, set in the constructor and read via getEvent.
 */
package in.talvivio.bolt.eventBus;

public class ShowVehicleListEvent {

    private int event;

    public ShowVehicleListEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
