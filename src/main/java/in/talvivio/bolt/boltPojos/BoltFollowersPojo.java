/*
 * Plain pair of a follower id and a display name, with no JSON annotations.
 */
package in.talvivio.bolt.boltPojos;

/**
 * A follower of the user's shared vehicle.
 */
public class BoltFollowersPojo {

    private String followerId;
    private String name;

    /**
     * Leaves both fields null.
     */
    public BoltFollowersPojo() {
    }

    public BoltFollowersPojo(String followerId, String name) {
        this.followerId = followerId;
        this.name = name;
    }

    public String getFollowerId() {
        return followerId;
    }

    public String getName() {
        return name;
    }
}
