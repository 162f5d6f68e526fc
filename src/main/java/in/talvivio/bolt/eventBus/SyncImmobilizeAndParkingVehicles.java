/*
 * Immutable holder of one int code, set once by the constructor and exposed only through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class SyncImmobilizeAndParkingVehicles {

    private int event;

    public SyncImmobilizeAndParkingVehicles(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
