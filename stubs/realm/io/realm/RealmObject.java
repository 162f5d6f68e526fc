// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Set once deleted from the store; transient so that Gson leaves it out. */
    transient volatile boolean deleted;

    /** True while stored, and for objects never stored; false once deleted. */
    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
