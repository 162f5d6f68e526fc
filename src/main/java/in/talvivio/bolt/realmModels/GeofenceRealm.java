/*
 * Realm row for a geofence, keyed by the server id. The nested attributes are flattened into the
 * type and colorCode fields, so they can be read without the attributes object.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.GeofenceResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Cached geofence of the user. area is the WKT shape; type ("circle", "polygon", "polyline") and
 * colorCode come from the geofence attributes.
 */
public class GeofenceRealm extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private String area;
    private String type;
    private String colorCode;

    /**
     * Realm builds rows through this empty constructor.
     */
    public GeofenceRealm() {
    }

    public GeofenceRealm(GeofenceResponse geofenceResponse) {
        this.id = geofenceResponse.getId();
        this.name = geofenceResponse.getName();
        this.description = geofenceResponse.getDescription();
        this.area = geofenceResponse.getArea();
        // getAttributes() is read twice with no null check, so this constructor needs a response
        // whose attributes object is present.
        this.type = geofenceResponse.getAttributes().getType();
        this.colorCode = geofenceResponse.getAttributes().getColorCode();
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

    public String getType() {
        return type;
    }

    public String getColorCode() {
        return colorCode;
    }
}
