/*
 * Keeps, as a Realm object, the contact numbers and alert flags of one device, set in one step
 * through the full constructor or field by field through the setters.
 */
package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Per-device numbers and alert settings, one row per deviceId, filled from the device's
 * attributes (keys named as these fields) each time the devices are stored.
 */
public class DeviceNumbersRealm extends RealmObject {

    /**
     * The int key allows one row per device, so storing a device again targets the same row
     * instead of adding one.
     */
    @PrimaryKey
    public int deviceId;
    public String centerNumber;
    private String alertNumber;
    /**
     * The two alert flags and overspeedValue are plain ints, so an unset value reads as 0, not
     * null.
     */
    private int overspeedAlert;
    private int vibrationAlert;
    private int overspeedValue;

    /**
     * Realm needs this no-argument constructor when it materialises rows.
     */
    public DeviceNumbersRealm(){}

    public DeviceNumbersRealm(int deviceId, String centerNumber, String alertNumber, int overspeedAlert, int vibrationAlert, int overspeedValue) {
        this.deviceId = deviceId;
        this.centerNumber = centerNumber;
        this.alertNumber = alertNumber;
        this.overspeedAlert = overspeedAlert;
        this.vibrationAlert = vibrationAlert;
        this.overspeedValue = overspeedValue;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public String getAlertNumber() {
        return alertNumber;
    }

    public void setAlertNumber(String alertNumber) {
        this.alertNumber = alertNumber;
    }

    public int getOverspeedAlert() {
        return overspeedAlert;
    }

    public void setOverspeedAlert(int overspeedAlert) {
        this.overspeedAlert = overspeedAlert;
    }

    public int getVibrationAlert() {
        return vibrationAlert;
    }

    public void setVibrationAlert(int vibrationAlert) {
        this.vibrationAlert = vibrationAlert;
    }

    public int getOverspeedValue() {
        return overspeedValue;
    }

    public void setOverspeedValue(int overspeedValue) {
        this.overspeedValue = overspeedValue;
    }
}
