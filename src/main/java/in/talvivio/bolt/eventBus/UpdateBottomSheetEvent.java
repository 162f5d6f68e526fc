/*
 * Holds a single int code, fixed at construction and read back through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class UpdateBottomSheetEvent {

    private int event;

    public UpdateBottomSheetEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
