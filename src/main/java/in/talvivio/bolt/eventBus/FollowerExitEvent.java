/*
 * Immutable message carrying a single int code, fixed at construction and read through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class FollowerExitEvent {

    private int event;

    public FollowerExitEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
