package in.talvivio.bolt.boltPojos;

/**
 * A notification type as the server lists it: the same fields as a user's filter entry.
 */
public class NotificationFilterResponse extends BoltNotificationFilterPojo {
}
