/*
 * Turns camera QR decodes into checked, logged and displayed scan results. onViewCreated either
 * starts the CodeScanner or asks for camera permission. onCodeScanned takes each decoded
 * QrCodeVac, drops a repeat of the last recorded signature inside the idle window, and then either
 * records a code the local check rejects at once or starts a server check through VacCheckCallback
 * or HashCheckCallback. The shown callbacks finish in reportViolation or reportOffline, and
 * reportViolation hands over to verifyAndRecord, which stores an encrypted ScanLog and a
 * short-lived TempLog in Realm, counts recent scans of the same signature, then shows an inline
 * result in auto-scan mode or navigates to a result screen. lastSignature, lastScanTime, prefs and
 * binding are shared by these steps, and prefs must be loaded in onCreate before any of them run;
 * onCreate may also resend stored violations that were never acknowledged.
 */
package hk.gov.solvalia.covidresultqrscanner.analysis;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.SimpleBinding;
import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;
import androidx.preference.PreferenceManager;

import app.binding.FragmentCameraXBinding;

import app.scanner.ApiClientFactory;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;

import app.scan.PermissionAndDecodeCallback;
import app.scan.CameraUiTask;
import app.scan.CameraXToVacResultDirections;
import app.scan.DateOrderComparator;
import app.scan.DeleteExpiredTempLogsTransaction;
import app.scan.FragmentCallback;
import app.scan.InsertListTransaction;
import app.scan.InsertScanLogTransaction;
import app.scan.InsertTempLogTransaction;
import app.scan.MediaReleaseListener;
import app.scan.MediaReleaseListenerAlt;
import app.scan.VacCheckCallback;

import app.ui.FragmentClickListener;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.google.zxing.BarcodeFormat;

