/*
 * Two-way Gson model of a tracker device. Gson fills it from server JSON, and the two extra
 * constructors rebuild it from the cached DevicesRealm row so it can be serialized again. The
 * second constructor first runs the first one and then merges the serialized numbers and alert
 * settings into attributes. That merge relies on attributes already holding a JsonObject after the
 * first step.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.DevicesRealm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tracker device as the server sends it (GET devices) and takes it back (PUT devices/{id}).
 * attributes keeps every key the server sends.
 */
public class DevicesResponse {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("lastUpdate")
    private String lastUpdate;
    @Expose
    @SerializedName("positionId")
    private long positionId;
    @Expose
    @SerializedName("groupId")
    private int groupId;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("disabled")
    private boolean disabled;
    @Expose
    @SerializedName("geofenceIds")
    private List<Integer> geofenceIds;
    @Expose
    @SerializedName("attributes")
    private JsonObject attributes;

    /**
     * Used by Gson when deserializing; fields missing from the JSON keep their defaults.
     */
    public DevicesResponse() {
    }

    /**
     * Copies a cached row field by field. The geofence ids go into a new ArrayList, so the result
     * does not share the Realm list.
     */
    public DevicesResponse(DevicesRealm devicesRealm) {
        this.id = devicesRealm.getId();
        this.name = devicesRealm.getName();
        this.uniqueId = devicesRealm.getUniqueId();
        this.status = devicesRealm.getStatus();
        this.lastUpdate = devicesRealm.getLastUpdate();
        this.positionId = devicesRealm.getPositionId();
        this.groupId = devicesRealm.getGroupId();
        this.phone = devicesRealm.getPhone();
        this.model = devicesRealm.getModel();
        this.contact = devicesRealm.getContact();
        this.category = devicesRealm.getCategory();
        this.disabled = devicesRealm.isDisabled();
        this.geofenceIds = new ArrayList<>(devicesRealm.getGeofenceIds());
        // The stored attributes text is parsed back into a JsonObject; when that text is null,
        // Gson's fromJson returns null and attributes stays null.
        this.attributes = new Gson().fromJson(devicesRealm.getAttributes(), JsonObject.class);
    }

    /**
     * The stored device with its numbers and alert settings added to its attributes, as sent when
     * they change.
     */
    public DevicesResponse(DevicesRealm devicesRealm, DevicesNumberResponse devicesNumberResponse) {
        // Runs the Realm copy first so attributes exists before keys are added to it.
        this(devicesRealm);
        // A plain Gson leaves null fields out of the tree, so only the settings that are set get
        // added, and add replaces any existing key with the same name. Example: overspeedValue
        // "80" with every other field null adds or overwrites only the overspeedValue key.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(devicesNumberResponse).getAsJsonObject().entrySet()) {
            attributes.add(entry.getKey(), entry.getValue());
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public long getPositionId() {
        return positionId;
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

    public boolean isDisabled() {
        return disabled;
    }

    public List<Integer> getGeofenceIds() {
        return geofenceIds;
    }

    public JsonObject getAttributes() {
        return attributes;
    }
}
