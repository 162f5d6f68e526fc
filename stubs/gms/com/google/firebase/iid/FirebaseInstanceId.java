// Plain stand-in for Firebase Instance ID (firebase-iid), whose tokens come from Google's servers; here each install makes its own token and keeps it.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

/**
 * One token per install, made on first use and kept in the app's preferences until the instance
 * ID is deleted; the next getToken then makes a new one. A run that refreshes the token hands
 * getToken() to the push service's onNewToken, as the service does.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        String token = preferences().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences().edit().putString("token", token).apply();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        preferences().edit().remove("token").apply();
    }

    private static SharedPreferences preferences() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase-iid", 0);
    }
}
