/*
 * Realm row for one load/unload record, keyed by a uniqueId passed in by the caller rather than
 * taken from the pojo. The constructor copies the device, the two times and insertRowId from the
 * request pojo.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A queued load/unload record. sentToServerStatus is "N" (not sent), "I" (sending) or "Y" (sent);
 * timestamps are "yyyy-MM-dd HH:mm:ss", and endTimestamp stays null until the unload is done.
 */
public class BoltLoadUnloadRealmModel extends RealmObject {

    @PrimaryKey
    private String uniqueId;
    private String deviceId;
    private String startTimestamp;
    private String endTimestamp;
    private String insertRowId;
    private String sentToServerStatus;

    public BoltLoadUnloadRealmModel() {
    }

    public BoltLoadUnloadRealmModel(BoltLoadUnloadRequestPojo pojo, String uniqueId) {
        this.uniqueId = uniqueId;
        this.deviceId = pojo.getDeviceId();
        this.startTimestamp = pojo.getStartTimestamp();
        this.endTimestamp = pojo.getEndTimestamp();
        // sentToServerStatus is not set here. It stays null until setSentToServerStatus gives it a
        // status letter, so any code that reads it must allow for null.
        this.insertRowId = pojo.getInsertRowId();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getInsertRowId() {
        return insertRowId;
    }

    /**
     * insertRowId and the send status are the only fields here that can change after construction.
     */
    public void setInsertRowId(String insertRowId) {
        this.insertRowId = insertRowId;
    }

    public String getSentToServerStatus() {
        return sentToServerStatus;
    }

    public void setSentToServerStatus(String sentToServerStatus) {
        this.sentToServerStatus = sentToServerStatus;
    }
}
