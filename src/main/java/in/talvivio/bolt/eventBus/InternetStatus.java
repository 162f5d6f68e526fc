package in.talvivio.bolt.eventBus;

/**
 * Connectivity notice: status is true when the network is usable, msg is the text to show.
 */
public class InternetStatus {

    private boolean status;
    private String msg;

    public InternetStatus(boolean status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
