/*
 * Chat message holder that can be built empty, from separate values, or copied from a
 * MessagesRealm.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.MessagesRealm;

/**
 * A chat message; time in ms.
 */
public class ChatPojo {

    private String senderId;
    private String senderName;
    private String message;
    private long time;

    /**
     * Leaves the strings null and time 0.
     */
    public ChatPojo() {
    }

    public ChatPojo(String senderId, String senderName, String message, long time) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.message = message;
        this.time = time;
    }

    /**
     * Reads each getter once, so later changes to the stored message are not seen here. A null
     * argument throws NullPointerException.
     */
    public ChatPojo(MessagesRealm messagesRealm) {
        this.senderId = messagesRealm.getSenderId();
        this.senderName = messagesRealm.getSenderName();
        this.message = messagesRealm.getMessage();
        this.time = messagesRealm.getTime();
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
