/*
 * Keeps the signed-in user's Firebase chat node in step with local storage and the event bus.
 * getInstance builds a handler for the application context and the current session user. Its
 * constructor attaches three child listeners right away, so syncing needs no other call. sendChat
 * and updateTypingStatus only write to Firebase. A sent message reaches local storage through the
 * same messages listener that saves received ones, and the user's own typing flag is written where
 * the typing listener skips it.
 */
package in.talvivio.bolt.helper;

import android.content.Context;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.eventBus.ChatSentEvent;
import in.talvivio.bolt.eventBus.UserTypingStatus;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat between the user and the followers of his shared vehicle, kept in Firebase under
 * chats/<userId>: followers/<followerId> holds each follower, messages/<key> each message,
 * typing/<senderId> whether that sender is typing. Followers and every message, sent or received,
 * are stored through RealmManager as Firebase delivers them; a typing flag of someone else is
 * posted as UserTypingStatus.
 */
public class BoltFirebaseHandler {

    /**
     * The shared handler, replaced whenever the application context or the session user differs
     * from the one it was built with.
     */
    private static BoltFirebaseHandler instance;

    private final Context context;
    private final String userId;
    private final DatabaseReference messages;
    private final DatabaseReference typing;

    /** One handler per app and signed-in user; it starts listening when made. */
    public static synchronized BoltFirebaseHandler getInstance(Context context) {
        // Because the application context is compared rather than the caller's context, every
        // activity can reuse the same handler.
        Context appContext = context.getApplicationContext();
        String userId = SessionManager.getInstance(appContext).getUserId();
        // A different user id, for example after signing in as someone else, gives a new handler
        // that listens under that user's chats node.
        if (instance == null || instance.context != appContext || !instance.userId.equals(userId)) {
            instance = new BoltFirebaseHandler(appContext, userId);
        }
        return instance;
    }

    private BoltFirebaseHandler(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        DatabaseReference chat = FirebaseDatabase.getInstance().getReference("chats").child(userId);
        chat.child("followers").addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Firebase first delivers every follower already stored when the listener is
                // attached, then each new one, so each existing follower also passes through
                // addFollower when a handler is made.
                RealmManager.getInstance().addFollower(snapshot.getValue(BoltFollowersPojo.class));
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                RealmManager.getInstance().updateFollower(snapshot.getValue(BoltFollowersPojo.class));
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                RealmManager.getInstance().deleteFollower(snapshot.getValue(BoltFollowersPojo.class));
            }
        });
        messages = chat.child("messages");
        typing = chat.child("typing");
        messages.addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // The push key is passed along with the message so it can be stored under the id
                // Firebase uses. Messages already stored are replayed here when the listener
                // attaches.
                RealmManager.saveChat(snapshot.getValue(ChatPojo.class), snapshot.getKey());
            }
        });
        typing.addChildEventListener(new ChildListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // A flag seen for the first time is posted the same way as a changed one, so a
                // partner who is already typing shows up as soon as the listener attaches.
                onChildChanged(snapshot, previousChildName);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // Only other senders' flags are posted. The flag this user writes in
                // updateTypingStatus sits under its own id and is skipped here.
                if (!snapshot.getKey().equals(BoltFirebaseHandler.this.userId)) {
                    EventBus.getDefault().post(new UserTypingStatus(snapshot.getValue(Boolean.class)));
                }
            }
        });
    }

    public void sendChat(String senderName, String message) {
        ChatPojo chat = new ChatPojo(userId, senderName, message, System.currentTimeMillis());
        // push() creates a new unique, time-ordered key under messages, so messages never
        // overwrite one another.
        messages.push().setValue(chat, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                // The event is posted only when the write succeeded. On failure nothing is posted.
                if (error == null) {
                    EventBus.getDefault().post(new ChatSentEvent(100017));
                }
            }
        });
    }

    public void updateTypingStatus(boolean isTyping) {
        typing.child(userId).setValue(isTyping);
    }

    /** A child listener that ignores what the handler does not use. */
    private abstract static class ChildListener implements ChildEventListener {
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    }
}
