/*
 * Realm transaction that adds the single ScanLog captured at construction, using insert to add it
 * as a new object rather than update one.
 */
package app.scan;

import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;

import io.realm.Realm;

public final class InsertScanLogTransaction implements Realm.Transaction  {

    public final ScanLog log;

    public InsertScanLogTransaction(final ScanLog log) {
        this.log = log;
    }

    @Override
    public final void execute(Realm realm) {
        realm.insert(this.log);
    }
}
