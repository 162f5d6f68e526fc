/*
 * Gson body for saving a geofence: id, name, area text and a string-to-string attribute map.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Body of a geofence save or update; id is -1 for a new geofence.
 */
public class BoltGeofencePojo {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("area")
    private String area;
    @Expose
    @SerializedName("attributes")
    private HashMap<String, String> attributes;

    public BoltGeofencePojo(int id, String name, String area, HashMap<String, String> attributes) {
        this.id = id;
        this.name = name;
        this.area = area;
        // The map is stored by reference, not copied, so later edits by the caller change what
        // gets serialized.
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }
}
