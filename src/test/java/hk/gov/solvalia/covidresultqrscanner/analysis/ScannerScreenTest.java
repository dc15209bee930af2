/*
 * Robolectric tests of the scanner screen, each reached through the disclaimer and version check
 * against a local ScannerServer stub. Camera permission is granted unless a test denies it, and
 * the scan and temp logs start empty. Scans are fed either through the camera view with showQr, or
 * straight into onCodeScanned with scan(), which bypasses the signature check; flagHolder makes
 * the stub report a colour for the test holder. The tests then follow the result screens or, in
 * auto-scan mode, the in-place panel, along with sounds, stored logs, the violations the stub
 * receives, camera permission handling and the periodic version prompt.
 */
package hk.gov.solvalia.covidresultqrscanner.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.scan.CameraUiTask;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;

import com.budiyev.android.codescanner.CodeScannerView;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.model.TempLog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.server.ScannerServer;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ScannerScreenTest {
    // An adult's VAC record with three doses and QR colour "b"; the signature follows the last "|".
    static final String RECORD = "HK|VAC|1|1|ref|A1234567|CHAN TAI MAN|01-06-2022|BioNTech||||01-01-2022 BioNTech"
            + "|01-11-2022|BioNTech||01-01-1990,0,b||01-01-2022 10:00|";
    private ScannerServer server;
    private MainActivity activity;
    private CameraXFragment scanner;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppRun.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Logs persist in the realm across tests, so they are emptied for the counts below.
        AppRun.clear(ScanLog.class, TempLog.class);
        // Both flags are static and outlive a test's activity, so they are reset here.
        CameraXFragment.timerStarted = false;
        CameraXFragment.versionPromptShown = false;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Launches the app and goes from the disclaimer through the version check to the scanner. */
    private void openScanner(boolean autoScan) throws Exception {
        // Written before launch so the scanner starts in the chosen mode.
        AppRun.prefs().edit().putBoolean("autoScanMode", autoScan).commit();
        activity = AppRun.openScanner();
        assertEquals(R.id.cameraXFragment, screenId());
        scanner = (CameraXFragment) AppRun.screen(activity);
    }

    private int screenId() {
        return AppRun.nav(activity).getCurrentDestination().getId();
    }

    private Bundle screenArgs() {
        return AppRun.nav(activity).getCurrentBackStackEntry().getArguments();
    }

    private void showQr(String text) throws Exception {
        AppRun.showQr(activity.<CodeScannerView>findViewById(R.id.scannerView), text);
    }

    /** Feeds the record with this signature, read on 1 Dec 2022, past the signature check. */
    private void scan(String signature) {
        // The record plus signature is split on the pipe; the backslashes are needed because split
        // takes a regular expression. The fixed read time makes the result independent of today's
        // date.
        scanner.onCodeScanned(new QrCodeVac(QrCodeSchemaVersion.VAC, (RECORD + signature).split("\\|"),
                LocalDateTime.parse("2022-12-01T10:00")));
    }

    private void flagHolder(String colour) {
        // Keys the stub's holder table by the salted hash of the masked document number joined to
        // the masked name. These are the same values RECORD carries, so the stub answers with this
        // colour for that holder.
        server.holders.put(ScannerUtils.hashWithSalt(ScannerUtils.maskQrCode("A1234567") + ScannerUtils.maskName("CHAN TAI MAN")), colour);
    }

    private List<ScanLog> scanLogs() {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            return realm.where(ScanLog.class).findAll();
        }
    }

    private long tempLogs(String signature) {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            // Counts TempLog rows for one signature; each accepted scan of that signature adds
            // one.
            return realm.where(TempLog.class).equalTo("digitalSignature", signature).count();
        }
    }

    private View panel() {
        return activity.findViewById(R.id.resultArea);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private int colour(int id) {
        return activity.getColor(id);
    }

    private int shownDrawable(View view) {
        // Gives the drawable resource the panel background was made from, so the success and red
        // panel looks can be told apart.
        return shadowOf(((BitmapDrawable) view.getBackground())).getCreatedFromResId();
    }

    @Test
    public void scannerStartsTheCameraOpensSettingsAndBackLeavesTheApp() throws Exception {
        openScanner(false);
        assertNotNull(activity.<CodeScannerView>findViewById(R.id.scannerView).getCodeScanner());
        assertEquals("4.4.5-Production", text(R.id.version).getText().toString());
        assertEquals(View.GONE, panel().getVisibility());

        activity.findViewById(R.id.settings_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.myPreferenceFragment, screenId());
        AppRun.nav(activity).popBackStack();
        ShadowLooper.idleMainLooper();

        // Back on the scanner finishes the activity rather than returning to the version check.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraShowsPermissionRequiredAndAGrantStartsTheScanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openScanner(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answering the request with a denial gives the permission toast and leaves the scanner
        // view with no CodeScanner.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
        assertNull(activity.<CodeScannerView>findViewById(R.id.scannerView).getCodeScanner());

        // Asking again through the fragment's launcher and granting creates the CodeScanner.
        scanner.cameraPermissionRequest.launch(Manifest.permission.CAMERA);
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.<CodeScannerView>findViewById(R.id.scannerView).getCodeScanner());
    }

    @Test
    public void leavingTheScannerWithNoCameraEndsItsTimer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openScanner(false);
        // allowed in the system settings meanwhile, then back to the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pause then resume runs the resume path with the camera now allowed, before the screen is
        // torn down.
        AppRun.controller.pause().resume();
        AppRun.controller.pause().stop().destroy();
        // Destroying the screen shuts its scheduler down and clears the static timer flag.
        assertTrue(scanner.scheduler.isShutdown());
        assertFalse(CameraXFragment.timerStarted);
    }

    @Test
    public void manualScansRouteToInvalidAndVacResultsAndReportAViolation() throws Exception {
        openScanner(false);
        // Through the camera path this record comes out invalid, and the invalid screen is told it
        // is not a blacklist case.
        showQr(RECORD + "MEUCIQC0AAAA");
        assertEquals(R.id.invalidResultFragment, screenId());
        assertFalse(screenArgs().getBoolean("isBlackList"));
        AppRun.nav(activity).popBackStack();
        ShadowLooper.idleMainLooper();

        // an unflagged holder passes and the scan is recorded
        scan("sig1");
        AppRun.idleUntil(() -> screenId() == R.id.vacResultFragment);
        assertEquals(R.id.vacResultFragment, screenId());
        assertFalse(screenArgs().getBoolean("isViolated"));
        assertFalse(screenArgs().getBoolean("isDuplicated"));
        assertEquals("b", screenArgs().getString("color"));
        // One ScanLog row and one TempLog row for sig1 are written, and nothing is reported.
        assertEquals(1, scanLogs().size());
        assertFalse(scanLogs().get(0).isViolated());
        assertEquals(1, tempLogs("sig1"));
        assertEquals(0, server.violations.size());
        AppRun.nav(activity).popBackStack();
        ShadowLooper.idleMainLooper();

        // a holder on the server's list with colour r is a violation, reported and stored
        flagHolder("r");
        scan("sig2");
        AppRun.idleUntil(() -> screenId() == R.id.vacResultFragment);
        assertTrue(screenArgs().getBoolean("isViolated"));
        assertTrue(screenArgs().getBoolean("isWrongColor"));
        assertEquals("r", screenArgs().getString("color"));
        assertEquals(1, server.violations.size());
        // The reported body lists its entries under alerts, and the first one carries the checked
        // colour r.
        assertEquals("r", server.violations.get(0).getAsJsonArray("alerts").get(0).getAsJsonObject().get("checkColor").getAsString());
        ScanLog log = scanLogs().get(1);
        // The second ScanLog row gets id 2 and is saved as both violated and already reported.
        assertEquals(2, log.getId());
        assertTrue(log.isViolated() && log.isReported());
        assertEquals("r", log.getCheckedColor());
    }

    /** Opens settings from the scanner, taps these switches and comes back. */
    private void tapSettings(String... keys) {
        activity.findViewById(R.id.settings_btn).performClick();
        ShadowLooper.idleMainLooper();
        for (String key : keys) {
            ((PreferenceFragmentCompat) AppRun.screen(activity)).findPreference(key).performClick();
            ShadowLooper.idleMainLooper();
        }
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        scanner = (CameraXFragment) AppRun.screen(activity);
    }

    @Test
    public void soundsPlayOnlyAsTheSettingsTurnThemOn() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects a shadow for each MediaPlayer the app creates, so the list size counts the
        // sounds set up.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        openScanner(false);
        // auto-scan turns both sounds on; the failure sound is turned off again
        tapSettings("autoScanMode", "enableSoundFail");
        scan("sig1");
        AppRun.idleUntil(() -> panel().getVisibility() == View.VISIBLE);
        assertEquals(1, players.size());
        assertEquals(R.raw.success, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // 1.5 s lets the success panel close before the next step.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // Success is turned off and failure back on, so an unreadable text now creates a second
        // player with the fail sound.
        tapSettings("enableSoundSuccess", "enableSoundFail");
        showQr("not|a|code");
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(2, players.size());
        assertEquals(R.raw.fail, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // 5.5 s covers the failure panel's display time.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);

        // With the failure sound off, the panel still shows but no third player is created.
        tapSettings("enableSoundFail");
        showQr("still|not|a|code");
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(2, players.size());
    }

    @Test
    public void autoScanShowsPanelsIgnoresRepeatsAndCountsDuplicates() throws Exception {
        openScanner(true);
        // In auto-scan mode the bad record stays on the scanner and shows a red not-in-use panel,
        // which is hidden 5.5 s later.
        showQr(RECORD + "MEUCIQC0AAAA");
        assertEquals(R.id.cameraXFragment, screenId());
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(activity.getString(R.string.qr_code_not_use), text(R.id.resultText).getText().toString());
        assertEquals(colour(R.color.cross_red), text(R.id.resultText).getCurrentTextColor());
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel().getVisibility());

        scan("sig1");
        AppRun.idleUntil(() -> panel().getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.vp_success), text(R.id.resultText).getText().toString());
        assertEquals(View.GONE, text(R.id.resultText2).getVisibility());
        // A passing scan shows the plain rounded panel, hidden again after 1.5 s, so success
        // panels close sooner than the 5.5 s failure ones.
        assertEquals(R.drawable.rounded_corner, shownDrawable(panel()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel().getVisibility());

        // the same code again within 10 s is ignored
        scan("sig1");
        // One second into the 10 s cooldown, nothing is shown and no second ScanLog row is
        // written.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(1, scanLogs().size());

        // once the cooldown is over it is shown as duplicated, the detail line in blue
        scanner.lastScanTime = new LocalDateTime().minusSeconds(11);
        scan("sig1");
        AppRun.idleUntil(() -> panel().getVisibility() == View.VISIBLE);
        // The second sighting adds a TempLog row, and the detail line is the scanMessage text
        // built for count 2 and 5, in the device language.
        assertEquals(2, tempLogs("sig1"));
        assertEquals(ScannerUtils.scanMessage(2, 5, Locale.getDefault().getLanguage()), text(R.id.resultText2).getText().toString());
        assertEquals(colour(R.color.blue), text(R.id.resultText2).getCurrentTextColor());
        assertEquals(colour(R.color.teal_700), text(R.id.resultText).getCurrentTextColor());
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);

        // A holder flagged r gives the red update message and red panel, and one violation is
        // sent.
        flagHolder("r");
        scan("sig2");
        AppRun.idleUntil(() -> panel().getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.qr_code_is_red_please_update), text(R.id.resultText).getText().toString());
        assertEquals(R.drawable.rounded_corner_red, shownDrawable(panel()));
        assertEquals(1, server.violations.size());
    }

    @Test
    public void pendingViolationsAreSentOnceAndMarkedWithoutDoublingRows() throws Exception {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                // Rows 1 and 2 are violated and unreported, and row 3 is not violated, so only two
                // alerts are due.
                for (long id = 1; id <= 3; id++) {
                    ScanLog log = new ScanLog();
                    log.setId(id);
                    log.setCreatedAt(new Date());
                    log.setExpiredAt(new Date(System.currentTimeMillis() + 86_400_000L));
                    log.setColor("b");
                    log.setCheckedColor("r");
                    log.setViolated(id < 3);
                    log.setReported(false);
                    r.insert(log);
                }
            });
        }
        openScanner(false);
        // Waits until opening the scanner has marked the first row reported.
        AppRun.idleUntil(() -> scanLogs().get(0).isReported());
        assertEquals(1, server.violations.size());
        // Both pending alerts go in a single upload. The rows are updated in place, so there are
        // still three, and row 3 stays unreported.
        assertEquals(2, server.violations.get(0).getAsJsonArray("alerts").size());
        assertEquals(3, scanLogs().size());
        assertTrue(scanLogs().get(1).isReported());
        assertFalse(scanLogs().get(2).isReported());

        // Opening again sends nothing more, since no unreported violation is left.
        openScanner(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, server.violations.size());
        assertEquals(3, scanLogs().size());
    }

    @Test
    public void periodicPromptShowsOncePerSessionAndLeadsBackToTheVersionCheck() throws Exception {
        // Opening the scanner starts the periodic timer.
        openScanner(false);
        assertTrue(CameraXFragment.timerStarted);

        // Running the task twice directly shows one dialog, because versionPromptShown is already
        // set for the second run.
        new CameraUiTask(scanner, 0).run();
        new CameraUiTask(scanner, 0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(CameraXFragment.versionPromptShown);
        // Confirming clears the flag and goes back to the version check.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CameraXFragment.versionPromptShown);
        assertEquals(R.id.checkVersionFragment, screenId());
    }
}
