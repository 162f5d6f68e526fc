/*
 * Holds one int code, set once in the constructor and exposed only through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class LastIgnitionTimeEvent {

    private int event;

    public LastIgnitionTimeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
