/*
 * Carries one int code, set once in the constructor and exposed through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class UpdatePlaybackEvent {

    private int event;

    public UpdatePlaybackEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
