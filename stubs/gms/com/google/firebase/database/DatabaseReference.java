// Plain stand-in for the Firebase Realtime Database (firebase-database), whose data lives on Google's servers; a path into the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    /** Stores the value as JSON, as the real client maps objects by their fields. */
    public void setValue(Object value, CompletionListener listener) {
        database.set(path.substring(0, path.lastIndexOf('/')), getKey(), new Gson().toJsonTree(value), listener, this);
    }

    public void removeValue() {
        database.remove(path.substring(0, path.lastIndexOf('/')), getKey());
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(path, listener);
        return listener;
    }
}
