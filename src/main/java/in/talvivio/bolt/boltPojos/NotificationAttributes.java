/*
 * Maps a JSON attributes object with the keys alarm, speed and speedLimit onto three String fields
 * through Gson annotations, each with a plain getter and setter.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAttributes {

    @Expose
    @SerializedName("alarm")
    private String alarmType;

    /**
     * The JSON key "speed" lands in overSpeed, so getOverSpeed() returns the speed value as text.
     */
    @Expose
    @SerializedName("speed")
    private String overSpeed;

    @Expose
    @SerializedName("speedLimit")
    private String speedLimit;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public String getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(String overSpeed) {
        this.overSpeed = overSpeed;
    }
}
