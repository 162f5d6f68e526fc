// Plain stand-in for Firebase's app object (firebase-common), whose set-up reads google-services and reaches Google's servers; here it holds one in-memory database.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

/**
 * The default app, with the application's context. Initializing it starts a fresh, empty
 * database, as a new install would see.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;
    private final FirebaseDatabase database = new FirebaseDatabase();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The database of this app (FirebaseDatabase.getInstance() reads it). */
    public FirebaseDatabase getDatabase() {
        return database;
    }
}
