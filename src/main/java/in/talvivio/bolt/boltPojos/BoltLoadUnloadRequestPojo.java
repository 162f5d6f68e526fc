/*
 * Gson body for a load/unload record, either copied from a BoltLoadUnloadRealmModel or built empty
 * and filled through setters. All five values are strings, including deviceId and the server row
 * id.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;

/**
 * A load/unload record sent to the server; timestamps "yyyy-MM-dd HH:mm:ss", endTimestamp null
 * until the unload is done.
 */
public class BoltLoadUnloadRequestPojo {

    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("startTimestamp")
    private String startTimestamp;
    @Expose
    @SerializedName("endTimestamp")
    private String endTimestamp;
    /**
     * The server returns this id as an int in BoltLoadUnloadResponsePojo, so it has to be turned
     * into text before being stored here.
     */
    @Expose
    @SerializedName("insertRowId")
    private String insertRowId;

    /**
     * Leaves every field null. Unless the Gson instance has serializeNulls, null fields are left
     * out of the JSON, so an unset endTimestamp is omitted.
     */
    public BoltLoadUnloadRequestPojo() {
    }

    /**
     * Copies all five values at construction, so later setters change only this object, not the
     * realm model.
     */
    public BoltLoadUnloadRequestPojo(BoltLoadUnloadRealmModel realmModel) {
        this.uniqueId = realmModel.getUniqueId();
        this.deviceId = realmModel.getDeviceId();
        this.startTimestamp = realmModel.getStartTimestamp();
        this.endTimestamp = realmModel.getEndTimestamp();
        this.insertRowId = realmModel.getInsertRowId();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * Setting the end time after the unload turns a started record into a completed one for the
     * next send.
     */
    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getInsertRowId() {
        return insertRowId;
    }

    public void setInsertRowId(String insertRowId) {
        this.insertRowId = insertRowId;
    }
}
