// Small in-memory stand-in for the Realm database library (io.realm), whose native libraries don't load on the JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One process-wide store of objects by class. Stored objects are the very instances kept here, so
 * changing one that a query returned is stored at once.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    static final Object LOCK = new Object();
    private static Map<Class<?>, List<Object>> store = new HashMap<>();
    private static Set<RealmResults<?>> watched = identitySet();
    private static Set<Class<?>> touched = new HashSet<>();
    private static int depth;

    private boolean closed;

    /** Starts a fresh, empty store. */
    public static void init(Context context) {
        // Clears every stored object and every watched result, whereas the Realm library's init
        // keeps the data in its files and only sets the library up.
        synchronized (LOCK) {
            store = new HashMap<>();
            watched = identitySet();
            touched = new HashSet<>();
            depth = 0;
        }
    }

    public static Realm getDefaultInstance() {
        // A new instance on every call, all sharing the one static store; the Realm library caches
        // one instance per thread and counts references to it.
        return new Realm();
    }

    @Override
    public void close() {
        // Only sets the flag, so queries and writes still work afterwards, where the Realm library
        // throws IllegalStateException on a closed instance.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        Set<Class<?>> changed = null;
        synchronized (LOCK) {
            depth++;
            try {
                // Calls may nest through depth, where the Realm library throws if a write
                // transaction is already open; a transaction that throws keeps what it changed,
                // while the library cancels it.
                transaction.execute(this);
            } finally {
                depth--;
                if (depth == 0) {
                    changed = touched;
                    touched = new HashSet<>();
                }
            }
        }
        if (changed != null && !changed.isEmpty()) {
            notifyListeners(changed);
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /** Runs the transaction now; the outcome is posted to the calling thread's Looper when it has one. */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Throwable error = null;
        try {
            executeTransaction(transaction);
        } catch (Throwable t) {
            error = t;
        }
        final Throwable failure = error;
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw new RuntimeException("Async transaction failed", failure);
                }
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(delivery);
        } else {
            delivery.run();
        }
    }

    public void insertOrUpdate(RealmModel object) {
        store(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object);
    }

    /** Detached copies: new instances with the fields copied, lists copied into new lists. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (LOCK) {
            for (E object : objects) {
                copies.add(copyOf(object));
            }
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    private static <E> E store(E object) {
        // Writes go through even outside a transaction, where the Realm library throws
        // IllegalStateException.
        synchronized (LOCK) {
            List<Object> rows = rowsOf(object.getClass());
            touched.add(object.getClass());
            if (containsInstance(rows, object)) {
                return object;
            }
            Field key = primaryKey(object.getClass());
            // With no @PrimaryKey field each new instance becomes another row; the Realm library's
            // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
            if (key != null) {
                Object value = read(key, object);
                for (Object row : rows) {
                    if (sameValue(read(key, row), value)) {
                        copyFields(object, row);
                        return (E) row;
                    }
                }
            }
            rows.add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).deleted = false;
            }
            return object;
        }
    }

    static void remove(Object object) {
        synchronized (LOCK) {
            List<Object> rows = rowsOf(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).deleted = true;
                    }
                    touched.add(object.getClass());
                    return;
                }
            }
        }
    }

    /** A copy of the stored rows of a class. */
    static List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            return new ArrayList<>(rowsOf(clazz));
        }
    }

    static void watch(RealmResults<?> results) {
        synchronized (LOCK) {
            watched.add(results);
        }
    }

    static void forget(Class<?> clazz, Object listener) {
        synchronized (LOCK) {
            for (RealmResults<?> results : new ArrayList<>(watched)) {
                if (results.type() == clazz && results.removeListener(listener)) {
                    watched.remove(results);
                }
            }
        }
    }

    private static void notifyListeners(Set<Class<?>> changed) {
        List<RealmResults<?>> toNotify = new ArrayList<>();
        synchronized (LOCK) {
            for (RealmResults<?> results : watched) {
                if (changed.contains(results.type())) {
                    toNotify.add(results);
                }
            }
        }
        for (RealmResults<?> results : toNotify) {
            results.notifyListeners();
        }
    }

    private static <T> Set<T> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
    }

    private static List<Object> rowsOf(Class<?> clazz) {
        List<Object> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    private static boolean containsInstance(List<Object> rows, Object object) {
        for (Object row : rows) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyFields(Object from, Object to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = read(field, from);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    // Only the list is new and its elements stay the same instances, whereas the
                    // Realm library's copyFromRealm also copies linked objects.
                    list.addAll((RealmList<Object>) value);
                    value = list;
                }
                try {
                    field.set(to, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The value of the named field, looked up on the object's class and its superclasses. */
    static Object read(String name, Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return read(field, object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getName());
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Equal values; numbers compare by numeric value whatever their boxed type. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }
}
