package in.talvivio.bolt.eventBus;

/**
 * Whether the other side of the chat is typing.
 */
public class UserTypingStatus {

    private boolean isTyping;

    public UserTypingStatus(boolean isTyping) {
        this.isTyping = isTyping;
    }

    public boolean isTyping() {
        return isTyping;
    }
}
