package in.talvivio.bolt.boltPojos;

/**
 * One point of a follower's path, as text: the same fields as a vehicle's path point.
 */
public class BoltFollowerPathPojo extends BoltDevicePathPojo {
}
