// Stand-in for Realm (in-memory store): a snapshot of the rows a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes these rows from the store; true when there were any. */
    public boolean deleteAllFromRealm() {
        synchronized (realm.rows) {
            realm.rows.removeIf(row -> items.stream().anyMatch(item -> item == row));
        }
        return !items.isEmpty();
    }
}
