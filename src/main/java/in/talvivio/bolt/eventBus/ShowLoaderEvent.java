/*
 * Carries one int code, fixed by the constructor and exposed only through getEvent.
 */
package in.talvivio.bolt.eventBus;

public class ShowLoaderEvent {

    private int event;

    public ShowLoaderEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
