/*
 * Realm copy of a device from the server's device list, built field by field from the response
 * object. The id is the primary key, so there is one row per device. name, uniqueId, lastUpdate,
 * positionId and category have setters and can be refreshed on a stored row. The other fields
 * change only by writing a new object with the same id. The constructor leaves lastIgnitionTime
 * null.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.DevicesResponse;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached device, one row per device id. attributes holds the server's attributes object as JSON
 * text; lastIgnitionTime is worked out on the phone and never comes from the server.
 */
public class DevicesRealm extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String uniqueId;
    private String status;
    private String lastUpdate;
    private long positionId;
    private int groupId;
    private String phone;
    private String model;
    private String contact;
    private String category;
    private boolean disabled;
    /**
     * Held as a Realm list of ints. On a stored row, getGeofenceIds returns that managed list, so
     * editing it inside a write transaction changes the row.
     */
    private RealmList<Integer> geofenceIds;
    private String attributes;
    private String lastIgnitionTime;

    /**
     * Realm creates rows through this empty constructor.
     */
    public DevicesRealm() {
    }

    public DevicesRealm(DevicesResponse devicesResponse) {
        this.id = devicesResponse.getId();
        this.name = devicesResponse.getName();
        this.uniqueId = devicesResponse.getUniqueId();
        this.status = devicesResponse.getStatus();
        this.lastUpdate = devicesResponse.getLastUpdate();
        this.positionId = devicesResponse.getPositionId();
        this.groupId = devicesResponse.getGroupId();
        this.phone = devicesResponse.getPhone();
        this.model = devicesResponse.getModel();
        this.contact = devicesResponse.getContact();
        this.category = devicesResponse.getCategory();
        this.disabled = devicesResponse.isDisabled();
        // Never null: callers count the ids without checking.
        this.geofenceIds = new RealmList<>();
        if (devicesResponse.getGeofenceIds() != null) {
            this.geofenceIds.addAll(devicesResponse.getGeofenceIds());
        }
        // A missing attributes object is stored as "{}", so readers can always parse the text as a
        // JSON object. Otherwise the text is whatever toString of the response's attributes
        // returns.
        this.attributes = devicesResponse.getAttributes() != null ? devicesResponse.getAttributes().toString() : "{}";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPhone() {
        return phone;
    }

    public String getModel() {
        return model;
    }

    public String getContact() {
        return contact;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public RealmList<Integer> getGeofenceIds() {
        return geofenceIds;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getLastIgnitionTime() {
        return lastIgnitionTime;
    }

    /**
     * The only writer of lastIgnitionTime in this class; until it is called the value is null.
     */
    public void setLastIgnitionTime(String lastIgnitionTime) {
        this.lastIgnitionTime = lastIgnitionTime;
    }
}
