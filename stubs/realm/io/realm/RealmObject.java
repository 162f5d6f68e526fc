// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** True while stored, and for objects never stored; false once deleted. */
    public final boolean isValid() {
        return !Realm.isDeleted(this);
    }

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
