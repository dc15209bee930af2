/*
 * Robolectric tests of the version check screen that follows the disclaimer, run against a local
 * ScannerServer stub that setUp starts and tearDown stops. Each test edits the stub's policy
 * fields or clock and then calls check(), which relaunches the app and waits for the check to
 * finish. It then asserts the texts, the Next button, the stored preferences or the blacklist
 * rows. Two tests instead point the base URL system property at a raw socket to control when and
 * whether a reply comes.
 */
package hk.gov.solvalia.covidresultqrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import app.scanner.ApiClientFactory;
import app.scanner.RealmConfigFactory;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.model.BlackList;
import hk.gov.solvalia.covidresultqrscanner.model.Heartbeat;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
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
public class CheckVersionTest {
    private ScannerServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.register();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void disclaimerCloseChecksVersionThenNextOpensScanner() throws Exception {
        check();
        // The default policy needs no update, so the screen shows the up-to-date title and keeps
        // Next visible.
        assertEquals(R.id.checkVersionFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertTrue(text(R.id.check_update_result_title).startsWith(activity.getString(R.string.the_current_app_version_is_latest_already)));
        assertEquals("4.4.0", AppRun.prefs().getString("checked_min_version", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
        activity.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.cameraXFragment, AppRun.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void higherMinimumRequiresUpdateAndHidesNext() throws Exception {
        // A minimum of 4.5.0 is above the app's 4.4.5 (asserted in the about test), so an update
        // is required and Next is hidden.
        server.policy.minAppVersion = "4.5.0";
        server.policy.nextMinAppVersion = "4.5.0";
        check();
        assertEquals(activity.getString(R.string.update_required), text(R.id.check_update_result_message));
        assertTrue(text(R.id.target_version_text).endsWith(" 4.5.0"));
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // from the enforcement date the next minimum is required as well
        server.policy.minAppVersion = "4.4.0";
        // The minimum is lowered back to 4.4.0, but the next minimum stays 4.5.0; the enforcement
        // date is today in the server's yyyyMMdd form, so that next minimum is in force and the
        // update is required again.
        server.policy.enforceDate = new LocalDate().toString("yyyyMMdd");
        check();
        assertEquals(activity.getString(R.string.update_required), text(R.id.check_update_result_message));
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void remindersAndNewerVersionLetTheUserGoOn() throws Exception {
        // a next minimum with no enforcement date has no reminder
        server.policy.nextMinAppVersion = "4.5.0";
        server.policy.enforceDate = null;
        check();
        assertTrue(text(R.id.check_update_result_title).startsWith(activity.getString(R.string.the_current_app_version_is_latest_already)));

        // An enforcement date three days ahead gives the reminder, and the screen shows it as
        // yyyy-MM-dd, not the server's yyyyMMdd.
        server.policy.enforceDate = new LocalDate().plusDays(3).toString("yyyyMMdd");
        check();
        assertEquals(activity.getString(R.string.check_update_reminder_title), text(R.id.check_update_result_title));
        assertTrue(text(R.id.enforcement_date).endsWith(new LocalDate().plusDays(3).toString("yyyy-MM-dd")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());

        // A next minimum of 4.4.5 equals the app version, so no update is asked for. The grace
        // period of 3 days and the enforcement date both fall three days ahead, so the expected
        // date is the same whichever one the message uses.
        server.policy.nextMinAppVersion = "4.4.5";
        server.policy.graceCheckPeriod = 3;
        check();
        assertEquals(activity.getString(R.string.check_reminder), text(R.id.check_update_result_title));
        assertTrue(text(R.id.check_update_result_message).contains(new LocalDate().plusDays(3).toString("yyyy-MM-dd")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());

        server.policy.graceCheckPeriod = 14;
        // A latest version of 4.6.0 is only shown as the target; the minimums are unchanged, so
        // Next stays visible.
        server.policy.latestAppVersion = "4.6.0";
        check();
        assertTrue(text(R.id.target_version_text).contains(" 4.6.0"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void leavingDuringTheCheckIgnoresItsLateFailure() throws Exception {
        // a server that answers nothing until it is closed
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty("scanner.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
        activity = AppRun.launch();
        activity.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is kept so its checking flag can still be read after the activity is gone.
        CheckVersionFragment screen = (CheckVersionFragment) AppRun.screen(activity);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The activity is destroyed while the call is still waiting for a reply.
        AppRun.controller.pause().stop().destroy();
        // Closing the socket makes the pending call fail only now, after the screen has left; the
        // test then waits for checking to drop to false without a crash.
        silent.close();
        AppRun.idleUntil(() -> !screen.checking);
        assertFalse(screen.checking);
    }

    @Test
    public void offlinePastGracePeriodAsksForInternet() throws Exception {
        check();
        // Sets the last successful check to 15 days ago at 09:00 with a +0800 offset, past the
        // grace period, in the stored timestamp's yyyy-MM-dd HH:mm:ss Z form.
        AppRun.prefs().edit().putString("last_check_timestamp",
                new LocalDate().minusDays(15).toString("yyyy-MM-dd") + " 09:00:00 +0800").commit();
        // With the stub stopped, the second check cannot reach the server, so only the stored
        // timestamp is left to judge by.
        server.stop();
        check();
        assertEquals(activity.getString(R.string.connect_to_internet), text(R.id.check_update_result_message));
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void serverClockApartShowsTimeNotSyncedWithBothTimes() throws Exception {
        server.clockOffsetMillis = 2 * 3600_000L;
        check();
        assertEquals(activity.getString(R.string.time_not_sync), text(R.id.check_update_result_message));
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
        // Both shown times put a space between date and time; replacing it with T gives ISO
        // strings that LocalDateTime.parse accepts. About 120 minutes is expected, with one minute
        // either way for the moments the two times were taken.
        int apart = Minutes.minutesBetween(LocalDateTime.parse(text(R.id.mobile_time).replace(' ', 'T')),
                LocalDateTime.parse(text(R.id.server_time).replace(' ', 'T'))).getMinutes();
        assertTrue(String.valueOf(apart), apart >= 119 && apart <= 121);
    }

    @Test
    public void blacklistIsStoredWhenItsVersionChanges() throws Exception {
        AppRun.clear(BlackList.class);
        // Version 7 with sigA and sigB is stored on the first check. The second check sees the
        // same version and ignores the changed list, so only sigA and sigB remain.
        server.policy.blacklistVersion = "7";
        server.policy.blacklist = Arrays.asList("sigA", "sigB");
        check();
        server.policy.blacklist = Arrays.asList("sigC");
        check();
        assertEquals(Arrays.asList("sigA", "sigB"), signatures());
        // Version 8 adds sigC next to the earlier rows rather than replacing them, and the new
        // version is saved in preferences.
        server.policy.blacklistVersion = "8";
        check();
        assertEquals(Arrays.asList("sigA", "sigB", "sigC"), signatures());
        assertEquals("8", AppRun.prefs().getString("black_list_version", ""));
    }

    @Test
    public void callIsRetriedOnceAfterAnIOException() throws Exception {
        // answers 200 from the given connection on; earlier ones get no reply (read timeout)
        for (int answerFrom : new int[] {2, 3}) {
            // For answerFrom 2, the first attempt times out and the single retry gets 200. For
            // answerFrom 3, the retry times out too, so execute throws IOException. Each round
            // gets a fresh socket on a free port.
            ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(() -> {
                try {
                    for (int n = 1; n <= answerFrom; n++) {
                        Socket client = socket.accept();
                        InputStream in = client.getInputStream();
                        while (in.available() == 0) Thread.sleep(10);
                        if (n == answerFrom) {
                            OutputStream out = client.getOutputStream();
                            // A minimal reply: status 200, a body of {} whose two bytes match
                            // Content-Length, and Connection: close so the connection is not
                            // reused.
                            out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes());
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    // closed at the end of the test
                }
            });
            thread.start();
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
            System.setProperty("scanner.baseUrl", url);
            try {
                int code = ApiClientFactory.buildApi(url, null, null, 1, 1, 1, "")
                        .sendHeartbeat(new Heartbeat()).execute().code();
                assertEquals(2, answerFrom);
                assertEquals(200, code);
            } catch (IOException e) {
                assertEquals(3, answerFrom);
            }
            socket.close();
        }
    }

    @Test
    public void aboutFromSettingsShowsTheRegistration() throws Exception {
        // The camera must be granted so that Next opens the scanner and its settings button
        // exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        check();
        activity.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.settings_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) AppRun.screen(activity)).findPreference("about").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.aboutFragment, AppRun.nav(activity).getCurrentDestination().getId());
        assertEquals("Harbour Hall", text(R.id.venueName));
        assertEquals(AppRun.prefs().getString("deviceSeq", "-"), text(R.id.deviceId));
        assertEquals("1", text(R.id.deviceNum));
        assertEquals("4.4.5", text(R.id.app_version));
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    /** Starts the app, closes the disclaimer and waits for the version check to finish. */
    private void check() throws Exception {
        activity = AppRun.launch();
        activity.findViewById(R.id.close).performClick();
        String done = activity.getString(R.string.checking_for_update_completed);
        // Polls until the title view exists and shows the completion text; the null test covers
        // the moment before the check screen's view is laid out.
        AppRun.idleUntil(() -> activity.findViewById(R.id.title) != null && text(R.id.title).equals(done));
        assertEquals(done, text(R.id.title));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the digital signature of each BlackList row in query result order, through a realm it
     * opens and closes itself.
     */
    private static List<String> signatures() {
        List<String> list = new ArrayList<>();
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            for (BlackList b : realm.where(BlackList.class).findAll()) {
                list.add(b.getDigitalSignature());
            }
        }
        return list;
    }
}
