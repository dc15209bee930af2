package support;

import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;

import io.realm.Realm;

import java.util.Date;

/** Removes the scan log rows whose expiry date has passed. */
public final class ResetTransaction implements Realm.Transaction {
    @Override
    public final void execute(final Realm realm) {
        realm.where(ScanLog.class).lessThan("expiredAt", new Date()).findAll().deleteAllFromRealm();
    }
}
