// Plain stand-in for Firebase Instance ID (firebase-iid), whose tokens come from Google's servers; here the token is a fixed local one.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {

    /**
     * The token every call hands out.
     */
    public static final String LOCAL_TOKEN = "local-instance-token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return LOCAL_TOKEN;
    }

    /**
     * Nothing to delete here.
     */
    public void deleteInstanceId() throws IOException {
    }
}
