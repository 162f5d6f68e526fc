package in.talvivio.bolt;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;

/**
 * Sets up what the screens expect before the first one opens: the default Realm and Firebase.
 */
public class BoltApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        FirebaseApp.initializeApp(this);
    }
}