import com.google.gson.GsonBuilder;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.CheckDuplicateResult;
import hk.gov.solvalia.covidresultqrscanner.model.EncInfo;
import hk.gov.solvalia.covidresultqrscanner.model.QrCode;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.model.TempLog;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckMecRequest;
import hk.gov.solvalia.covidresultqrscanner.model.violation.ViolationLog;
import hk.gov.solvalia.covidresultqrscanner.model.violation.ViolationLogDetail;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.Seconds;
import org.joda.time.base.BaseSingleFieldPeriod;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CameraXFragment extends Fragment {

    /**
     * Filled in by onCreateView and cleared in onDestroyView, so every method that touches views,
     * such as setProgressVisible or showResultView, needs the view to be alive.
     */
    public FragmentCameraXBinding binding;
    /**
     * Created only in startScanner, so it stays null until the camera permission has been granted.
     */
    public CodeScanner codeScanner;
    /**
     * Written together with lastScanTime only in verifyAndRecord when a log is created;
     * onCodeScanned compares each new signature against it to skip quick repeats.
     */
    public String lastSignature = "";
    public LocalDateTime lastScanTime = new LocalDateTime();
    /**
     * Static, so the flag is shared by every instance of this fragment for the whole process.
     */
    public static boolean timerStarted = false;

    /**
     * Static, so its value outlives any single fragment instance.
     */
    public static boolean versionPromptShown = false;

    /**
     * A single thread, so runs of the repeating CameraUiTask never overlap; onDestroy shuts it
     * down with the fragment.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Unit for both the start delay and the interval given to the scheduler.
     */
    public final TimeUnit timeUnit = TimeUnit.MINUTES;

    /**
     * Loaded in onCreate and read later by onViewCreated, onCodeScanned, reportViolation,
     * uploadPendingViolations and HashCheckCallback, so none of them may run before onCreate.
     */
    public SharedPreferences prefs;

    /**
     * Holds the launcher whose result goes to PermissionAndDecodeCallback.
     */
    public ActivityResultLauncher<String> cameraPermissionRequest;

    /**
     * Registration has to happen before the fragment is created; the exception text states the
     * rule.
     */
    public CameraXFragment() {
        // Registers the camera permission request before the fragment is created
        cameraPermissionRequest = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionAndDecodeCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press sends the whole task to the background and finishes the activity instead of
        // popping this screen, so leaving the scanner closes the activity.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                CameraXFragment.this.requireActivity().moveTaskToBack(true);
                CameraXFragment.this.requireActivity().finish();
            }
        };
        // Passing this fragment as lifecycle owner ties the callback to the fragment, so it stops
        // intercepting back presses once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // The option is stored as a string, so only the exact text "true" triggers the upload; a
        // missing key reads as the default and skips it.
        if (prefs.getString("scanner_option", "").equals("true")) {
            uploadPendingViolations();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_camera_x, container, false);

        // id always holds the last id looked up, so the exception below names the first view that
        // was missing.
        int id = R.id.privacy;
        // Each required view is looked up in turn; a null at any step falls through to the
        // exception below instead of building a partial binding.
        TextView privacyText = (TextView) ViewBindings.findChildViewById(root, id);
        if (privacyText != null) {
            id = R.id.progressBarWithText;
            View progressView = ViewBindings.findChildViewById(root, id);
            if (progressView != null) {
                SimpleBinding progressBarWithText = SimpleBinding.bind(progressView);
                id = R.id.resultArea;
                LinearLayoutCompat resultArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
                if (resultArea != null) {
                    id = R.id.resultIcon;
                    ImageView resultIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (resultIcon != null) {
                        id = R.id.resultText;
                        TextView resultText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (resultText != null) {
                            id = R.id.resultText2;
                            TextView resultText2 = (TextView) ViewBindings.findChildViewById(root, id);
                            if (resultText2 != null) {
                                id = R.id.scannerView;
                                CodeScannerView scannerView = (CodeScannerView) ViewBindings.findChildViewById(root, id);
                                if (scannerView != null) {
                                    id = R.id.settings_btn;
                                    ImageButton settingsBtn = (ImageButton) ViewBindings.findChildViewById(root, id);
                                    if (settingsBtn != null) {
                                        id = R.id.version;
                                        TextView version = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (version != null) {
                                            // The root is cast to ConstraintLayout, so the top
                                            // element of the layout must be one.
                                            binding = new FragmentCameraXBinding((ConstraintLayout) root, privacyText, progressBarWithText, resultArea, resultIcon, resultText, resultText2, scannerView, settingsBtn, version);
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the id of the first missing view to its resource name for the message.
        String name = root.getResources().getResourceName(id);
        String s = "Missing required view with ID: ".concat(name);
        throw new NullPointerException(s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // codeScanner stays unset while the camera permission was never granted.
        if (codeScanner != null) {
            // Frees the camera together with the view; onStop does the same each time the fragment
            // stops.
            codeScanner.releaseResources();
        }
        // Drops the view references so destroyed views are not held by the fragment.
        binding = null;
    }

    @Override
    public void onDestroy() {
        // The timer goes with this fragment, so the next scanner screen starts its own.
        scheduler.shutdownNow();
        // Resetting the static flag lets the next instance schedule its own task in onViewCreated.
        timerStarted = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ensures Camera Permission
        if (codeScanner != null && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Permission is checked again because it can change while the fragment is paused, and
            // codeScanner is null when startScanner never ran.
            codeScanner.startPreview();
        }
    }

    public final boolean isAutoScanMode() {
        // Reads the preference on every call instead of caching it, so a change made in settings
        // applies to the next result without recreating the fragment.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        return prefs.getBoolean("autoScanMode", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read once here only to decide whether the screen stays on.
        boolean autoScanMode = prefs.getBoolean("autoScanMode", false);

        // Starts with the result panel hidden and the camera view shown; showResultView makes the
        // panel visible later.
        binding.resultArea.setVisibility(View.GONE);
        binding.scannerView.setVisibility(View.VISIBLE);

        // 這樣螢幕才不會息屏
        binding.rootView.setKeepScreenOn(autoScanMode);

        // Setup Version Number
        binding.version.setText("4.4.5-Production");

        binding.privacy.setContentDescription(
                getString(R.string.privacy_policy_desc)
        );

        binding.privacy.setOnClickListener(
                new FragmentClickListener(this, 1)
        );

        binding.settingsBtn.setOnClickListener(p -> NavHostFragment.findNavController(this).navigate(
                R.id.action_cameraXFragment_to_myPreferenceFragment, null)
        );

        // Without permission the launcher asks for it and its result goes to
        // PermissionAndDecodeCallback; startScanner is not called here in that case.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Start Scan
            startScanner();
        } else {
            // Request Camera Permission
            cameraPermissionRequest.launch((Manifest.permission.CAMERA));
        }

        // The flag is static, so one fragment at a time runs the repeating task, not one per view.
        // It first runs after 5 minutes, then every 10 minutes, until that fragment is destroyed.
        if (!timerStarted) {
            timerStarted = true;
            // The start delay and interval come from AppParameters and are counted in timeUnit,
            // that is in minutes.
            scheduler.scheduleAtFixedRate(new CameraUiTask(this, 0), AppParameters.SCHEDULER_START_DELAY, AppParameters.SCHEDULER_RUN_INTERVAL, timeUnit);
        }
    }

    public final void startScanner() {
        // Needs binding, so it may only run after onCreateView; each call replaces the field with
        // a new scanner.
        codeScanner = new CodeScanner(requireActivity(), binding.scannerView);

        // Restricts decoding to QR codes, so other barcode types are ignored.
        codeScanner.setFormats(Arrays.asList(BarcodeFormat.QR_CODE));
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);

        // Focus is retried every 250 milliseconds.
        codeScanner.setAutoFocusInterval(250);
        // In SINGLE mode the library stops the preview after one decode, so the preview has to be
        // started again before the next scan, as the duplicate branch of onCodeScanned does.
        codeScanner.setScanMode(ScanMode.SINGLE);
        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);
        // The viewfinder frame takes 0.7 of the view's size.
        binding.scannerView.setFrameSize(0.7f);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // The preference defaults to false, which keeps the default camera.
        if (prefs.getBoolean("useFrontCamera", false)) {
            // Switch to the front camera and restart the preview when needed
            // The check and restart run under the scanner's lock and are skipped when the value is
            // already set, so calling this twice does nothing more.
            codeScanner.setCamera(CodeScanner.CAMERA_FRONT);
        }

        // The same PermissionAndDecodeCallback class also handles the permission result registered
        // in the constructor.
        codeScanner.setDecodeCallback(new PermissionAndDecodeCallback(this));
        codeScanner.setErrorCallback(new FragmentCallback(this, 0));

    }

    public final void onCodeScanned(QrCode qrCode) {
        // Expired TempLogs are removed before anything else; a failure here is only printed and
        // the scan goes on.
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(new DeleteExpiredTempLogsTransaction());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast requires a QrCodeVac; any other QrCode subtype throws ClassCastException.
        QrCodeVac vacResponse = (QrCodeVac) qrCode;
        String signature = vacResponse.getDigitalSignature();
        boolean duplicate = false;
        // Only a repeat of the last recorded signature can be a duplicate; a different code is
        // always processed.
        if (lastSignature.equals(signature)) {
            LocalDateTime previous = lastScanTime;
            LocalDateTime now = new LocalDateTime();
            // Seconds elapsed since the last scan of the same code
            int seconds = Seconds.secondsBetween(previous, now).getSeconds();
            // abs makes a backward clock step count the same as forward time: scans 3 seconds
            // apart give 3, and a clock moved back 3 seconds gives -3, which also counts as 3.
            duplicate = Math.abs(seconds) < AppParameters.DUPLICATION_IDLE_SECONDS_INTERVAL;
        }

        // A repeat inside the window is dropped with no record and no result; the preview restart
        // is needed because the scanner stops after each decode.
        if (duplicate) {
            // We are still in "cooling" down time window
            codeScanner.startPreview();
        } else {
            // Defaults to false, and this value is passed unchanged to every later check and
            // record of this scan.
            boolean yellowCodeAllowed = prefs.getBoolean("yellowCodeAllowed", false);
            VacCase vacCase = vacResponse.checkVacCase(yellowCodeAllowed);

            AdditionalCheckResult additionalCheckResult;
            // Codes the local check rejects skip both server checks and go straight to
            // reportViolation.
            if (vacCase == VacCase.RED_CODE_NOT_ALLOWED) {
                additionalCheckResult = new AdditionalCheckResult(null,false,true,"",yellowCodeAllowed,false);
                reportViolation(vacResponse, vacCase, additionalCheckResult);
            } else if (vacCase == VacCase.YELLOW_CODE_NOT_ALLOWED) {
                additionalCheckResult = new AdditionalCheckResult(null,false,true,"",yellowCodeAllowed,false);
                reportViolation(vacResponse, vacCase, additionalCheckResult);
            } else {
                // The overlay stays up until verifyAndRecord hides it, after a server reply or
                // failure comes back.
                setProgressVisible(true, "");

                // UNFIT cases are checked with checkMec using the expiry-based hash from
                // computeVacHash and the download date; every other case takes the tier-1 colour
                // check.
                if (vacCase == VacCase.UNFIT_VALID || vacCase == VacCase.UNFIT_EXPIRED){
                    String userAgent = ScannerUtils.getSanitizedUserAgent(getActivity());
                    CheckMecRequest request = new CheckMecRequest();
                    request.setAppId("scn");
                    // computeVacHash gives an empty string when the code has no expiry date, and
                    // that value is sent as it is.
                    request.setHash(this.computeVacHash(vacResponse));
                    // getDownloadDate must not be null here; it is sent as day-month-year with
                    // hours and minutes.
                    request.setDownloadDate(vacResponse.getDownloadDate().toString("dd-MM-yyyy HH:mm"));
                    // This client gets null where the reporting calls pass the hash and device
                    // sequence.
                    ApiClientFactory.buildApi("https://hashcheck.leavehomesafe.gov.hk/api/", null, null, AppParameters.SHORT_CONNECTION_TIMEOUT, AppParameters.SHORT_READ_TIMEOUT, AppParameters.SHORT_WRITE_TIMEOUT, userAgent)
                            .checkMec(request).enqueue(new VacCheckCallback(this, yellowCodeAllowed, vacResponse, vacCase));
                } else {
                    checkColorWithServer(vacResponse, vacCase, yellowCodeAllowed);
                }
            }
        }
    }

    /**
     * Tier 1 sends only a salted hash of the masked number and masked name; unlike computeVacHash
     * it leaves out the expiry date.
     */
    public final void checkColorWithServer(QrCodeVac vacResponse, VacCase vacCase, boolean yellowCodeAllowed) {
        String userAgent = ScannerUtils.getSanitizedUserAgent(getActivity());
        CheckColorTier1 checkColorTier1 = new CheckColorTier1();
        checkColorTier1.setAppId("scn");
        checkColorTier1.setHash(ScannerUtils.hashWithSalt(ScannerUtils.maskQrCode(vacResponse.getiNum()) + ScannerUtils.maskName(vacResponse.getLabel1())));

        // The user agent is handed to HashCheckCallback so the tier-2 request reuses it.
        ApiClientFactory.buildApi("https://hashcheck.leavehomesafe.gov.hk/api/", null, null, AppParameters.SHORT_CONNECTION_TIMEOUT, AppParameters.SHORT_READ_TIMEOUT, AppParameters.SHORT_WRITE_TIMEOUT, userAgent)
                .checkCode(checkColorTier1).enqueue(new HashCheckCallback(this, vacResponse, userAgent, yellowCodeAllowed, vacCase));
    }

    /**
     * Static so the callbacks can call it with their stored fragment. It stamps the current time,
     * passes every boolean except the yellow setting as false and leaves the colour empty, since
     * no server result is available.
     */
    public static void reportOffline(CameraXFragment fragment, QrCodeVac vacResponse, VacCase vacCase, boolean yellowCodeAllowed) {
        Date reportTime = new Date();
        fragment.reportViolation(
                vacResponse,
                vacCase,
                new AdditionalCheckResult(reportTime, false, false, "", yellowCodeAllowed, false)
        );
    }

    /**
     * A violated result is encrypted and uploaded as a one-alert ViolationLog before it is
     * recorded; anything else goes to verifyAndRecord at once. Either way verifyAndRecord is
     * reached once per call, with isViolationReported true only after HTTP 200.
     */
    public final void reportViolation(final QrCodeVac vacResponse, final VacCase vacCase, final AdditionalCheckResult additionalCheckResult) {
        if (additionalCheckResult.isViolated()) {
            Date logTime = new Date();

            ViolationLog violationLog = new ViolationLog();
            // Submit time and alert log time come from the same Date, so both carry the same
            // millisecond value.
            violationLog.setSubmitTime(logTime.getTime());

            // The payload timestamp is taken now, so it differs from the one verifyAndRecord
            // builds for the stored log.
            String qrCode = buildQrPayload(vacResponse);

            // EncInfo supplies the encrypted data, the encrypted key and the IV that the alert
            // carries instead of the plain payload.
            EncInfo info = new EncInfo(qrCode);
            ViolationLogDetail alert = new ViolationLogDetail();
            alert.setEncryptedAesKey(info.getEncryptedAesKeyB64());
            alert.setIv(info.getIvB64());
            alert.setEncryptedData(info.getEncryptedDataB64());
            alert.setLogTime(logTime.getTime());
            alert.setColor(vacResponse.getColor());
            // Only violations reach this branch, so the alert is always marked as not passing.
            alert.setPass(false);
            alert.setCheckColor(additionalCheckResult.getCheckedColor());
            // Locally rejected codes carry no check time, so their alert has none.
            if (additionalCheckResult.getCheckedAt() != null) {
                alert.setCheckTime(additionalCheckResult.getCheckedAt().getTime());
            }
            alert.setYellowCodeAllowed(additionalCheckResult.isYellowCodeAllowed());
            // For blacklisted results the indicator depends on the case family; cases outside the
            // four listed families keep an empty indicator.
            if (additionalCheckResult.isBlacklist()) {
                String specialIndicator = "";
                if (vacCase == VacCase.UNFIT_VALID || vacCase == VacCase.UNFIT_EXPIRED) {
                    specialIndicator = "002";
                } else if (vacCase == VacCase.RCY_VALID || vacCase == VacCase.RCY_EXPIRED) {
                    specialIndicator = "003";
                } else if (vacCase == VacCase.PVP_VALID || vacCase == VacCase.PVP_EXPIRED) {
                    specialIndicator = "007";
                } else if (vacCase == VacCase.TVP_VALID || vacCase == VacCase.TVP_EXPIRED) {
                    specialIndicator = "008";
                }
                alert.setSpecialIndicator(specialIndicator);
                alert.setViolationHash(computeVacHash(vacResponse));
                // Same day-month-year hours-and-minutes format as the checkMec request.
                alert.setDownloadDate(vacResponse.getDownloadDate().toString("dd-MM-yyyy HH:mm"));
            }
            ArrayList<ViolationLogDetail> alerts = new ArrayList<>();
            alerts.add(alert);
            violationLog.setAlerts(alerts);

            // Empty when no device sequence has been saved; it is both hashed and handed to the
            // client.
            String deviceSeq = prefs.getString("deviceSeq", "");
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            // The hash covers the device sequence followed directly by the JSON of the whole log.
            String vhash = ScannerUtils.sha256Hex(deviceSeq + gsonBuilder.create().toJson(violationLog));

            ApiClientFactory.buildApi("https://vc.evt.gov.hk/api/", vhash, deviceSeq, AppParameters.SHORT_CONNECTION_TIMEOUT, AppParameters.SHORT_READ_TIMEOUT, AppParameters.SHORT_WRITE_TIMEOUT, "")
                    .reportViolation(violationLog).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only status 200 counts as reported; any other status, or a network failure,
                    // stores the violation unreported, and uploadPendingViolations sends it again
                    // on a later onCreate when scanner_option is "true".
                    if (response.code() == 200) {
                        verifyAndRecord(vacResponse, vacCase, additionalCheckResult, true, new Date());
                    } else {
                        verifyAndRecord(vacResponse, vacCase, additionalCheckResult, false, null);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    verifyAndRecord(vacResponse, vacCase, additionalCheckResult, false, null);
                }
            });
        } else {
            verifyAndRecord(vacResponse, vacCase, additionalCheckResult, false, null);
        }
    }

    public final void verifyAndRecord(QrCodeVac vacResponse, VacCase vacCase, AdditionalCheckResult additionalCheckResult, boolean isViolationReported, Date violationReportDate) {
        // Hides the overlay that onCodeScanned showed; it runs even on paths that never showed it.
        setProgressVisible(false, "");

        CheckDuplicateResult checkDuplicateResult = new CheckDuplicateResult();
        // A log is written for the passing cases listed, for both local colour rejections and for
        // any violation; other cases without a violation, such as INVALID or OLD_VP_FAIL, leave no
        // log and are never counted as duplicates.
        boolean isCreateLog = (vacCase == VacCase.VP_SUCCESS
                || vacCase == VacCase.OLD_VP_SUCCESS
                || vacCase == VacCase.UNFIT_VALID
                || vacCase == VacCase.RCY_VALID
                || vacCase == VacCase.PVP_VALID
                || vacCase == VacCase.TVP_VALID
                || vacCase == VacCase.RED_CODE_NOT_ALLOWED
                || vacCase == VacCase.YELLOW_CODE_NOT_ALLOWED
                || additionalCheckResult.isViolated());
        // A passing case becomes a failure when the server marked it violated, for example
        // VP_SUCCESS with a tier-2 reply of "r".
        boolean vpSuccess = (vacCase == VacCase.VP_SUCCESS
                || vacCase == VacCase.OLD_VP_SUCCESS
                || vacCase == VacCase.UNFIT_VALID
                || vacCase == VacCase.RCY_VALID
                || vacCase == VacCase.PVP_VALID
                || vacCase == VacCase.TVP_VALID)
                && !additionalCheckResult.isViolated();
        // True when the server colour differs from the code's own in one of these ways: code "" or
        // "b" checked as "r" or "y", or code "y" checked as "r" or "b". For example code "b" with
        // reply "y" gives true; code "r" never does.
        boolean canBeUpdated = false;
        final String color = vacResponse.getColor();
        String checkedColor = additionalCheckResult.getCheckedColor();
        // A switch on a String throws NullPointerException for null, so getColor must not return
        // null; checkedColor must not be null either, for the equals calls.
        switch (color) {
            case "":
            case "b":
                canBeUpdated = (checkedColor.equals("r") || checkedColor.equals("y"));
                break;
            case "y":
                canBeUpdated = (checkedColor.equals("r") || checkedColor.equals("b"));
                break;
            default:
        }
        if (isCreateLog) {
            String qrCode = buildQrPayload(vacResponse);

            // Update the cooling down cache
            lastSignature = vacResponse.getDigitalSignature();
            lastScanTime = new LocalDateTime();

            String signature = vacResponse.getDigitalSignature();
            // Encrypts the same payload text built just above.
            EncInfo info = new EncInfo(qrCode);
            String encryptedData = info.getEncryptedDataB64();
            String encryptedAes = info.getEncryptedAesKeyB64();
            String iv = info.getIvB64();

            // insert log
            ScanLog scanLog = new ScanLog();
            // One more than the largest ScanLog id read before this insert.
            long id = nextScanId();
            LocalDateTime createdAt = new LocalDateTime();
            // Stored logs expire NUMBER_OF_DAYS_BEFORE_EXPIRED days after creation.
            LocalDateTime expiredAt = createdAt.plusDays(AppParameters.NUMBER_OF_DAYS_BEFORE_EXPIRED);
            scanLog.setId(id);
            scanLog.setCreatedAt(createdAt.toDate());
            scanLog.setExpiredAt(expiredAt.toDate());
            scanLog.setEncryptedData(encryptedData);
            scanLog.setEncryptedAes(encryptedAes);
            scanLog.setIv(iv);
            scanLog.setDigitalSignature(signature);
            scanLog.setColor(vacResponse.getColor());
            scanLog.setOnline(additionalCheckResult.isOnline());
            scanLog.setViolated(additionalCheckResult.isViolated());
            scanLog.setReported(isViolationReported);
            scanLog.setCheckedColor(additionalCheckResult.getCheckedColor());
            scanLog.setCheckedAt(additionalCheckResult.getCheckedAt());
            scanLog.setReportedAt(violationReportDate);
            scanLog.setYellowCodeAllowed(additionalCheckResult.isYellowCodeAllowed());
            // Unlike the alert in reportViolation, the stored indicator is the same for every
            // blacklisted case.
            if (additionalCheckResult.isBlacklist()) {
                scanLog.setSpecialIndicator("002");
                scanLog.setViolationHash(computeVacHash(vacResponse));
                scanLog.setDownloadDate(vacResponse.getDownloadDate().toString("dd-MM-yyyy HH:mm"));
            }
            scanLog.setBlacklist(additionalCheckResult.isBlacklist());

            // Each write opens its own Realm, closed by try-with-resources; a failed write is only
            // printed and the result is still shown.
            try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                realm.executeTransaction(new InsertScanLogTransaction(scanLog));
            } catch (Exception e) {
                e.printStackTrace();
            }


            TempLog tempLog = new TempLog();
            // Also taken from the ScanLog maximum, read after the insert above: with a largest
            // ScanLog id of 41, the scan log gets 42 and this temp log 43.
            long tempLogId = nextScanId();
            LocalDateTime tempLogCreatedAt = new LocalDateTime();
            // A TempLog counts toward duplicates for DUPLICATION_MINUTES_INTERVAL minutes after it
            // is written.
            LocalDateTime tempLogExpiredAt = tempLogCreatedAt.plusMinutes(AppParameters.DUPLICATION_MINUTES_INTERVAL);
            tempLog.setId(tempLogId);
            tempLog.setCreatedAt(tempLogCreatedAt.toDate());
            tempLog.setExpiredAt(tempLogExpiredAt.toDate());
            tempLog.setDigitalSignature(signature);
            try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                realm.executeTransaction(new InsertTempLogTransaction(tempLog));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Counts unexpired TempLogs with this signature, including the one just written; this
            // scan plus one earlier unexpired scan gives 2.
            int count = 0;
            String digitalSignature = vacResponse.getDigitalSignature();
            Date currentDate = new Date();
            try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                RealmQuery query = realm.where(TempLog.class);
                query.equalTo("digitalSignature", digitalSignature);
                // Sorting does not change the count.
                query.sort("id", Sort.ASCENDING);

                RealmResults results = query.findAll();
                Iterator iter = results.iterator();
                while (iter.hasNext()) {
                    TempLog log = (TempLog) iter.next();
                    Date logExpiredAt = log.getExpiredAt();
                    // A negative difference means the expiry is still ahead; a log expiring at
                    // exactly this millisecond no longer counts.
                    if (currentDate.getTime() - logExpiredAt.getTime() < 0) {
                        count++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Duplicated once the count reaches DUPLICATION_NUMBER; when no log was written, the
            // default-constructed result is used.
            checkDuplicateResult = new CheckDuplicateResult(count, AppParameters.DUPLICATION_MINUTES_INTERVAL, count >= AppParameters.DUPLICATION_NUMBER);
        }

        // INVALID always ends in showInvalidResult(false), in either mode.
        if (vacCase != VacCase.INVALID) {
            // A revoked UNFIT code shows the invalid result instead of a colour or duplicate
            // result.
            if ((vacCase == VacCase.UNFIT_VALID
                    || vacCase == VacCase.UNFIT_EXPIRED)
                    && additionalCheckResult.isViolated()
                    && additionalCheckResult.isBlacklist()) {
                showInvalidResult(true);
            } else {
                // Auto-scan mode shows the result on this screen; otherwise the result goes to
                // another screen.
                if (isAutoScanMode()) {
                    // A duplicate passing scan still shows the pass text, but with the fail icon,
                    // the duplicate message and the long duration.
                    if (vpSuccess) {
                        // 1. Step 1 of automated green pass scanning
                        if (checkDuplicateResult.isDuplicated()) {
                            // 2. Fail
                            showResult(
                                    false,
                                    R.color.teal_700,
                                    getResources().getString(R.string.vp_success)
                                            + ((PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("testCheckRequired", false)) ?
                                            ("\n" + getResources().getString(R.string.includes_valid_testing_records)) : ""),
                                    R.color.blue,
                                    ScannerUtils.scanMessage(
                                            checkDuplicateResult.getNoOfDuplication(),
                                            checkDuplicateResult.getMinutesOfLastFound(),
                                            Locale.getDefault().getLanguage()
                                    ),
                                    R.raw.fail,
                                    AppParameters.MESSAGE_LONG_DURATION
                            );
                        } else {
                            // 3. Status is ok
                            showResult(
                                    true,
                                    R.color.teal_700,
                                    getResources().getString(R.string.vp_success)
                                            + ((PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("testCheckRequired", false)) ?
                                            ("\n" + getResources().getString(R.string.includes_valid_testing_records)) : ""),
                                    R.color.blue,
                                    null,
                                    R.raw.success,
                                    AppParameters.MESSAGE_SHORT_DURATION
                            );
                        }
                    } else {
                        // 4. Automated scanning step 1 failed
                        String resultText = getString(R.string.vp_fail);
                        // The plain background and red text apply unless a colour match below
                        // replaces them.
                        Drawable roundedCornerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner);
                        int textColor = R.color.cross_red;
                        // Check if Red Color QR Code detected
                        if (vacCase == VacCase.RED_CODE_NOT_ALLOWED || checkedColor.equals("r")) {
                            // A red match is either the local rejection or a server reply of "r";
                            // canBeUpdated picks the text that asks for an update.
                            resultText = getString(canBeUpdated ? R.string.qr_code_is_red_please_update : R.string.qr_code_is_red);
                            roundedCornerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_red);
                            // White text goes on the red background only; the yellow case keeps
                            // red text.
                            textColor = R.color.white;
                        } else if (vacCase == VacCase.YELLOW_CODE_NOT_ALLOWED || checkedColor.equals("y")) {
                            // Yellow is checked only when the code is not red.
                            resultText = getString(canBeUpdated ? R.string.qr_code_is_yellow_please_update : R.string.qr_code_is_yellow);
                            roundedCornerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_yellow);
                        }
                        // Only OLD_VP_FAIL adds the old-version note as the second line.
                        String specialMessage = vacCase == VacCase.OLD_VP_FAIL ? getResources().getString(R.string.using_old_version_qrcode) : null;
                        // Calls showResultView directly because showResult always uses the plain
                        // rounded background.
                        showResultView(false, textColor, resultText, R.color.blue, specialMessage, AppParameters.MESSAGE_LONG_DURATION, roundedCornerDrawable
                        );
                    }
                } else {
                    // Navigate to the result screen
                    NavController controller = NavHostFragment.findNavController(this);
                    // Passes the server colour when a check returned one, otherwise the code's own
                    // color.
                    CameraXToVacResultDirections toVacResult = new CameraXToVacResultDirections(
                            checkDuplicateResult.isDuplicated(),
                            vacCase,
                            checkedColor.equals("") ? color : checkedColor,
                            additionalCheckResult.isViolated(),
                            canBeUpdated
                    );
                    // The duplicate count and minutes are added to the arguments map after
                    // construction.
                    toVacResult.arguments.put("noOfDuplication", checkDuplicateResult.getNoOfDuplication());
                    toVacResult.arguments.put("minutesOfLastFound", checkDuplicateResult.getMinutesOfLastFound());
                    controller.navigate(toVacResult);
                }
            }
        }
        else {
            showInvalidResult(false);
        }
    }

    public final void showInvalidResult(boolean isBlacklisted)
    {
        // Auto-scan shows the revoked or not-usable text in red on this screen; otherwise it
        // navigates with the blacklist flag.
        if (isAutoScanMode()) {
            showResult(
                    false,
                    R.color.cross_red,
                    isBlacklisted ? getResources().getString(R.string.qr_code_revoked) : getResources().getString(R.string.qr_code_not_use),
                    R.color.cross_red,
                    null,
                    R.raw.fail,
                    AppParameters.MESSAGE_LONG_DURATION
            );
        } else {
            HashMap<String, Boolean> result = new HashMap<>();
            result.put("isBlackList", isBlacklisted);
            NavController controller = NavHostFragment.findNavController(CameraXFragment.this);
            Bundle bundle = new Bundle();
            // The map always holds the key just put, so the bundle gets isBlacklisted.
            bundle.putBoolean("isBlackList", result.containsKey("isBlackList") ? result.get("isBlackList") : false);
            controller.navigate(R.id.action_cameraXFragment_to_invalidResultFragment, bundle);
        }
    }

    public final void setProgressVisible(boolean show, String message) {
        // Also clears the label on every call.
        binding.progressBarWithText.rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) binding.progressBarWithText.firstView).setText("");
    }

    /**
     * Joins the masked number, the masked name and the expiry as day-month-year into one string
     * and hashes it with hashWithSalt.
     */
    public final String computeVacHash(QrCodeVac vacResponse) {
        String qrCodeNum = ScannerUtils.maskQrCode(vacResponse.getiNum());
        String name = ScannerUtils.maskName(vacResponse.getLabel1());
        String expiry = "";
        LocalDate date = vacResponse.getExpiryDate();
        // With no expiry date the result is an empty string instead of a hash, and callers send or
        // store that as it is.
        if (date == null) {
            return "";
        }
        expiry = date.toString("dd-MM-yyyy");
        String singleString = qrCodeNum + name + expiry;
        return ScannerUtils.hashWithSalt(singleString);
    }

    public final void showResult(boolean valid, int statusTextColor, String statusText, int detailTextColor, String detailText, int resultSound, int closeDelay) {
        // Always uses the plain rounded background; callers that need a coloured one call
        // showResultView.
        Drawable roundedCornerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner);
        showResultView(valid, statusTextColor, statusText, detailTextColor, detailText, closeDelay, roundedCornerDrawable);
    }

    public final void showResultView(final boolean valid, int statusTextColor, String statusText, int detailTextColor, String detailText, final int closeDelay, final Drawable backgroundDrawable) {
        // Both branches set the same text views; they differ in icon, sound preference and sound
        // file.
        if (valid) {
            binding.resultIcon.setImageResource(R.drawable.icon_verify_success);
            binding.resultText.setTextColor(ContextCompat.getColor(getActivity(), statusTextColor));
            binding.resultText.setText(statusText);
            binding.resultArea.setBackground(backgroundDrawable);
            // A null detail text hides the second line and clears it so earlier text does not
            // show.
            if (detailText != null) {
                binding.resultText2.setTextColor(ContextCompat.getColor(getActivity(), detailTextColor));
                binding.resultText2.setText(detailText);
                binding.resultText2.setVisibility(View.VISIBLE);
            } else {
                binding.resultText2.setText("");
                binding.resultText2.setVisibility(View.GONE);
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            // The success sound plays only when enableSoundSuccess is on; it defaults to off.
            if (prefs.getBoolean("enableSoundSuccess", false)) {
                MediaPlayer success = MediaPlayer.create(Realm.getApplicationContext(), R.raw.success);
                success.setOnCompletionListener(new MediaReleaseListenerAlt(success));
                success.start();
            }
        } else {
            binding.resultIcon.setImageResource(R.drawable.icon_verify_fail);
            binding.resultText.setTextColor(ContextCompat.getColor(getActivity(), statusTextColor));
            binding.resultText.setText(statusText);
            binding.resultArea.setBackground(backgroundDrawable);
            if (detailText != null) {
                binding.resultText2.setTextColor(ContextCompat.getColor(getActivity(), detailTextColor));
                binding.resultText2.setText(detailText);
                binding.resultText2.setVisibility(View.VISIBLE);
            } else {
                binding.resultText2.setText("");
                binding.resultText2.setVisibility(View.GONE);
            }

            // The fail sound has its own preference, enableSoundFail, also off by default.
            if (PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("enableSoundFail", false)) {
                MediaPlayer fail = MediaPlayer.create(Realm.getApplicationContext(), R.raw.fail);
                fail.setOnCompletionListener(new MediaReleaseListener(fail));
                fail.start();
            }
        }

        // Shown only after its contents are set, so the panel never appears with the previous
        // result.
        binding.resultArea.setVisibility(View.VISIBLE);

        Handler handler = new Handler(Looper.getMainLooper());
        // postDelayed takes milliseconds, so CameraUiTask runs on the main thread closeDelay
        // milliseconds after the result appears.
        handler.postDelayed(
                new CameraUiTask(this, 1), closeDelay);
    }

    public final String buildQrPayload(QrCodeVac vacResponse) {
        // Builds eleven "|"-separated fields: time with zone offset, hashed masked name, hashed
        // masked number, vacRef, expiry, three dose-date slots, prefix2, QR version, then "001"
        // when either special indicator equals "001" and otherwise an empty field. Expiry needs no
        // separator after it because getDoseDateSlots starts each slot with "|". Both special
        // indicators must be non-null.
        return (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z"))
                .format(
                        new Date()
                ) + "|"
                + ScannerUtils.hashWithSalt(ScannerUtils.maskName(vacResponse.getLabel1())) + "|"
                + ScannerUtils.hashWithSalt(ScannerUtils.maskQrCode(vacResponse.getiNum())) + "|"
                + vacResponse.getVacRef() + "|"
                + getLocalDateString(vacResponse.getExpiryDate())
                + getDoseDateSlots(vacResponse) + "|"
                + vacResponse.getPrefix2() + "|"
                + vacResponse.getQrCodeVersion() + "|"
                + ( // special indicator
                        vacResponse.getSpecialIndicator1().equals("001")
                                || vacResponse.getSpecialIndicator2().equals("001") ?
                                "001" : "");
    }

    /**
     * Always yields exactly three "|"-prefixed slots, sorted by DateOrderComparator.naturalOrder.
     * Missing dates leave empty slots; two dates give "|d1|d2|".
     */
    private String getDoseDateSlots(QrCodeVac vacResponse) {
        ArrayList<LocalDate> dates = new ArrayList<LocalDate>();
        if (vacResponse.getLastDoseDate() != null) dates.add(vacResponse.getLastDoseDate());
        if (vacResponse.getSecondLastDoseDate() != null) dates.add(vacResponse.getSecondLastDoseDate());
        if (vacResponse.getThirdLastDoseDate() != null) dates.add(vacResponse.getThirdLastDoseDate());

        Collections.sort(dates, DateOrderComparator.naturalOrder);

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < 3; i++) {
            builder.append("|");
            if (dates.size() > i) {
                builder.append(getLocalDateString(dates.get(i)));
            }
        }
        return builder.toString();
    }

    private String getLocalDateString(LocalDate date) {
        // A null date gives an empty field instead of failing.
        if (date == null) {
            return "";
        }
        return date.toString("dd-MM-yyyy");
    }

    public final long nextScanId() {
        // Largest ScanLog id plus 1: a largest id of 41 gives 42, and an empty table gives 1; a
        // Realm error is printed and also returns 1.
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            Number max = realm.where(ScanLog.class).max("id");
            // intValue narrows the maximum to int before 1 is added.
            return (max != null ? max.intValue() + 1 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }


    @Override
    public void onStop() {
        // Releases the camera whenever the fragment stops; onResume starts the preview again.
        if (codeScanner != null) {
            codeScanner.releaseResources();
        }
        super.onStop();
    }

    /**
     * Sends every stored log that is violated and not yet reported as one batch, and after HTTP
     * 200 writes them back marked reported with this batch time.
     */
    public final void uploadPendingViolations() {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            RealmQuery query = realm.where(ScanLog.class);
            // These names must match the ScanLog Realm field names, or the query throws and the
            // exception is only printed.
            query.equalTo("isViolated", true);
            query.equalTo("isReported", false);
            RealmResults results = query.findAll();

            // With no pending logs no request is sent.
            if (results.size() != 0) {
                Date logTime = new Date();
                ViolationLog violationLog = new ViolationLog();
                violationLog.setSubmitTime(logTime.getTime());

                ArrayList<ViolationLogDetail> alerts = new ArrayList<>();
                List<ScanLog> scanLogsList = new ArrayList<>();
                Iterator iter = results.iterator();
                while (iter.hasNext()) {
                    ScanLog scanLog = (ScanLog) iter.next();
                    // Alerts are rebuilt from the stored fields; the stored encrypted payload is
                    // reused rather than encrypted again.
                    ViolationLogDetail alert = new ViolationLogDetail();
                    alert.setEncryptedAesKey(scanLog.getEncryptedAes());
                    alert.setIv(scanLog.getIv());
                    alert.setEncryptedData(scanLog.getEncryptedData());
                    if (scanLog.getCreatedAt() != null) {
                        alert.setLogTime(scanLog.getCreatedAt().getTime());
                    }
                    if (scanLog.getCheckedAt() != null) {
                        alert.setCheckTime(scanLog.getCheckedAt().getTime());
                    }
                    alert.setColor(scanLog.getColor());
                    // Every log here is violated, so pass is always false.
                    alert.setPass(!scanLog.isViolated());
                    alert.setCheckColor(scanLog.getCheckedColor());
                    alert.setYellowCodeAllowed(scanLog.isYellowCodeAllowed());
                    alert.setSpecialIndicator(scanLog.getSpecialIndicator());
                    alert.setViolationHash(scanLog.getViolationHash());
                    alert.setDownloadDate(scanLog.getDownloadDate());
                    alerts.add(alert);

                    // Plain copies are built while the realm is open because the managed results
                    // become unusable once the try block closes it, which happens before the
                    // callback runs.
                    ScanLog reportedLog = new ScanLog();
                    reportedLog.setId(scanLog.getId());
                    reportedLog.setCreatedAt(scanLog.getCreatedAt());
                    reportedLog.setExpiredAt(scanLog.getExpiredAt());
                    reportedLog.setEncryptedData(scanLog.getEncryptedData());
                    reportedLog.setEncryptedAes(scanLog.getEncryptedAes());
                    reportedLog.setIv(scanLog.getIv());
                    reportedLog.setDigitalSignature(scanLog.getDigitalSignature());
                    reportedLog.setColor(scanLog.getColor());
                    reportedLog.setOnline(scanLog.isOnline());
                    reportedLog.setViolated(scanLog.isViolated());
                    reportedLog.setReported(true);
                    reportedLog.setCheckedColor(scanLog.getCheckedColor());
                    reportedLog.setCheckedAt(scanLog.getCheckedAt());
                    // reportedAt is the batch submit time, not the time of the reply.
                    reportedLog.setReportedAt(logTime);
                    reportedLog.setYellowCodeAllowed(scanLog.isYellowCodeAllowed());
                    reportedLog.setSpecialIndicator(scanLog.getSpecialIndicator());
                    reportedLog.setViolationHash(scanLog.getViolationHash());
                    reportedLog.setDownloadDate(scanLog.getDownloadDate());
                    reportedLog.setBlacklist(scanLog.isBlacklist());
                    scanLogsList.add(reportedLog);

                }
                violationLog.setAlerts(alerts);

                // Signed the same way as a single report in reportViolation.
                String deviceSeq = prefs.getString("deviceSeq", "");
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.disableHtmlEscaping();
                String vhash = ScannerUtils.sha256Hex(deviceSeq + gsonBuilder.create().toJson(violationLog));

                // Uses the DEFAULT timeouts, not the SHORT ones of the per-scan calls.
                ApiClientFactory.buildApi("https://vc.evt.gov.hk/api/", vhash, deviceSeq, AppParameters.DEFAULT_CONNECTION_TIMEOUT, AppParameters.DEFAULT_READ_TIMEOUT, AppParameters.DEFAULT_WRITE_TIMEOUT, "")
                        .reportViolation(violationLog).enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only status 200 marks the logs reported; otherwise they stay pending and
                        // a later onCreate with the option set sends them again.
                        if (response.code() == 200) {
                            try (Realm updateRealm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                                // The copies keep their original ids.
                                updateRealm.executeTransaction(new InsertListTransaction(scanLogsList));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed request changes nothing, so the logs stay pending.
                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
