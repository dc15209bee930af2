/*
 * Realm transaction that adds the TempLog given at construction as a new object.
 * DeleteExpiredTempLogsTransaction later removes it once its expiredAt has passed.
 */
package app.scan;

import hk.gov.solvalia.covidresultqrscanner.model.TempLog;

import io.realm.Realm;

public final class InsertTempLogTransaction implements Realm.Transaction  {

    public final TempLog log;

    public InsertTempLogTransaction(final TempLog log) {
        this.log = log;
    }

    @Override
    public final void execute(Realm realm) {
        realm.insert(this.log);
    }
}
