/*
 * Handles a scan on the UI thread in one of four flows, chosen by kind, each expecting a specific
 * fragment type and payload. Kind 0 turns decoded QR text into a QrCode. It keeps the code only if
 * one of the embedded EC public keys verifies its signature and that signature is on neither
 * blacklist. It then sends EVT codes to a result screen or a not-usable message, and every other
 * schema to CameraXFragment.onCodeScanned. Kind 1 toasts a camera error, kind 2 lists recent
 * scan-log times stored for a code's signature, and any other kind stores a scanned venue's code
 * and name.
 */
package app.scan;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.MainTask;
import app.ui.DelayedTask;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.google.zxing.Result;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;
import androidx.core.content.ContextCompat;
import app.util.StringUtils;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.solvalia.covidresultqrscanner.constant.PreInstalledBlackList;
import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;
import hk.gov.solvalia.covidresultqrscanner.model.BlackList;
import hk.gov.solvalia.covidresultqrscanner.model.LHSCode;
import hk.gov.solvalia.covidresultqrscanner.model.QrCode;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeEvt;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.joda.time.LocalDateTime;

/**
 * Kind, target and payload are fixed at construction; a target or payload of the wrong type for
 * the kind fails with ClassCastException when run.
 */
public final class ScanResultTask implements Runnable {

     public final int kind;
     public final Object payload;
     public final Fragment target;

