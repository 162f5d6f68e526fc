/*
 * Immutable message of one int code, set in the constructor and exposed through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class ParkinModeBadgeEvent {

    private int event;

    public ParkinModeBadgeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
