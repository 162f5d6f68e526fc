package in.talvivio.bolt.eventBus;

/**
 * Outcome of a settings request; number 1 means success.
 */
public class TaskToSettingsFragment {

    private int number;

    public TaskToSettingsFragment(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