    public ScanResultTask(Fragment target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraXFragment cameraXFragment = (CameraXFragment) target;
                Result scanPayload = (Result) payload;
                Objects.requireNonNull(cameraXFragment);
                String text = scanPayload.getText();
                // Read once, so every QrCodeVac schema is built against the same reference time
                // for this scan.
                LocalDateTime now = LocalDateTime.now();
                QrCode qrCode = null;
                // The pipe is escaped because split takes a regex, and trailing empty fields are
                // dropped. Text with fewer than three fields skips parsing and verification and
                // ends in showInvalidResult(false). For example, "A|VAC|B" gives fields[1] =
                // "VAC".
                String[] fields = text.split("\\|");
                if (fields.length >= 3) {
                    try {
                        // The second field picks the schema. An unknown tag leaves qrCode null,
                        // and any constructor exception also sets it to null; both end in the
                        // invalid result.
                        switch (fields[1]) {
                            case "EVT":
                                qrCode = new QrCodeEvt(QrCodeSchemaVersion.EVT, fields);
                                break;
                            case "VAC":
                                qrCode = new QrCodeVac(QrCodeSchemaVersion.VAC, fields, now);
                                break;
                            case "MEC":
                                qrCode = new QrCodeVac(QrCodeSchemaVersion.MEC, fields, now);
                                break;
                            case "RCY":
                                qrCode = new QrCodeVac(QrCodeSchemaVersion.RCY, fields, now);
                                break;
                            case "PVP":
                                qrCode = new QrCodeVac(QrCodeSchemaVersion.PVP, fields, now);
                                break;
                            case "TVP":
                                qrCode = new QrCodeVac(QrCodeSchemaVersion.TVP, fields, now);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        qrCode = null;
                    }
                    if (qrCode != null) {
                        // Builds a masked copy of each field; the result is not used
                        for (String part : fields) {
                            String masked = "";
                            for (int i = 0; i < part.length(); i++) {
                                masked = StringUtils.concat(masked, "0");
                            }
                        }
                        // Both values come from the parsed code and are checked against each key
                        // in turn.
                        String digitalSignature = qrCode.getDigitalSignature();
                        String stringToBeSigned = qrCode.getStringToBeSigned();
                        // Each entry is a Base64 X.509-encoded EC public key; they are tried in
                        // array order, and the first one that verifies ends the search.
                        String[] publicKeys = {"MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAErPNELrvyZHvKtCcwIjBRsWItljAosuGsBEG+AjNY0PztjCQffvGm/b38JvXsccFa1s3JVN9id2dXFqxjJ9OtTQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEUdJqAgeDKzIok/1f36KXAro6TNsCZLS8gSyVAkcAE+w9fDxgsaELkLdGIYqFUUOTg3LBPqmYufwVsgllr3hZzQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAErPNELrvyZHvKtCcwIjBRsWItljAosuGsBEG+AjNY0PztjCQffvGm/b38JvXsccFa1s3JVN9id2dXFqxjJ9OtTQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEOBxm8jQVg9VN5yGUj7bkvsor73k4r1AvNs2EoXiDYVVQCChFkDKhASMIaqMSbf5H73ub8WT3A+3mn/mnZPqbtQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAErO8N4+4Z18Fj2Qeo/w90ybG79YaZzY5AJlOIUn7TtVXuNNTo85f5ofhk5saORUPtrijnENgyxoBkzJyL9UXadQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvTqacaL5XobDH5Qa6I4SmQORnIiDZylaixgFJvBKknoyj5LTHP2XSFs5dhA5TfwzegrKa8XaQtvk5nuRHxhdmw==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEuEBdw3CI7jccWMJbKTQFPBES3GbbAvT5eI40ceLE2h0mvBeuVjVmKEUuLY/ZtWt3yRAKD01ufaOEU3nwnmrZdQ==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEQ15gHB2AGUL1Uflxb1yz231JkLbvZBEXk+h77UMphjt6/fgJhe9UWR22qcEwB8pUhw2UdzYe0sATxh3vTRbg8g==", "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEYJ7SEqMD1ibRjNqeISiB9F9ExKdUCFXjFznZ68w/VfNF00rtG5RkUbQzu60TVcTOTZnoG5PmJfQzIWz26LoV7g=="};
                        boolean verified;
                        int keyIndex = 0;
                        // Exits with verified true on the first key that verifies, or false once
                        // every key has been tried.
                        while (true) {
                            if (keyIndex >= publicKeys.length) {
                                verified = false;
                                break;
                            }
                            String publicKey = publicKeys[keyIndex];
                            try {
                                // Verifies SHA256withECDSA over the UTF-8 bytes of the signed
                                // string. A key that fails to parse or a verify that throws counts
                                // as no match, and the next key is tried.
                                Signature signature = Signature.getInstance("SHA256withECDSA");
                                KeyFactory keyFactory = KeyFactory.getInstance("EC");
                                // NO_WRAP decoding matches a single-line Base64 string; a key or
                                // signature that does not decode throws into the per-key catch.
                                signature.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
                                signature.update(stringToBeSigned.getBytes("UTF-8"));
                                if (signature.verify(Base64.decode(digitalSignature, Base64.NO_WRAP))) {
                                    verified = true;
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                            keyIndex++;
                        }
                        // A code signed by none of the known keys is treated as invalid
                        if (!verified) {
                            qrCode = null;
                        }
                    }
                }
                // A non-null code here has parsed and passed signature verification.
                if (qrCode != null) {
                    String scannedSignature = qrCode.getDigitalSignature();
                    boolean blacklisted = false;
                    // The built-in list is checked first; a match skips the database lookup.
                    for (String listedSignature : PreInstalledBlackList.digitalSignatures) {
                        if (scannedSignature.equals(listedSignature)) {
                            blacklisted = true;
                            break;
                        }
                    }
                    if (!blacklisted) {
                        try {
                            // Any Exception while opening or querying the Realm is printed, and
                            // the code then counts as not blacklisted, so scanning still goes on
                            // without the stored list.
                            Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig());
                            try {
                                RealmQuery query = realm.where(BlackList.class);
                                query.equalTo("digitalSignature", scannedSignature);
                                if (query.findFirst() != null) {
                                    blacklisted = true;
                                }
                            } catch (Throwable failure) {
                                if (realm != null) {
                                    try {
                                        realm.close();
                                    } catch (Throwable suppressed) {
                                        failure.addSuppressed(suppressed);
                                    }
                                }
                                throw failure;
                            }
                            realm.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (blacklisted) {
                        // Blacklisted codes pass true, while codes that fail parsing, verification
                        // or handling pass false below.
                        cameraXFragment.showInvalidResult(true);
                        return;
                    }
                    try {
                        if (qrCode.getSchemaVersion() == QrCodeSchemaVersion.EVT) {
                            QrCodeEvt qrCodeEvt = (QrCodeEvt) qrCode;
                            // In auto-scan mode an EVT code is not opened; a red not-usable
                            // message with the fail sound is shown for the short message duration
                            // instead.
                            if (cameraXFragment.isAutoScanMode()) {
                                cameraXFragment.showResult(false, R.color.cross_red, cameraXFragment.getResources().getString(R.string.qr_code_not_use), R.color.blue, null, R.raw.fail, AppParameters.MESSAGE_SHORT_DURATION);
                            } else {
                                String reportDate = qrCodeEvt.getReportDate();
                                // A null reportDate throws, and the catch below turns that into a
                                // logged error and the invalid result.
                                HashMap hashMap = new HashMap();
                                if (reportDate != null) {
                                    hashMap.put("reportDate", reportDate);
                                    NavController navController = NavHostFragment.findNavController(cameraXFragment);
                                    Bundle bundle = new Bundle();
                                    if (hashMap.containsKey("reportDate")) {
                                        bundle.putString("reportDate", (String) hashMap.get("reportDate"));
                                    }
                                    // The report date reaches the EVT result screen as a Bundle
                                    // string under "reportDate".
                                    navController.navigate(R.id.action_cameraXFragment_to_evtResultFragment, bundle);
                                } else {
                                    throw new IllegalArgumentException("Argument \"reportDate\" is marked as non-null but was passed a null value.");
                                }
                            }
                        } else {
                            // Every non-EVT schema goes here, and the return after it means only a
                            // thrown exception falls through to the invalid result.
                            cameraXFragment.onCodeScanned(qrCode);
                        }
                        return;
                    } catch (Exception e) {
                        Log.e("CODE_SCANNER", e.toString());
                    }
                }
                // Reached when the text did not parse, no key verified it, or handling threw.
                cameraXFragment.showInvalidResult(false);
                return;
            case 1:
                RegistrationScanFragment registrationScanFragment = (RegistrationScanFragment) target;
                Exception error = (Exception) payload;
                Toast.makeText(registrationScanFragment.getActivity(), registrationScanFragment.getString(R.string.camera_error, error.getMessage()), Toast.LENGTH_LONG).show();
                return;
            case 2:
                ScanCodeFragment scanCodeFragment = (ScanCodeFragment) target;
                Result logPayload = (Result) payload;
                scanCodeFragment.resetResultView();
                // Only the last field is matched against stored signatures; fewer than three
                // fields leaves the list empty and shows the no-result view.
                String[] parts = logPayload.getText().split("\\|");
                ArrayList<Date> scanDates = new ArrayList<>();
                if (parts.length >= 3) {
                    String lastPart = parts[parts.length - 1];
                    try {
                        Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig());
                        try {
                            RealmQuery query = realm.where(ScanLog.class);
                            query.equalTo("digitalSignature", lastPart);
                            // Newest id first, so the list shows entries in descending id order.
                            query.sort("id", Sort.DESCENDING);
                            RealmResults results = query.findAll();
                            if (results.size() > 0) {
                                // One instant is taken before the loop, so every log is compared
                                // against the same now.
                                Date date = new Date();
                                Iterator iterator = results.iterator();
                                while (iterator.hasNext()) {
                                    LocalDateTime createdAt = LocalDateTime.fromDateFields(((ScanLog) iterator.next()).getCreatedAt());
                                    LocalDateTime shifted = createdAt.plusMinutes(AppParameters.CHECK_LOG_LIMIT_MINUTES_INTERVAL);
                                    // Keeps a log only while now is earlier than createdAt plus
                                    // the limit interval. For example, with a 30-minute interval
                                    // at 10:00, a log from 09:45 is kept (10:00 − 10:15 < 0), and
                                    // one from 09:15 is dropped (10:00 − 09:45 > 0).
                                    if (date.getTime() - shifted.toDate().getTime() < 0L) {
                                        scanDates.add(createdAt.toDate());
                                    }
                                }
                            }
                        } catch (Throwable failure) {
                            if (realm != null) {
                                try {
                                    realm.close();
                                } catch (Throwable suppressed) {
                                    failure.addSuppressed(suppressed);
                                }
                            }
                            throw failure;
                        }
                        realm.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each date is formatted in the device's default time zone; a formatting failure
                // logs and drops only that entry.
                ArrayList formattedDates = new ArrayList();
                for (Date scanDate : scanDates) {
                    try {
                        formattedDates.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(scanDate));
                    } catch (Exception e) {
                        Log.e("CODE_SCANNER", e.toString());
                    }
                }
                // Any surviving entry shows the search-result header in black above the list; none
                // shows the no-result text in red and clears the list.
                if (formattedDates.size() > 0) {
                    String[] items = new String[formattedDates.size()];
                    formattedDates.toArray(items);
                    ArrayAdapter arrayAdapter = new ArrayAdapter(scanCodeFragment.getActivity(), R.layout.support_simple_spinner_dropdown_item, items);
                    scanCodeFragment.binding.firstView.setVisibility(View.VISIBLE);
                    ((TextView) scanCodeFragment.binding.firstView).setText(R.string.search_result);
                    ((TextView) scanCodeFragment.binding.firstView).setContentDescription(scanCodeFragment.getResources().getString(R.string.search_result));
                    ((TextView) scanCodeFragment.binding.firstView).setTextColor(ContextCompat.getColor(scanCodeFragment.getActivity(), R.color.black));
                    ((ListView) scanCodeFragment.binding.secondView).setAdapter(arrayAdapter);
                    Context context = scanCodeFragment.requireActivity();
                    // Sounds play only when the preference is set, defaulting to off; the listener
                    // is attached before start so it is in place when playback completes.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enableSoundSuccess", false)) {
                        MediaPlayer success = MediaPlayer.create(scanCodeFragment.getActivity(), R.raw.success);
                        success.setOnCompletionListener(new MediaReleaseListener(success));
                        success.start();
                    }
                } else {
                    scanCodeFragment.binding.firstView.setVisibility(View.VISIBLE);
                    ((TextView) scanCodeFragment.binding.firstView).setText(R.string.no_result);
                    ((TextView) scanCodeFragment.binding.firstView).setContentDescription(scanCodeFragment.getResources().getString(R.string.no_result));
                    ((TextView) scanCodeFragment.binding.firstView).setTextColor(ContextCompat.getColor(scanCodeFragment.getActivity(), R.color.cross_red));
                    ((ListView) scanCodeFragment.binding.secondView).setAdapter(null);
                    Context context = scanCodeFragment.requireActivity();
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enableSoundFail", false)) {
                        MediaPlayer fail = MediaPlayer.create(Realm.getApplicationContext(), R.raw.fail);
                        fail.setOnCompletionListener(new MediaReleaseListener(fail));
                        fail.start();
                    }
                }
                // Posted in both branches to the main looper, running 2 s after the result is
                // shown.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(scanCodeFragment, 3), 2000L);
                return;
            default:
                UploadScanFragment uploadScanFragment = (UploadScanFragment) target;
                Result venuePayload = (Result) payload;
                Objects.requireNonNull(uploadScanFragment);
                String venueText = venuePayload.getText();
                try {
                    LHSCode lhsCode = new LHSCode(venueText);
                    // EN uses the English name unless it is blank after trimming, and otherwise
                    // Chinese; other languages use Chinese unless it is blank, and otherwise
                    // English. For example, EN with nameEn " " gives nameZh. A null name throws
                    // into the catch.
                    String venueName = ((ScannerUtils.getLanguageCode().equals("EN") ? !lhsCode.getNameEn().trim().equals("") : lhsCode.getNameZh().trim().equals("")) ? lhsCode.getNameEn() : lhsCode.getNameZh()).trim();
                    // The view model keeps the name and code, and the back press returns to the
                    // screen that opened the scanner.
                    uploadScanFragment.viewModel.saveVenueName(venueName);
                    uploadScanFragment.viewModel.saveVenueCode(lhsCode.getVenueCode());
                    uploadScanFragment.getActivity().onBackPressed();
                } catch (Exception e) {
                    // Text that does not parse as an LHSCode, or a null name, shows an invalid-QR
                    // toast and posts MainTask after 2 s.
                    Log.e("CODE_SCANNER", e.toString());
                    Toast.makeText(uploadScanFragment.getActivity(), uploadScanFragment.getString(R.string.invalid_qr), Toast.LENGTH_LONG).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new MainTask(uploadScanFragment, 4), 2000L);
                }
                return;
        }
    }
}
