/*
 * Hands the code scanner's decode and error callbacks to a fragment, running the follow-up task on
 * that fragment's activity UI thread. Decoded results always go to an UploadScanFragment as a
 * ScanResultTask with code 3. Errors are routed by kind to one of three fragment types, each with
 * its own numeric code.
 */
package app.scan;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.zxing.Result;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;

public final class FragmentCallback implements DecodeCallback, ErrorCallback  {
    public final androidx.fragment.app.Fragment fragment;
    // Selects which fragment type this callback was created for
    public final int kind;

    public FragmentCallback(androidx.fragment.app.Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onDecoded(final Result result) {
        // Whatever kind is, this requires the wrapped fragment to be an UploadScanFragment
        // attached to an activity, because requireActivity throws when it is not.
        final UploadScanFragment uploadScanFragment = (UploadScanFragment) this.fragment;
        uploadScanFragment.requireActivity().runOnUiThread(new ScanResultTask(uploadScanFragment, result, 3));
    }

    @Override
    public final void onError(final Exception exception) {
        // Kind 0 expects a CameraXFragment and kind 1 a RegistrationScanFragment. Any other value,
        // 2 for example, treats the fragment as a ScanCodeFragment. The fragment must match its
        // kind or the cast throws ClassCastException.
        switch (this.kind) {
            default:
                final ScanCodeFragment scanCodeFragment = (ScanCodeFragment) this.fragment;
                scanCodeFragment.requireActivity().runOnUiThread(new ScanErrorTask(scanCodeFragment, exception, 2));
                break;
            case 1:
                final RegistrationScanFragment registrationScanFragment = (RegistrationScanFragment) this.fragment;
                // For kind 1 the exception is passed to a ScanResultTask rather than a
                // ScanErrorTask, with code 1.
                registrationScanFragment.requireActivity().runOnUiThread(new ScanResultTask(registrationScanFragment, exception, 1));
                break;
            case 0:
                final CameraXFragment cameraXFragment = (CameraXFragment) this.fragment;
                cameraXFragment.requireActivity().runOnUiThread(new ScanErrorTask(cameraXFragment, exception, 0));
                break;
        }
    }
}
