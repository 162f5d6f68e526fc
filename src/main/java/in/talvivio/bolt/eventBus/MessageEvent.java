/*
 * Immutable holder of one int code, set by the constructor and read through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class MessageEvent {

    private int event;

    public MessageEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
