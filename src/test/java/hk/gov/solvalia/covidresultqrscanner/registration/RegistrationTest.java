/*
 * Runs the venue registration flow against a local ScannerServer stub, with isActivated set to
 * false and the camera permission granted before each launch. Helpers move through the screens by
 * clicking real views and running the main looper. toScanner passes the intro to the QR scan
 * screen, venueQr builds a venue code the app accepts, and fill and register type the contact
 * fields, tap Register and wait for the result screen. The tests cover a scanned venue, a typed
 * venue with its field checks, a rejected QR code with its two-second rescan delay, and a failed
 * send while the server is down; a successful registration is confirmed through the shared
 * preferences the app writes.
 */
package hk.gov.solvalia.covidresultqrscanner.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.ScannerServer;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Started in setUp and stopped in tearDown; the failure test also stops it before registering,
     * so the request finds no server.
     */
    private ScannerServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // commit() writes synchronously, so the unregistered state is stored before the activity
        // is launched.
        AppRun.prefs().edit().putBoolean("isActivated", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = AppRun.launch();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void registersVenueFromItsQrCode() throws Exception {
        toScanner();
        // the camera is let go while the app is in the background
        AppRun.controller.pause();
        AppRun.showQr(scannerView(), venueQr("ABCD1234", "Harbour Hall", "海港廳"));
        assertEquals(R.id.registrationScanFragment, screenId());
        AppRun.controller.resume();
        AppRun.showQr(scannerView(), venueQr("ABCD1234", "Harbour Hall", "海港廳"));
        assertEquals(R.id.registrationFormFragment, screenId());
        EditText venueName = activity.findViewById(R.id.venue_name);
        assertEquals("Harbour Hall", venueName.getText().toString());
        // A venue read from a QR code locks the name field, so only the contact fields stay
        // editable.
        assertFalse(venueName.isEnabled());
        assertEquals("ABCD1234", ((EditText) activity.findViewById(R.id.venue_code)).getText().toString());

        register("Chan Tai Man", "91234567", "");
        assertEquals(R.id.registrationResultFragment, screenId());
        assertEquals("1001", text(R.id.deviceId));
        assertEquals("Harbour Hall", text(R.id.venueName));
        assertEquals("1", text(R.id.deviceNum));
        // On success the app stores the activation flag, the device sequence and the venue code,
        // and copies the server's version policy into the checked_* preferences.
        assertTrue(AppRun.prefs().getBoolean("isActivated", false));
        assertEquals("1001", AppRun.prefs().getString("deviceSeq", ""));
        assertEquals("ABCD1234", AppRun.prefs().getString("venueCode", ""));
        assertEquals(server.policy.minAppVersion, AppRun.prefs().getString("checked_min_version", ""));
        assertEquals(server.policy.enforceDate, AppRun.prefs().getString("checked_enforce_date", ""));
        assertEquals(server.policy.graceCheckPeriod, AppRun.prefs().getInt("checked_grace_period", -1));

        click(R.id.start);
        // Start leads to the version check screen, not straight to scanning.
        assertEquals(R.id.checkVersionFragment, screenId());
    }

    @Test
    public void formChecksItsFieldsInOrderThenRegistersTypedVenue() throws Exception {
        // Close, next and then skip reach the form without a venue QR code, and the venue code
        // field is hidden there.
        click(R.id.close);
        click(R.id.next);
        click(R.id.skip);
        assertEquals(R.id.registrationFormFragment, screenId());
        assertEquals(View.GONE, activity.findViewById(R.id.venue_code).getVisibility());

        // Each case fills one more field than the one before, so each toast names the first rule
        // still broken: venue name, contact name, a number at all, then eight digits (seven digits
        // or a letter both fail), then the email format.
        expectToast("", "", "", "", R.string.validate_mandatory_venue_name);
        expectToast("Harbour Hall", "", "91234567", "", R.string.validate_mandatory_contact_name);
        expectToast("Harbour Hall", "Chan", "", "", R.string.validate_mandatory_contact_number);
        expectToast("Harbour Hall", "Chan", "9123456", "", R.string.validate_mandatory_contact_number_length);
        expectToast("Harbour Hall", "Chan", "9123456a", "", R.string.validate_mandatory_contact_number_length);
        expectToast("Harbour Hall", "Chan", "91234567", "chan@", R.string.validate_email);
        // None of the rejected attempts activated the device.
        assertFalse(AppRun.prefs().getBoolean("isActivated", false));

        register("Chan", "91234567", "chan@venue.hk");
        assertEquals(R.id.registrationResultFragment, screenId());
        assertEquals("1001", text(R.id.deviceId));
        // A typed venue name is stored under venueName once registration succeeds.
        assertEquals("Harbour Hall", AppRun.prefs().getString("venueName", ""));
    }

    @Test
    public void badVenueQrShowsInvalidQrAndScansAgainAfterTwoSeconds() throws Exception {
        toScanner();
        String valid = venueQr("ABCD1234", "Harbour Hall", "海港廳");
        // a venue code whose hash does not match
        AppRun.showQr(scannerView(), valid.replace("ABCD1234", "ABCD9999"));
        assertEquals(activity.getString(R.string.invalid_qr), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.registrationScanFragment, screenId());

        // a single-mode scanner reads nothing more until the preview restarts 2 s later
        AppRun.showQr(scannerView(), valid);
        assertEquals(R.id.registrationScanFragment, screenId());
        // Moving the clock on two seconds lets the delayed preview restart run, after which the
        // same valid code opens the form.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.showQr(scannerView(), valid);
        assertEquals(R.id.registrationFormFragment, screenId());
    }

    @Test
    public void failedRegistrationShowsRegFailOnly() throws Exception {
        click(R.id.close);
        click(R.id.next);
        click(R.id.skip);
        ((EditText) activity.findViewById(R.id.venue_name)).setText("Harbour Hall");
        server.stop();
        register("Chan", "91234567", "");
        assertEquals(R.id.registrationResultFragment, screenId());
        // With the server stopped the send fails, so the result screen shows only the failure
        // text, hides the device id and the Start button, and leaves the device inactive.
        assertEquals(activity.getString(R.string.reg_fail), text(R.id.regResult));
        assertEquals(View.GONE, activity.findViewById(R.id.deviceId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
        assertFalse(AppRun.prefs().getBoolean("isActivated", false));
    }

    private void toScanner() {
        click(R.id.close);
        click(R.id.next);
        click(R.id.scan_LHS);
        assertEquals(R.id.registrationScanFragment, screenId());
    }

    private CodeScannerView scannerView() {
        return activity.findViewById(R.id.scanner_view);
    }

    /** A venue QR code: prefix, venue code, then Base64 JSON with the names and the code's hash. */
    private static String venueQr(String code, String nameEn, String nameZh) throws Exception {
        // SHA-256 over a fixed prefix, the venue code and a fixed suffix; %064x below writes it as
        // 64 hex digits, zero-padded because BigInteger drops leading zeros.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(("HKEN" + code + "2020").getBytes(StandardCharsets.UTF_8));
        String json = String.format("{\"nameEn\":\"%s\",\"nameZh\":\"%s\",\"hash\":\"%064x\"}", nameEn, nameZh, new java.math.BigInteger(1, hash));
        // The venue code follows the header with no separator, and NO_WRAP keeps the Base64 on one
        // line so the whole value is a single QR text.
        return "HKQR:1" + code + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private void expectToast(String venue, String name, String tel, String email, int message) throws Exception {
        ((EditText) activity.findViewById(R.id.venue_name)).setText(venue);
        fill(name, tel, email);
        // ShadowToast reports the latest toast shown, which here is the one raised by this
        // Register tap.
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.registrationFormFragment, screenId());
        // nothing was posted: the form is not locked for sending
        assertTrue(activity.findViewById(R.id.contact_name).isEnabled());
    }

    private void register(String name, String tel, String email) throws Exception {
        fill(name, tel, email);
        // The send takes more than one pass of the looper, so the looper runs until the result
        // screen is current instead of for a fixed time.
        AppRun.idleUntil(() -> screenId() == R.id.registrationResultFragment);
    }

    /** Types the contact fields and taps Register; the send is posted 500 ms later. */
    private void fill(String name, String tel, String email) {
        ((EditText) activity.findViewById(R.id.contact_name)).setText(name);
        ((EditText) activity.findViewById(R.id.contact_tel)).setText(tel);
        ((EditText) activity.findViewById(R.id.contact_email)).setText(email);
        click(R.id.register);
        // Running the looper 500 ms ahead covers the delay before the send is posted.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click queued, such as navigation or a toast, before the next step reads
        // the screen.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int screenId() {
        // Compared with R.id destination ids to tell which screen is showing.
        return AppRun.nav(activity).getCurrentDestination().getId();
    }
}
