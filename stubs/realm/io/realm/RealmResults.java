// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** Live results: the query (and its sort) is run again against the store on every access. */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private Looper looper;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        List<E> rows = query.matches();
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    Comparable<Object> x = (Comparable<Object>) Realm.read(sortField, a);
                    Object y = Realm.read(sortField, b);
                    if (x == null || y == null) {
                        return x == null ? (y == null ? 0 : -1) : 1;
                    }
                    return x.compareTo(y);
                }
            };
            Collections.sort(rows, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E last() {
        List<E> rows = rows();
        return rows.get(rows.size() - 1);
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return new RealmResults<>(query, field, order);
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        for (E row : rows) {
            Realm.remove(row);
        }
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A thread with no Looper is accepted and its listeners then run on the writing thread;
        // the Realm library throws IllegalStateException there.
        looper = Looper.myLooper();
        listeners.add(listener);
        Realm.watch(this);
    }

    /** Removes the listener from every watched result of this class (callers remove it on a fresh findAll()). */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.forget(type(), listener);
    }

    boolean removeListener(Object listener) {
        listeners.remove(listener);
        return listeners.isEmpty();
    }

    Class<E> type() {
        return query.type();
    }

    /** Calls the listeners, on the thread that added them when it has a Looper. */
    void notifyListeners() {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                    listener.onChange(RealmResults.this);
                }
            }
        };
        // On the same thread the listeners run at once, before executeTransaction returns, while
        // the Realm library delivers them later through the Looper.
        if (looper == null || looper == Looper.myLooper()) {
            call.run();
        } else {
            new Handler(looper).post(call);
        }
    }
}
