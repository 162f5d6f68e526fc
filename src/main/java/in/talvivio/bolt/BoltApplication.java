package in.talvivio.bolt;

import android.app.Application;

import io.realm.Realm;

/**
 * Sets up what the screens expect before the first one opens: the default Realm.
 */
public class BoltApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
