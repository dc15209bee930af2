/*
 * Realm transaction that deletes every TempLog whose expiredAt is earlier than the moment execute
 * runs.
 */
package app.scan;

import hk.gov.solvalia.covidresultqrscanner.model.TempLog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Date;

public final class DeleteExpiredTempLogsTransaction implements Realm.Transaction  {
    @Override
    public final void execute(final Realm realm) {
        final RealmQuery query = realm.where(TempLog.class);
        // Because lessThan is strict, a log whose expiredAt equals this instant is kept.
        query.lessThan("expiredAt", new Date());
        final RealmResults results = query.findAll();
        if (results.size() > 0) {
            results.deleteAllFromRealm();
        }
    }
}
