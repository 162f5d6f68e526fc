/*
 * Holds one int code, set once by the constructor and read through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class ParkingModeEvent {

    private int event;

    public ParkingModeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
