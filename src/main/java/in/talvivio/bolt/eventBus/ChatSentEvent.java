/*
 * Immutable holder of one int code, set by the constructor and read through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class ChatSentEvent {

    private int event;

    public ChatSentEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
