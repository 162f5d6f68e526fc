/*
 * Carries a single int code, fixed at construction and read back through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class NotificationEvent {

    private int event;

    public NotificationEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
