// Stand-in for Realm (in-memory store): rows live in a static map shared by configuration name.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();
    private static Context applicationContext;

    final List<RealmObject> rows;

    private Realm(List<RealmObject> rows) {
        this.rows = rows;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            return new Realm(STORES.computeIfAbsent(configuration.name, k -> new ArrayList<>()));
        }
    }

    /**
     * Does nothing in this stub, unlike Realm, where a closed instance throws on later use.
     */
    @Override
    public void close() {
    }

    /** Runs the transaction under the store's lock; an exception rolls back the rows and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        synchronized (rows) {
            List<RealmObject> before = new ArrayList<>(rows);
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                rows.clear();
                rows.addAll(before);
                throw e;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * No check for an open write transaction here, unlike Realm, which then throws
     * IllegalStateException.
     */
    public void insert(RealmObject object) {
        synchronized (rows) {
            rows.add(object);
        }
    }

    /** Replaces the row of the same class with the same `id`; an object without `id` is added. */
    public void insertOrUpdate(RealmObject object) {
        // Rows match by a declared field named id, not by Realm's @PrimaryKey field.
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                RealmObject row = rows.get(i);
                if (row.getClass() == object.getClass() && Objects.equals(id(row), id(object))) {
                    rows.set(i, object);
                    return;
                }
            }
            rows.add(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    private static Object id(RealmObject row) {
        try {
            return RealmQuery.value(row, "id");
        } catch (IllegalArgumentException e) {
            return row;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
