/*
 * Builds the Realm configuration with a fixed file name and schema version, asking Realm to delete
 * the stored file rather than migrate it when the schema version changes, so local data is lost.
 */
package app.scanner;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;

import io.realm.RealmConfiguration;

/**
 * Provide for the customization of RealmConfig
 */
public final class RealmConfigFactory {

    public static RealmConfiguration buildRealmConfig() {
        return new RealmConfiguration.Builder()
                .name("covidresultqrscanner.realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(AppParameters.SCHEMA_VERSION)
                .migration(new EmptyMigration())
                .build();
    }
}
