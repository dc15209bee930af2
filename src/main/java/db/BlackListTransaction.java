/*
 * Realm transaction holding one blacklist object and inserting it into the realm it is run
 * against, with no lookup first.
 */
package db;

import hk.gov.solvalia.covidresultqrscanner.model.BlackList;

import io.realm.Realm;

/** Stores one entry of the server's blacklist. */
public final class BlackListTransaction implements Realm.Transaction {
    public final BlackList blackList;

    public BlackListTransaction(BlackList blackList) {
        this.blackList = blackList;
    }

    @Override
    public final void execute(final Realm realm) {
        realm.insert(blackList);
    }
}
