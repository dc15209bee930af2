/*
 * Bridges the code scanner's decode and error callbacks to work on fragment screens. Each callback
 * casts the stored fragment to the screen type it expects. It then posts a task built from that
 * fragment and the scan result or exception to the activity's main thread through runOnUiThread.
 */
package app.registration;

import androidx.fragment.app.Fragment;

import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;

import app.scan.ScanErrorTask;
import app.scan.ScanResultTask;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.zxing.Result;

/**
 * kind picks the target in onDecoded(): 0 means RegistrationScanFragment, anything else means
 * ScanCodeFragment. The fragment must be of that type, or the cast throws.
 */
public final class FragmentUiCallback implements DecodeCallback, ErrorCallback {
    /**
     * Cast only when a callback fires, so a mismatched fragment type fails at that point, not at
     * construction.
     */
    public final Fragment fragment;
    public final int kind;

    public FragmentUiCallback(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onError(final Exception exception) {
        // Ignores kind: the fragment must be an UploadScanFragment whenever an error is reported,
        // or this cast throws ClassCastException.
        final UploadScanFragment uploadScanFragment = (UploadScanFragment) this.fragment;
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the callback arrives.
        uploadScanFragment.requireActivity().runOnUiThread(new ScanErrorTask(uploadScanFragment, exception, 3));
    }

    @Override
    public final void onDecoded(final Result scanResult) {
        switch (kind) {
            case 0:
                final RegistrationScanFragment registrationScanFragment = (RegistrationScanFragment) this.fragment;
                registrationScanFragment.requireActivity().runOnUiThread(new ScanErrorTask(registrationScanFragment, scanResult, 1));
                break;
            default: {
                final ScanCodeFragment scanCodeFragment = (ScanCodeFragment) this.fragment;
                scanCodeFragment.requireActivity().runOnUiThread(new ScanResultTask(scanCodeFragment, scanResult, 2));
                break;
            }
        }
    }
}
