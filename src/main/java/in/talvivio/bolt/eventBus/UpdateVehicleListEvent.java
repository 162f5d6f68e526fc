/*
 * Immutable holder of a single int code, fixed at construction and read via getEvent.
 */
package in.talvivio.bolt.eventBus;

public class UpdateVehicleListEvent {

    private int event;

    public UpdateVehicleListEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
