/*
 * Realm row for a sub-user copied from its details pojo, keyed by id so each sub-user appears
 * once. There are no setters, so a row changes only when a new object is written.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.SubuserDetails;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A sub-user (branch) of the logged-in user, one row per id.
 */
public class SubuserRealm extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;

    public SubuserRealm() {
    }

    public SubuserRealm(SubuserDetails subuserDetails) {
        this.id = subuserDetails.getId();
        this.name = subuserDetails.getName();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
