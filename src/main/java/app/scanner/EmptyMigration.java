/*
 * A Realm migration that changes nothing; equals and hashCode make every instance equal, so
 * configurations built with separate instances compare equal.
 */
package app.scanner;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public final class EmptyMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;

        return (obj instanceof EmptyMigration);
    }

    @Override
    public final int hashCode() {
        return EmptyMigration.class.hashCode();
    }
}
