/*
 * Handles camera errors and registration venue scans on a fragment. Kind chooses which fragment
 * type target is cast to and what payload holds. Kinds 0, 2 and any other value show a long
 * camera-error toast built from the exception's message, on the camera, scan-code and upload
 * screens in that order. Kind 1 parses the scanned text as an LHSCode and navigates from the
 * registration scan screen to the registration form, passing the venue code and a name chosen by
 * app language. A target or payload of the wrong type for its kind fails with ClassCastException
 * when run.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.ui.DelayedTask;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.model.LHSCode;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.Objects;

import com.google.zxing.Result;
import app.scanner.ScannerUtils;
import app.registration.ActionRegistrationScanFragmentToRegistrationFormFragment;

public final class ScanErrorTask implements Runnable {

     public final int kind;
     public final Object payload;
     /**
      * Held as a plain Fragment and cast per kind, so one task type serves all four screens.
      */
     public final Fragment target;

    public ScanErrorTask(Fragment target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraXFragment cameraXFragment = (CameraXFragment) target;
                Exception cameraError = (Exception) payload;
                // The message is put into the camera_error string; an exception with no message
                // inserts null.
                Toast.makeText(cameraXFragment.getActivity(), cameraXFragment.getString(R.string.camera_error, cameraError.getMessage()), Toast.LENGTH_LONG).show();
                return;
            case 1:
                RegistrationScanFragment registrationScanFragment = (RegistrationScanFragment) target;
                Result scanPayload = (Result) payload;
                Objects.requireNonNull(registrationScanFragment);
                // The LHSCode constructor decides whether this text is a valid venue code;
                // rejection throws into the outer catch.
                String text = scanPayload.getText();
                try {
                    LHSCode lhsCode = new LHSCode(text);
                    String nameZh = lhsCode.getNameZh();
                    String nameEn = lhsCode.getNameEn();
                    // A null name throws on trim() and becomes the empty string, so a missing name
                    // in one language does not block the other.
                    try {
                        nameZh = nameZh.trim();
                    } catch (Exception e) {
                        nameZh = "";
                    }
                    try {
                        nameEn = nameEn.trim();
                    } catch (Exception e) {
                        nameEn = "";
                    }
                    // With language EN, the English name is used unless it is empty, and then the
                    // Chinese one; otherwise the Chinese name is used unless it is empty, and then
                    // the English one. For example, EN with nameEn null and nameZh set gives
                    // nameZh; when both are empty the name is empty.
                    String venueName = ScannerUtils.getLanguageCode().equals("EN") ? nameEn.equals("") ? nameZh : nameEn : nameZh.equals("") ? nameEn : nameZh;
                    // The form receives the parsed venue code and the chosen name; a throw from
                    // navigate also lands in the catch below.
                    ActionRegistrationScanFragmentToRegistrationFormFragment toForm = new ActionRegistrationScanFragmentToRegistrationFormFragment(lhsCode.getVenueCode(), venueName);
                    NavHostFragment.findNavController(registrationScanFragment).navigate(toForm);
                } catch (Exception e) {
                    // A parse or navigation failure shows an invalid-QR toast, then posts DelayedTask
                    // after 2 s.
                    Log.e("CODE_SCANNER", e.toString());
                    Toast.makeText(registrationScanFragment.getActivity(), registrationScanFragment.getString(R.string.invalid_qr), Toast.LENGTH_LONG).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(registrationScanFragment, 2), 2000L);
                }
                return;
            case 2:
                ScanCodeFragment scanCodeFragment = (ScanCodeFragment) target;
                Exception scanError = (Exception) payload;
                Toast.makeText(scanCodeFragment.getActivity(), scanCodeFragment.getString(R.string.camera_error, scanError.getMessage()), Toast.LENGTH_LONG).show();
                return;
            // Every kind other than 0, 1 or 2 is treated as an upload-screen camera error.
            default:
                UploadScanFragment uploadScanFragment = (UploadScanFragment) target;
                Exception uploadError = (Exception) payload;
                Toast.makeText(uploadScanFragment.getActivity(), uploadScanFragment.getString(R.string.camera_error, uploadError.getMessage()), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
