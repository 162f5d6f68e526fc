// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
