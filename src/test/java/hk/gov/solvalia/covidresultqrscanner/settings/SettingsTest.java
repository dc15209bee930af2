/*
 * Exercises the settings screens reached from the scanner, with a ScannerServer stub running and
 * the device registered before each test. openSettings comes through AppRun.openScanner and the
 * settings button. Preferences are then clicked by key, and every click is followed by running the
 * main looper so that the stored value, any log row and any navigation are in place before the
 * asserts. Some tests seed Realm with ScanLog or SettingsLog rows through the RealmConfigFactory
 * config before opening the screen, then read the lists through their adapters with cell. The
 * tests cover the amber-code history, hourly scan counts, auto-scan mode and the switches it
 * drives, the lookup of earlier scans of a code, and how settings log ids are numbered.
 */
package hk.gov.solvalia.covidresultqrscanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.scanner.RealmConfigFactory;

import com.budiyev.android.codescanner.CodeScannerView;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.model.SettingsLog;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ScannerServer;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created for each test and stopped in tearDown.
     */
    private ScannerServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // The device is registered before any activity starts, so openSettings begins from a
        // registered state.
        AppRun.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void amberOnThenOffListsTwoTimedRowsInHistory() throws Exception {
        // Cleared so the history holds only the two rows this test makes.
        AppRun.clear(SettingsLog.class);
        MainActivity activity = openSettings();
        assertTrue(activity.getSupportActionBar().isShowing());
        click(activity, "yellowCodeAllowed");
        click(activity, "yellowCodeAllowed");
        // On then off leaves false stored; the default of true would show through if no value had
        // been written.
        assertFalse(AppRun.prefs().getBoolean("yellowCodeAllowed", true));

        click(activity, "settingsHistory");
        assertEquals(R.id.settingsLogSheetFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());
        ListView list = activity.findViewById(R.id.logSheetList);
        // Rows come newest first: row 0 is the Off change from the second click and row 1 the On
        // change, and the left column starts with today's date as yyyy/MM/dd.
        assertEquals(2, list.getCount());
        String today = LocalDateTime.now().toString("yyyy/MM/dd");
        assertTrue(cell(list, 0, R.id.leftText).startsWith(today));
        assertEquals("Allow amber code (Off)", cell(list, 0, R.id.rightText));
        assertEquals("Allow amber code (On)", cell(list, 1, R.id.rightText));

        // The first up goes from the history back to the preferences with the action bar still
        // shown; the second returns to the scanner, where the bar is hidden.
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.myPreferenceFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void logSheetCountsScansOfEachHour() throws Exception {
        // Cut back to the start of the current hour so the seeded times fall into known hourly
        // rows.
        LocalDateTime hour = LocalDateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
        AppRun.clear(ScanLog.class);
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                // Two times fall in the current hour (its start and now), one a minute earlier
                // lands in the previous hour, and one twelve hours back lies beyond the twelve
                // rows listed; so row 0 reads 2, row 1 reads 1 and row 11 reads 0.
                Date[] times = {hour.toDate(), new Date(), hour.minusMinutes(1).toDate(), hour.minusHours(12).toDate()};
                for (int i = 0; i < times.length; i++) {
                    ScanLog log = new ScanLog();
                    log.setId(i + 1);
                    log.setCreatedAt(times[i]);
                    r.insert(log);
                }
            });
        }
        MainActivity activity = openSettings();

        click(activity, "logSheet");
        assertEquals(R.id.logSheetFragment, AppRun.nav(activity).getCurrentDestination().getId());
        ListView list = activity.findViewById(R.id.logSheetList);
        assertEquals(12, list.getCount());
        // The first row is the current hour, labelled "MM/dd HH:00 - HH:00" with the next hour as
        // its end.
        assertEquals(hour.toString("MM/dd HH") + ":00 - " + hour.plusHours(1).toString("HH") + ":00", cell(list, 0, R.id.leftText));
        assertEquals("2", cell(list, 0, R.id.rightText));
        assertEquals("1", cell(list, 1, R.id.rightText));
        assertEquals("0", cell(list, 11, R.id.rightText));

        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.myPreferenceFragment, AppRun.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void autoScanOnShowsTheNextInvalidScanOnTheScanner() throws Exception {
        MainActivity activity = openSettings();
        // Turning auto scan on and leaving settings brings back the scanner with its action bar
        // hidden.
        click(activity, "autoScanMode");
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSupportActionBar().isShowing());

        // Text that is not a valid code keeps the scanner on screen and shows the result area
        // there.
        AppRun.showQr(activity.findViewById(R.id.scannerView), "not|a|code");
        assertEquals(R.id.cameraXFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultArea).getVisibility());
    }

    @Test
    public void scanCodeListsRecentScansOfTheCodeAndNoResultForANewOne() throws Exception {
        // One hour back puts the first row inside the last 8 hours; the second row, 8 hours
        // earlier still, falls outside.
        Date hourAgo = new Date(System.currentTimeMillis() - 3_600_000L);
        AppRun.clear(ScanLog.class);
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                for (int i = 1; i <= 2; i++) {
                    ScanLog log = new ScanLog();
                    log.setId(i);
                    log.setDigitalSignature("SIG1");
                    // the second one is older than 8 hours
                    log.setCreatedAt(new Date(hourAgo.getTime() - (i - 1) * 8 * 3_600_000L));
                    r.insert(log);
                }
            });
        }
        MainActivity activity = openSettings();
        click(activity, "scanCode");
        assertEquals(R.id.scanCodeFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());
        CodeScannerView scannerView = activity.findViewById(R.id.scanner_view);
        TextView result = activity.findViewById(R.id.checkLogResult);
        ListView dates = activity.findViewById(R.id.dateList);

        AppRun.showQr(scannerView, "HK|VAC|1|SIG1");
        assertEquals(activity.getString(R.string.search_result), result.getText().toString());
        assertEquals(1, dates.getCount());
        // Only the row within the last 8 hours is listed, formatted as yyyy-MM-dd HH:mm:ss in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(hourAgo), dates.getItemAtPosition(0));

        // Two seconds go by before the next scan so the scanner can read again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.showQr(scannerView, "HK|VAC|1|SIG2");
        assertEquals(activity.getString(R.string.no_result), result.getText().toString());
        // A signature with no saved scans shows the no-result text and leaves the list without an
        // adapter.
        assertNull(dates.getAdapter());

        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.myPreferenceFragment, AppRun.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void autoScanTurnsSoundsAndFrontCameraOnAndOff() throws Exception {
        MainActivity activity = openSettings();
        // These switches follow autoScanMode, turning on and off with it.
        String[] followers = {"enableSoundSuccess", "enableSoundFail", "useFrontCamera"};

        click(activity, "autoScanMode");
        for (String key : followers) {
            // Both the switch widget and the stored value are checked, and the default passed to
            // getBoolean is the opposite of the expected value, so a missing key fails.
            assertTrue(key, ((SwitchPreference) pref(activity, key)).isChecked());
            assertTrue(key, AppRun.prefs().getBoolean(key, false));
        }
        assertTrue(AppRun.prefs().getBoolean("autoScanMode", false));

        click(activity, "autoScanMode");
        for (String key : followers) {
            assertFalse(key, AppRun.prefs().getBoolean(key, true));
        }
        assertFalse(AppRun.prefs().getBoolean("autoScanMode", true));
    }

    @Test
    public void settingsLogIdsStartAtOneAndFollowTheLargest() throws Exception {
        AppRun.clear(SettingsLog.class);
        MainActivity activity = openSettings();
        click(activity, "yellowCodeAllowed");
        // With the table cleared, the first settings row gets id 1.
        assertEquals(1, settingsLog("allow_yellow_turn_on").getId());

        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                SettingsLog log = new SettingsLog();
                // A row with id 41 becomes the largest id, so the next change is stored as 41 + 1
                // = 42 even though the app itself wrote only one row before it.
                log.setId(41);
                r.insert(log);
            });
        }
        click(activity, "yellowCodeAllowed");
        assertEquals(42, settingsLog("allow_yellow_turn_off").getId());
    }

    private static SettingsLog settingsLog(String content) {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            // Finds the row the app wrote for one change, matched by its content text.
            return realm.where(SettingsLog.class).equalTo("content", content).findFirst();
        }
    }

    /** As registered and past the version check: the disclaimer, the version screen, the scanner's settings button. */
    private MainActivity openSettings() throws Exception {
        MainActivity activity = AppRun.openScanner();
        activity.findViewById(R.id.settings_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.myPreferenceFragment, AppRun.nav(activity).getCurrentDestination().getId());
        return activity;
    }

    private static androidx.preference.Preference pref(MainActivity activity, String key) {
        // The current screen is the preference fragment, so keys are resolved through it.
        return ((PreferenceFragmentCompat) AppRun.screen(activity)).findPreference(key);
    }

    private static void click(MainActivity activity, String key) {
        pref(activity, key).performClick();
        // Runs the queued work from the click, such as stored values, log rows and navigation,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String cell(ListView list, int row, int id) {
        // Each row is built straight from the adapter with no recycled view, so a cell can be read
        // whether or not the list has laid that row out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
