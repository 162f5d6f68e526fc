// Plain stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which is not served; it records what it is given.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per process. It keeps the config, user, notification config and push token it is
 * given, the messages sent, the pushes handled and how often the conversations were opened, each
 * readable through a getter. resetUser clears the user and what was recorded.
 */
public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private FreshchatNotificationConfig notificationConfig;
    private String pushRegistrationToken;
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();
    private final List<RemoteMessage> handledMessages = new ArrayList<>();
    private int conversationsShownCount;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).sentMessages.add(message);
    }

    public static void showConversations(Context context) {
        getInstance(context).conversationsShownCount++;
    }

    /**
     * A push is this SDK's when its data has "source" set to "freshchat_user".
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        getInstance(context).handledMessages.add(remoteMessage);
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.sentMessages.clear();
        freshchat.handledMessages.clear();
        freshchat.conversationsShownCount = 0;
    }

    public FreshchatConfig getConfig() {
        return config;
    }

    public FreshchatNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    public List<FreshchatMessage> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    public List<RemoteMessage> getHandledMessages() {
        return new ArrayList<>(handledMessages);
    }

    public int getConversationsShownCount() {
        return conversationsShownCount;
    }
}
