/*
 * Seeds three ScanLog rows with different expiry dates and launches MainActivity. It checks that
 * the app opens on the disclaimer with the action bar hidden, and that only the row already
 * expired is gone.
 */
package hk.gov.solvalia.covidresultqrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.navigation.Navigation;

import app.scanner.RealmConfigFactory;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;

import io.realm.Realm;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    @Test
    public void startsOnDisclaimerAndResetsExpiredScanLogs() {
        long now = System.currentTimeMillis();
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                // Empties the table first so the counts below reflect only the seeded rows.
                r.where(ScanLog.class).findAll().deleteAllFromRealm();
                for (long id = 1; id <= 3; id++) {
                    ScanLog log = new ScanLog();
                    log.setId(id);
                    // 1 expired a day ago, 2 expires in a day, 3 expires in 30 days
                    log.setExpiredAt(new Date(now + (id == 1 ? -1 : id == 2 ? 1 : 30) * 86_400_000L));
                    r.insert(log);
                }
            });
        }

        // setup() drives the activity through create, start and resume, so the start-up work is
        // done before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.id.disclaimerFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertFalse(activity.getSupportActionBar().isShowing());
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            assertEquals(2, realm.where(ScanLog.class).findAll().size());
            assertEquals(0, realm.where(ScanLog.class).lessThan("expiredAt", new Date()).findAll().size());
        }
    }
}
