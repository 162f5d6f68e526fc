package in.talvivio.bolt.eventBus;

/**
 * Asks the configuration screen to re-read a device's stored numbers: requestFor is "fullRow" or
 * one field name (centerNumber, alertNumber, overspeedAlert, vibrationAlert, overspeedValue).
 */
public class SettingResponse {

    private int deviceId;
    private String requestFor;

    public SettingResponse(int deviceId, String requestFor) {
        this.deviceId = deviceId;
        this.requestFor = requestFor;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getRequestFor() {
        return requestFor;
    }
}
