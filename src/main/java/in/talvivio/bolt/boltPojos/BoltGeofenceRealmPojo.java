/*
 * Copies a GeofenceRealm's id, name, type and area into plain fields at construction.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.GeofenceRealm;

/**
 * Plain copy of a stored geofence, for lists.
 */
public class BoltGeofenceRealmPojo {

    private int id;
    private String name;
    private String type;
    private String area;

    /**
     * Later changes to the stored geofence are not seen here. A null geofenceRealm throws
     * NullPointerException.
     */
    public BoltGeofenceRealmPojo(GeofenceRealm geofenceRealm) {
        this.id = geofenceRealm.getId();
        this.name = geofenceRealm.getName();
        this.type = geofenceRealm.getType();
        this.area = geofenceRealm.getArea();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getArea() {
        return area;
    }
}
