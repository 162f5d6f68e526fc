package in.talvivio.bolt.eventBus;

/**
 * Immobilize/mobilize outcome for the immobilize screen; value is the vehicle name.
 */
public class TaskToOwlActivity {

    private int event;
    private String value;

    public TaskToOwlActivity(int event, String value) {
        this.event = event;
        this.value = value;
    }

    public int getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }
}
