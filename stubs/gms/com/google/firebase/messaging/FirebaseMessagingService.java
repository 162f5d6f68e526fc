// Plain stand-in for Firebase Cloud Messaging (firebase-messaging), whose messages come from Google's servers; a run delivers them itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. A run delivers a push by calling onMessageReceived with a
 * {@link RemoteMessage} it made, or a new token through onNewToken.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
