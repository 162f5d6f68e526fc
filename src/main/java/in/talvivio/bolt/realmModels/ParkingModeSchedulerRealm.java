/*
 * Realm row holding a parking-mode schedule, with deviceId as the primary key, so each device has
 * at most one schedule row.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Parking-mode schedule of one device: times "HH:mm" in UTC, isSchedulerOn "1" or "0", days as
 * day names ("Monday".."Sunday").
 */
public class ParkingModeSchedulerRealm extends RealmObject {

    @PrimaryKey
    private int deviceId;
    private String startTime;
    private String endTime;
    private String isSchedulerOn;
    private RealmList<String> days;

    /**
     * Empty constructor required by Realm.
     */
    public ParkingModeSchedulerRealm() {
    }

    public ParkingModeSchedulerRealm(ParkingModeSchedulerPojo pojo) {
        this.deviceId = pojo.getDeviceId();
        this.startTime = pojo.getStartTime();
        this.endTime = pojo.getEndTime();
        this.isSchedulerOn = pojo.getIsSchedulerOn();
        this.days = new RealmList<>();
        // The day names are copied into a new RealmList. addAll throws if getDays() returns null,
        // so the pojo must carry a list, even an empty one.
        this.days.addAll(pojo.getDays());
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsSchedulerOn() {
        return isSchedulerOn;
    }

    public RealmList<String> getDays() {
        return days;
    }
}
