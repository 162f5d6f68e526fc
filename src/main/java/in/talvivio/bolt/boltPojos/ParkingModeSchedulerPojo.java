/*
 * Mutable Gson model of a device's parking-mode schedule that can also be built from the cached
 * ParkingModeSchedulerRealm row. This lets a stored schedule be edited through its setters and
 * then serialized. days starts as an empty list, so a schedule made by the no-argument
 * constructor, or by Gson without a days key, has a non-null list unless setDays passes null.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking-mode schedule of one device: times "HH:mm" in UTC, isSchedulerOn "1" or "0", days as
 * day names ("Monday".."Sunday").
 */
public class ParkingModeSchedulerPojo {

    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("isSchedulerOn")
    private String isSchedulerOn;
    @Expose
    @SerializedName("days")
    private List<String> days = new ArrayList<>();

    public ParkingModeSchedulerPojo() {
    }

    public ParkingModeSchedulerPojo(ParkingModeSchedulerRealm parkingModeSchedulerRealm) {
        this.deviceId = parkingModeSchedulerRealm.getDeviceId();
        this.startTime = parkingModeSchedulerRealm.getStartTime();
        this.endTime = parkingModeSchedulerRealm.getEndTime();
        this.isSchedulerOn = parkingModeSchedulerRealm.getIsSchedulerOn();
        // Copies the Realm days into a new list so later edits through getDays or setDays leave
        // the Realm object untouched.
        this.days = new ArrayList<>(parkingModeSchedulerRealm.getDays());
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsSchedulerOn() {
        return isSchedulerOn;
    }

    public void setIsSchedulerOn(String isSchedulerOn) {
        this.isSchedulerOn = isSchedulerOn;
    }

    /**
     * Returns the live list, so adding to it changes this schedule.
     */
    public List<String> getDays() {
        return days;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setDays(List<String> days) {
        this.days = days;
    }
}
