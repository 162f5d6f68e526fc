/*
 * Posted on the default EventBus with an int code, as BoltImmobilizedVehicleFragment does with
 * 100032.
 */
package in.talvivio.bolt.eventBus;

public class SwitchFragmentEvent {

    private int event;

    public SwitchFragmentEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
