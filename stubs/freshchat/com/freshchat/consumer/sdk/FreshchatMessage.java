// Plain stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which is not served; it records what it is given.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {

    private String message;

    /**
     * The tag files the message with the support team; nothing here reads it back.
     */
    public FreshchatMessage setTag(String tag) {
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
