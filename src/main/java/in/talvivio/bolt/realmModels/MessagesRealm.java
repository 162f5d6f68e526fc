/*
 * Realm row for one chat message, built from a chat pojo plus a key passed separately. There are
 * no setters, so a stored message can only be replaced as a whole.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.ChatPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored chat message, one row per message key; time (ms) orders the conversation.
 */
public class MessagesRealm extends RealmObject {

    @PrimaryKey
    private String msgKey;
    private String senderId;
    private String senderName;
    private String message;
    private long time;

    /**
     * Realm needs this empty constructor to build rows when reading them back.
     */
    public MessagesRealm() {
    }

    public MessagesRealm(ChatPojo chatPojo, String msgKey) {
        this.msgKey = msgKey;
        this.senderId = chatPojo.getSenderId();
        this.senderName = chatPojo.getSenderName();
        this.message = chatPojo.getMessage();
        this.time = chatPojo.getTime();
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
