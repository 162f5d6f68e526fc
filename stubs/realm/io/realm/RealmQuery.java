// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Field-equality conditions (all must hold) over the stored objects of one class. */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    private RealmQuery<E> condition(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public long count() {
        return matches().size();
    }

    Class<E> type() {
        return clazz;
    }

    /** The stored objects that match, in insertion order. */
    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (Object row : Realm.rows(clazz)) {
            if (matches(row)) {
                matches.add(clazz.cast(row));
            }
        }
        return matches;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Realm.sameValue(Realm.read(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
