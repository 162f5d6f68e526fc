/*
 * Gson model of a geofence that can also rebuild itself from the cached GeofenceRealm row. One
 * type therefore serves both reading the server's list and turning a cached geofence back into the
 * server's JSON shape.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.GeofenceRealm;

/**
 * A geofence as the server sends it; area is the WKT shape (CIRCLE, POLYGON, LINESTRING).
 */
public class GeofenceResponse {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("area")
    private String area;
    @Expose
    @SerializedName("attributes")
    private GeofenceAttributes attributes;

    public GeofenceResponse() {
    }

    /**
     * The Realm row stores type and colour flat, so they are wrapped in a new GeofenceAttributes
     * to match the nested attributes object of the JSON.
     */
    public GeofenceResponse(GeofenceRealm geofenceRealm) {
        this.id = geofenceRealm.getId();
        this.name = geofenceRealm.getName();
        this.description = geofenceRealm.getDescription();
        this.area = geofenceRealm.getArea();
        this.attributes = new GeofenceAttributes(geofenceRealm.getType(), geofenceRealm.getColorCode());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getArea() {
        return area;
    }

    public GeofenceAttributes getAttributes() {
        return attributes;
    }
}
