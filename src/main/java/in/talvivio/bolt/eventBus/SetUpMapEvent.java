/*
 * Immutable holder of one int code, set at construction and read via getEvent.
 */
package in.talvivio.bolt.eventBus;

public class SetUpMapEvent {

    private int event;

    public SetUpMapEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
