/*
 * Realm transaction that writes a list with insertOrUpdate, so stored objects whose primary key
 * matches an incoming one are replaced rather than duplicated.
 */
package app.scan;

import io.realm.Realm;

import java.util.Collection;
import java.util.List;

public final class InsertListTransaction implements Realm.Transaction  {

    public final List objects;

    public InsertListTransaction(final List objects) {
        this.objects = objects;
    }

    @Override
    public final void execute(Realm realm) {
        final Collection objects = this.objects;
        // A null list fails the transaction with IllegalArgumentException. An empty list writes
        // nothing.
        if (objects == null) {
            throw new IllegalArgumentException(
                    "Null objects cannot be inserted into Realm."
            );
        } else if (!objects.isEmpty()) {
            realm.insertOrUpdate(objects);
        }
    }
}
