/*
 * Realm row for a follower, copied from the server pojo. followerId is the primary key and has no
 * setter, so only the name can be updated on a stored row.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltFollowersPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A follower who tracks the user's shared vehicle, one row per followerId.
 */
public class BoltFollowerRealm extends RealmObject {

    @PrimaryKey
    private String followerId;
    private String name;

    /**
     * Realm needs this empty constructor to build rows.
     */
    public BoltFollowerRealm() {
    }

    public BoltFollowerRealm(BoltFollowersPojo boltFollowersPojo) {
        this.followerId = boltFollowersPojo.getFollowerId();
        this.name = boltFollowersPojo.getName();
    }

    public String getFollowerId() {
        return followerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
