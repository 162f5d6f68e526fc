/*
 * Immutable message of one int code, set by the constructor and read via getEvent.
 */
package in.talvivio.bolt.eventBus;

public class UpdateExtraFieldEvent {

    private int event;

    public UpdateExtraFieldEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
