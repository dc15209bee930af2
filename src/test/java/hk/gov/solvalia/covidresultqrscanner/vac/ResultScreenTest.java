/*
 * Checks the vaccine pass result, denial and invalid screens that the scanner fragment opens,
 * under Robolectric with a local ScannerServer. openScanner registers the device, empties the
 * ScanLog and TempLog tables and reaches the scanner, so each test starts on the camera screen
 * with no scan history. Tests reach a result in three ways: by calling onCodeScanned with a parsed
 * record, by navigating with CameraXToVacResultDirections, or by feeding a rendered QR frame to
 * the scanner view. close then taps a button and expects the camera screen again.
 */
package hk.gov.solvalia.covidresultqrscanner.vac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.scan.CameraXToVacResultDirections;
import app.scanner.ScannerUtils;

import com.budiyev.android.codescanner.CodeScannerView;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.model.TempLog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.ScannerServer;
import testutil.AppRun;

/** The vaccine pass and invalid result screens, opened by the scanner in manual mode. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    // An adult's VAC record with QR colour "b"; the signature follows the last "|".
    private static final String RECORD = "HK|VAC|1|1|ref|A1234567|CHAN TAI MAN|01-06-2022|BioNTech||||01-01-2022 BioNTech"
            + "|01-11-2022|BioNTech||01-01-1990,0,b||01-01-2022 10:00|";
    private ScannerServer server;
    private MainActivity activity;
    /**
     * Kept from openScanner so tests can call onCodeScanned and showInvalidResult and set
     * lastScanTime on the same fragment instance.
     */
    private CameraXFragment scanner;

    @Before
    public void openScanner() throws Exception {
        server = AppRun.startServer();
        AppRun.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An empty history makes the first scan of RECORD count as new, which the duplicate test
        // relies on.
        AppRun.clear(ScanLog.class, TempLog.class);
        activity = AppRun.openScanner();
        scanner = (CameraXFragment) AppRun.screen(activity);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private int screenId() {
        return AppRun.nav(activity).getCurrentDestination().getId();
    }

    /** Scans the record with this signature, read on 1 Dec 2022, past the signature check. */
    private VacResultFragment scan(String signature) throws Exception {
        // The split keeps the empty fields between bars. Because RECORD ends with a bar, the
        // signature becomes the last field. The fixed read time keeps the result independent of
        // the test clock.
        scanner.onCodeScanned(new QrCodeVac(QrCodeSchemaVersion.VAC, (RECORD + signature).split("\\|"),
                LocalDateTime.parse("2022-12-01T10:00")));
        // Waits, up to AppRun's 10 s, until the scan has brought up the vaccine result screen.
        AppRun.idleUntil(() -> screenId() == R.id.vacResultFragment);
        return (VacResultFragment) AppRun.screen(activity);
    }

    private void close(View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Each result screen must lead back to the camera when closed.
        assertEquals(R.id.cameraXFragment, screenId());
    }

    private static int icon(ImageView view) {
        // Gives the drawable resource the ImageView was set from, using Robolectric's record of
        // the resource id each drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertBackground(int colorId, View view) {
        // Compares resolved colour ints. The view's background must be a ColorDrawable, or the
        // cast fails.
        assertEquals(ContextCompat.getColor(activity, colorId), ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void validRecordShowsTickThenADuplicateShowsTheCount() throws Exception {
        VacResultFragment screen = scan("sig1");
        assertEquals("Vaccine Pass requirements were fulfilled", screen.binding.message1En.getText().toString());
        assertEquals("已符合疫苗通行證要求", screen.binding.message1Tc.getText().toString());
        assertEquals(R.drawable.circle_tick_bg, icon(screen.binding.resultIcon));
        assertBackground(R.color.two_tick, screen.binding.resultLayout);
        // A first scan shows no duplicate line.
        assertEquals(View.GONE, screen.binding.message2En.getVisibility());
        close(screen.binding.close);

        // Moves the last scan 11 s back before the same signature is scanned again. The second
        // result keeps the tick and adds a count of 2 in both languages.
        scanner.lastScanTime = new LocalDateTime().minusSeconds(11);
        screen = scan("sig1");
        assertEquals(R.drawable.circle_tick_bg, icon(screen.binding.resultIcon));
        assertEquals("This QR Code has been scanned for 2 times during the past 5 minutes",
                screen.binding.message2En.getText().toString());
        assertEquals("此二維碼在過去5分鐘內已掃瞄2次", screen.binding.message2Tc.getText().toString());
        close(screen.binding.close);
    }

    @Test
    public void redCodeViolationShowsTheDenialOnRed() throws Exception {
        // Marks the holder red on the server under the key ScannerUtils builds from the masked
        // document number and masked name, while the record itself carries colour "b".
        server.holders.put(ScannerUtils.hashWithSalt(ScannerUtils.maskQrCode("A1234567") + ScannerUtils.maskName("CHAN TAI MAN")), "r");
        VacResultFragment screen = scan("sig2");
        assertEquals("Entry Denied\nYour QR Code requires update", screen.binding.message1En.getText().toString());
        assertEquals("不准進入\n你的二維碼需要更新", screen.binding.message1Tc.getText().toString());
        assertEquals(R.drawable.circle_cross_bg, icon(screen.binding.resultIcon));
        // Red appears only behind the icon; the layout stays white.
        assertBackground(R.color.red_code, screen.binding.resultIcon);
        assertBackground(R.color.white, screen.binding.resultLayout);
    }

    @Test
    public void denialWordingAndIconFollowCaseColourAndUpdate() {
        // The colour wins when it is "r" or "y" and a rule was violated, even for VP_SUCCESS. A
        // yellow case with a wrong colour gets the update wording. Without a violation,
        // RED_CODE_NOT_ALLOWED falls back to the not-fulfilled text with no tint.
        Object[][] cases = { // case, colour, violated, wrong colour: English text, icon tint (0 none)
                {VacCase.VP_SUCCESS, "r", true, false, "RED Code. Entry Denied", R.color.red_code},
                {VacCase.RED_CODE_NOT_ALLOWED, "b", true, false, "RED Code. Entry Denied", R.color.red_code},
                {VacCase.YELLOW_CODE_NOT_ALLOWED, "b", true, true, "Entry Denied\nYour QR Code requires update", R.color.yellow_code},
                {VacCase.VP_SUCCESS, "y", true, false, "Amber Code. Entry Denied", R.color.yellow_code},
                {VacCase.VP_SUCCESS, "b", true, false, "Vaccine Pass requirements were not fulfilled", 0},
                {VacCase.RED_CODE_NOT_ALLOWED, "b", false, false, "Vaccine Pass requirements were not fulfilled", 0},
        };
        for (Object[] c : cases) {
            // Navigating directly skips scanning, so the screen is built only from these
            // arguments.
            AppRun.nav(activity).navigate(new CameraXToVacResultDirections(false, (VacCase) c[0], (String) c[1], (boolean) c[2], (boolean) c[3]));
            ShadowLooper.idleMainLooper();
            VacResultFragment screen = (VacResultFragment) AppRun.screen(activity);
            assertEquals(c[4], screen.binding.message1En.getText().toString());
            assertEquals(R.drawable.circle_cross_bg, icon(screen.binding.resultIcon));
            // A tint of 0 in the table is compared as transparent.
            assertEquals(ContextCompat.getColor(activity, (int) c[5] == 0 ? android.R.color.transparent : (int) c[5]),
                    ((ColorDrawable) screen.binding.resultIcon.getBackground()).getColor());
            // Closing before the next row keeps the back stack short and checks that each denial
            // leads back to the camera.
            close(screen.binding.close);
        }

        // an old QR version says why it is not fulfilled
        CameraXToVacResultDirections old = new CameraXToVacResultDirections(false, VacCase.OLD_VP_FAIL, "b", false, false);
        CameraXToVacResultDirections twin = new CameraXToVacResultDirections(false, VacCase.OLD_VP_FAIL, "b", false, false);
        // Two directions built from equal arguments compare equal and hash alike.
        assertEquals(old, twin);
        assertEquals(old.hashCode(), twin.hashCode());
        AppRun.nav(activity).navigate(old);
        ShadowLooper.idleMainLooper();
        VacResultFragment screen = (VacResultFragment) AppRun.screen(activity);
        assertEquals("You are using an older version of QR code issued before 1 April 2022",
                screen.binding.message2En.getText().toString());
    }

    @Test
    public void privacyTextOnTheScannerOpensThePolicyPage() {
        activity.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The privacy text opens the policy page through a plain ACTION_VIEW intent.
        assertEquals("https://www.scanner.example/privacy", intent.getDataString());
    }

    @Test
    public void badSignatureShowsTheInvalidScreenWithTheFailSound() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can count
        // sounds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Renders RECORD, with a signature meant to fail verification, into a QR frame, so the
        // check runs through the real scanner path.
        AppRun.showQr(activity.<CodeScannerView>findViewById(R.id.scannerView), RECORD + "MEUCIQC0AAAA");
        assertEquals(R.id.invalidResultFragment, screenId());
        TextView text = activity.findViewById(R.id.invalidQr);
        assertEquals("二維碼不適用，未能驗證\nQR code information\nunable to authenticate", text.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.holo_dark_red), text.getCurrentTextColor());
        // AppRun.register cleared the prefs and never set enableSoundFail, and no player is
        // created.
        assertEquals(0, players.size());
        close(activity.findViewById(R.id.close));

        // commit writes synchronously, so the call below already sees the setting.
        AppRun.prefs().edit().putBoolean("enableSoundFail", true).commit();
        // Called directly with true, the invalid screen shows the other wording and the fail sound
        // starts once.
        scanner.showInvalidResult(true);
        ShadowLooper.idleMainLooper();
        assertEquals("此二維碼已失效\nThis QR Code is invalid", activity.<TextView>findViewById(R.id.invalidQr).getText().toString());
        assertEquals(1, players.size());
        assertEquals(R.raw.fail, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
