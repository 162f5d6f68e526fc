// Plain stand-in for the Firebase Realtime Database (firebase-database), whose data lives on Google's servers; here one in-memory tree per app, shared by every reference to it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values are kept as JSON, as the real database keeps them, under the path of their parent: a
 * value set at "chats/1/typing/1" is child "1" of "chats/1/typing". Child listeners of a path hear
 * its children added, changed and removed, on the main thread, as the real client delivers them.
 */
public class FirebaseDatabase {

    private final Map<String, LinkedHashMap<String, JsonElement>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long pushCount;

    public FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().getDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Push keys sort in the order they were made, as the real ones do. */
    synchronized String nextPushKey() {
        return String.format("-P%012d", ++pushCount);
    }

    synchronized void set(String parent, final String key, JsonElement value, final DatabaseReference.CompletionListener done, final DatabaseReference ref) {
        LinkedHashMap<String, JsonElement> values = children.get(parent);
        if (values == null) {
            values = new LinkedHashMap<>();
            children.put(parent, values);
        }
        final boolean added = !values.containsKey(key);
        values.put(key, value);
        final DataSnapshot snapshot = new DataSnapshot(key, value);
        final List<ChildEventListener> heard = new ArrayList<>(listenersOf(parent));
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ChildEventListener listener : heard) {
                    if (added) {
                        listener.onChildAdded(snapshot, null);
                    } else {
                        listener.onChildChanged(snapshot, null);
                    }
                }
                if (done != null) {
                    done.onComplete(null, ref);
                }
            }
        });
    }

    synchronized void remove(String parent, String key) {
        LinkedHashMap<String, JsonElement> values = children.get(parent);
        if (values == null || !values.containsKey(key)) {
            return;
        }
        final DataSnapshot snapshot = new DataSnapshot(key, values.remove(key));
        final List<ChildEventListener> heard = new ArrayList<>(listenersOf(parent));
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ChildEventListener listener : heard) {
                    listener.onChildRemoved(snapshot);
                }
            }
        });
    }

    synchronized void listen(String path, final ChildEventListener listener) {
        listenersOf(path).add(listener);
        final List<DataSnapshot> existing = new ArrayList<>();
        if (children.containsKey(path)) {
            for (Map.Entry<String, JsonElement> child : children.get(path).entrySet()) {
                existing.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DataSnapshot snapshot : existing) {
                    listener.onChildAdded(snapshot, null);
                }
            }
        });
    }

    private List<ChildEventListener> listenersOf(String path) {
        List<ChildEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        return list;
    }
}
