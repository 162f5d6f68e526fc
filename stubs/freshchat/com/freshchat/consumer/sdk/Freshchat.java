// Plain stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which is not served; it records what it is given.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per process. It records the user, the push token and the messages it is given, each
 * readable through a getter, and counts the FAQ openings; the config, notification config, pushes and
 * conversation openings are accepted and dropped.
 */
public class Freshchat {

    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private String pushRegistrationToken;
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();
    private int faqsShown;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).sentMessages.add(message);
    }

    public static void showConversations(Context context) {
    }

    public static void showFAQs(Context context) {
        getInstance(context).faqsShown++;
    }

    /**
     * A push is this SDK's when its data has "source" set to "freshchat_user".
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return "freshchat_user".equals(remoteMessage.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    public int getFaqsShown() {
        return faqsShown;
    }

    public List<FreshchatMessage> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }
}
