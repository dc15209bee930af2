/*
 * Drives the upload form end to end under Robolectric against a local ScannerServer. Each test
 * seeds ScanLog rows with recordScans, walks from the scanner through settings to the form with
 * toForm, and fills the form and taps Upload through upload. It then reads the result screen and
 * the JSON bodies the server kept in server.uploads. setUp starts the server and registers the
 * device before any activity is built, and tearDown stops the server. The activity field, shared
 * by every helper, is only set once toForm has run.
 */
package hk.gov.solvalia.covidresultqrscanner.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import app.scanner.RealmConfigFactory;

import com.google.gson.JsonObject;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;

import io.realm.Realm;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
public class UploadTest {
    /**
     * A new server for each test. Its cases map holds the case numbers and passcodes it accepts.
     * The tests read uploads as the accepted request bodies in order: a wrong passcode leaves it
     * empty.
     */
    private ScannerServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // The case number and passcode that the forms below submit. The failure test swaps this
        // map to change the answer partway through an upload.
        server.cases.put("C1234567", "246810");
        AppRun.register();
        // Granted before any activity starts, so opening the scanner in toForm finds the camera
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void scannedVenueAndFilledFormUploadTwoScansInOneBatch() throws Exception {
        // Two rows become the records of a single batch.
        recordScans(2);
        toForm();
        // The bad venue code is shown first, so the form must survive a rejected scan before the
        // good one.
        scanVenue(true);
        assertEquals("Pier Hall", text(R.id.office_name));
        assertEquals("WXYZ5678", text(R.id.office_code));

        // The case number is typed in lower case. The batch assertion below expects it sent as
        // C1234567.
        upload("c1234567", "1", "Chan", "91234567", "246810");
        assertEquals(activity.getString(R.string.upload_success), text(R.id.upload_result));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_result_tick_image).getVisibility());
        // One body is the case on its own and the other is the batch. The batch reuses the batchId
        // of the first body.
        assertEquals(2, server.uploads.size());
        JsonObject batch = server.uploads.get(1);
        assertEquals("C1234567", batch.get("caseNo").getAsString());
        assertEquals("WXYZ5678", batch.get("venueCode").getAsString());
        // batchSeq is read as the string "1" and totalBatch as the int 1, each as it is compared.
        assertEquals("1", batch.get("batchSeq").getAsString());
        assertEquals(1, batch.get("totalBatch").getAsInt());
        assertEquals(server.uploads.get(0).get("batchId"), batch.get("batchId"));
        assertEquals(2, batch.getAsJsonArray("records").size());
        // Records follow the ScanLog ids: row 1 was stored with encrypted data enc1.
        assertEquals("enc1", batch.getAsJsonArray("records").get(0).getAsJsonObject().get("encryptedData").getAsString());
        // The venue scanned on the form replaces the ABCD1234 stored by AppRun.register.
        assertEquals("WXYZ5678", AppRun.prefs().getString("venueCode", ""));

        // Close on the result screen leads back to the camera.
        activity.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.cameraXFragment, screenId());
    }

    @Test
    public void formChecksItsFieldsInOrderAndSendsNothing() throws Exception {
        toForm();
        // Each row spoils exactly one field, and toasts[i] is the message expected for row i.
        // Column 2 is the venue name, which is set straight on office_name because fill does not
        // touch it.
        String[][] cases = {
                {"", "1", "Harbour Hall", "Chan", "91234567", "246810"},
                {"C1234567", "", "Harbour Hall", "Chan", "91234567", "246810"},
                {"C1234567", "1", "", "Chan", "91234567", "246810"},
                {"C1234567", "1", "Harbour Hall", "", "91234567", "246810"},
                {"C1234567", "1", "Harbour Hall", "Chan", "", "246810"},
                {"C1234567", "1", "Harbour Hall", "Chan", "9123456a", "246810"},
                {"C1234567", "1", "Harbour Hall", "Chan", "91234567", ""}};
        // Row 5 shows the difference between the two contact number messages: "9123456a" is not
        // empty, so it gets the length message rather than the mandatory one.
        int[] toasts = {R.string.validate_mandatory_case_no, R.string.validate_mandatory_case_seq,
                R.string.validate_mandatory_venue_info, R.string.validate_mandatory_contact_name,
                R.string.validate_mandatory_contact_number, R.string.validate_mandatory_contact_number_length,
                R.string.validate_mandatory_passcode};
        for (int i = 0; i < cases.length; i++) {
            ((TextView) activity.findViewById(R.id.office_name)).setText(cases[i][2]);
            fill(cases[i][0], cases[i][1], cases[i][3], cases[i][4], cases[i][5]);
            // Idles a second so that any work posted by the click runs before the latest toast is
            // read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(R.id.uploadFormFragment, screenId());
        }
        // Across all seven rows, nothing reached the server.
        assertEquals(0, server.uploads.size());
    }

    @Test
    public void fiveHundredAndOneScansGoInTwoBatchesAndAllRepliesAreAwaited() throws Exception {
        // 501 rows do not fit one batch. The body count asserted below is the case body plus two
        // batch bodies.
        recordScans(501);
        toForm();
        // the upload counts at the moment it leaves for the result screen
        List<Integer> counted = new ArrayList<>();
        UploadFormFragment form = (UploadFormFragment) AppRun.screen(activity);
        // The listener runs on every navigation. Reading uploadSuccesses.size() when the result
        // screen becomes current shows how many batch replies had arrived before the form moved
        // on.
        AppRun.nav(activity).addOnDestinationChangedListener((nav, destination, args) -> {
            if (destination.getId() == R.id.uploadResultFragment) counted.add(form.uploadSuccesses.size());
        });
        upload("C1234567", "1", "Chan", "91234567", "246810");
        assertEquals(activity.getString(R.string.upload_success), text(R.id.upload_result));
        // "[2]" means a single navigation to the result, made after both batch successes.
        assertEquals("[2]", counted.toString());
        assertEquals(3, server.uploads.size());
        int records = 0;
        // Every body, the case body included, carries totalBatch 2. Only batch bodies have
        // records, and together they hold all 501.
        for (JsonObject body : server.uploads) {
            assertEquals(2, body.get("totalBatch").getAsInt());
            records += body.has("records") ? body.getAsJsonArray("records").size() : 0;
        }
        assertEquals(501, records);
    }

    @Test
    public void emptyLogUploadsTheCaseAlone() throws Exception {
        // With no rows, only the case body is sent and the upload still succeeds.
        recordScans(0);
        toForm();
        upload("C1234567", "1", "Chan", "91234567", "246810");
        assertEquals(activity.getString(R.string.upload_success), text(R.id.upload_result));
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void failuresShowTheServersMessageOnlyForAWrongPasscodeAndARetrySucceeds() throws Exception {
        recordScans(2);
        toForm();
        // 135790 is not the case's passcode. The server's message is shown through upload_fail2,
        // and no body is kept.
        upload("C1234567", "1", "Chan", "91234567", "135790");
        assertEquals(String.format(activity.getString(R.string.upload_fail2), "Incorrect case no. or passcode"),
                text(R.id.upload_result));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_result_exclamation_image).getVisibility());
        assertEquals(0, server.uploads.size());

        // back on the form: the case is accepted, then its passcode changes before the batch
        backToFormWithVenue();
        // While uploads is still empty, the lookup gives 246810, so the case body is accepted.
        // After that one entry it gives 975310, so the batch is refused.
        server.cases = new HashMap<>() {
            @Override
            public String get(Object caseNo) {
                return server.uploads.isEmpty() ? "246810" : "975310";
            }
        };
        upload("C1234567", "1", "Chan", "91234567", "246810");
        // A refused batch shows the plain failure text, not the server message. Only the case body
        // stays recorded.
        assertEquals(activity.getString(R.string.upload_fail), text(R.id.upload_result));
        assertEquals(1, server.uploads.size());

        // the same upload again with the passcode put back
        backToFormWithVenue();
        // With the map restored, this attempt adds a case body and a batch, taking the count from
        // 1 to 3.
        server.cases = Map.of("C1234567", "246810");
        upload("C1234567", "1", "Chan", "91234567", "246810");
        assertEquals(activity.getString(R.string.upload_success), text(R.id.upload_result));
        assertEquals(3, server.uploads.size());

        // back on the form with the server gone: no reply at all
        backToFormWithVenue();
        // With the server stopped there is no reply, and the plain failure text is expected.
        server.stop();
        upload("C1234567", "1", "Chan", "91234567", "246810");
        assertEquals(activity.getString(R.string.upload_fail), text(R.id.upload_result));
    }

    /** Inserts rows as the scanner records them. */
    private static void recordScans(int count) {
        // Clearing first makes count the exact number of rows. Ids start at 1 each time, and count
        // 0 leaves the table empty.
        AppRun.clear(ScanLog.class);
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                for (int id = 1; id <= count; id++) {
                    ScanLog log = new ScanLog();
                    log.setId(id);
                    log.setCreatedAt(new Date());
                    // The L suffix keeps 31 * 86,400,000 = 2,678,400,000 ms in long arithmetic. As
                    // an int it would pass 2,147,483,647 and wrap negative.
                    log.setExpiredAt(new Date(System.currentTimeMillis() + 31 * 86_400_000L));
                    // Each field takes the row id as suffix, so row 1 holds enc1, aes1 and iv1 and
                    // an assertion can tie a record back to its row.
                    log.setEncryptedData("enc" + id);
                    log.setEncryptedAes("aes" + id);
                    log.setIv("iv" + id);
                    log.setColor("b");
                    r.insert(log);
                }
            });
        }
    }

    /** Disclaimer, version check, scanner, settings, Upload form. */
    private void toForm() throws Exception {
        activity = AppRun.openScanner();
        activity.findViewById(R.id.settings_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) AppRun.screen(activity)).findPreference("uploadForm").performClick();
        // Idles so the navigation from the preference settles before the screen is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.uploadFormFragment, screenId());
    }

    /**
     * Leaves the venue name alone: callers set it through scanVenue or directly on office_name.
     * Clicking upload_btn starts validation, and callers idle the looper afterwards.
     */
    private void fill(String caseNo, String serialNo, String name, String tel, String passcode) {
        ((TextView) activity.findViewById(R.id.case_id)).setText(caseNo);
        ((TextView) activity.findViewById(R.id.case_seq)).setText(serialNo);
        ((TextView) activity.findViewById(R.id.contact_name)).setText(name);
        ((TextView) activity.findViewById(R.id.contact_tel)).setText(tel);
        ((TextView) activity.findViewById(R.id.upload_password)).setText(passcode);
        activity.findViewById(R.id.upload_btn).performClick();
    }

    /** Fills the form, taps Upload and waits for the result screen. */
    private void upload(String caseNo, String serialNo, String name, String tel, String passcode) throws Exception {
        fill(caseNo, serialNo, name, tel, passcode);
        // Half a second runs the click's main-thread work. idleUntil then waits, up to AppRun's 10
        // s, for replies from other threads to bring up the result screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppRun.idleUntil(() -> screenId() == R.id.uploadResultFragment);
        assertEquals(R.id.uploadResultFragment, screenId());
    }

    /** Back from the result to the form (which was reset), and the venue scanned again. */
    private void backToFormWithVenue() throws Exception {
        // Back returns to a form that has been reset, so the venue is scanned again, this time
        // without the bad code first.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        scanVenue(false);
    }

    /** Touches the venue name, shows a venue QR code to the scanner (after a bad one) and comes back to the form. */
    private void scanVenue(boolean badFirst) throws Exception {
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch on office_name opens the venue scan screen. The event uses the same
        // time for down and event.
        activity.findViewById(R.id.office_name).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.uploadScanFragment, screenId());
        if (badFirst) {
            // This text lacks the encoded venue data. It must raise the invalid_qr toast and leave
            // the scan screen open.
            AppRun.showQr(activity.findViewById(R.id.scanner_view), "HKQR:1WXYZ5678 not a venue");
            assertEquals(activity.getString(R.string.invalid_qr), ShadowToast.getTextOfLatestToast());
            assertEquals(R.id.uploadScanFragment, screenId());
            // the preview starts again 2 s later
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // After a valid venue code, the app returns straight to the form.
        AppRun.showQr(activity.findViewById(R.id.scanner_view), venueQr("WXYZ5678", "Pier Hall", "碼頭廳"));
        assertEquals(R.id.uploadFormFragment, screenId());
    }

    /** A venue QR code: prefix, venue code, then Base64 JSON with the names and the code's hash. */
    private static String venueQr(String code, String nameEn, String nameZh) throws Exception {
        // The hash is SHA-256 over the UTF-8 bytes of the venue code between the fixed prefix and
        // suffix shown.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(("HKEN" + code + "2020").getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, hash) reads the 32 bytes as unsigned, and %064x pads the hex to 64 digits,
        // so a digest with leading zero bytes keeps its full length.
        String json = String.format("{\"nameEn\":\"%s\",\"nameZh\":\"%s\",\"hash\":\"%064x\"}", nameEn, nameZh, new BigInteger(1, hash));
        // NO_WRAP keeps the Base64 on one line, so the QR text has no line breaks after the code.
        return "HKQR:1" + code + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int screenId() {
        // Reads the current destination of the nav host, which every screen check compares
        // against.
        return AppRun.nav(activity).getCurrentDestination().getId();
    }
}
