// Stand-in for Realm (in-memory store): the migration hook (the store has no schema to migrate).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
