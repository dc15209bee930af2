package app.scan;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.zxing.Result;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;

/**
 * Callback for scan work. kind decides which fragment type the stored fragment is cast to, so a
 * kind that does not match the fragment throws ClassCastException.
 */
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
        final UploadScanFragment fragment = (UploadScanFragment) this.fragment;
        fragment.requireActivity().runOnUiThread(new ScanResultTask(fragment, result, 3));
    }

    @Override
    public final void onError(final Exception exception) {
        // kind 0 is CameraXFragment, 1 is RegistrationScanFragment, and any other value is
        // ScanCodeFragment. Each handler is posted through runOnUiThread.
        switch (this.kind) {
            default:
                final ScanCodeFragment fragment2 = (ScanCodeFragment) this.fragment;
                fragment2.requireActivity().runOnUiThread(new ScanErrorTask(fragment2, exception, 2));
                break;
            case 1:
                final RegistrationScanFragment fragment3 = (RegistrationScanFragment) this.fragment;
                fragment3.requireActivity().runOnUiThread(new ScanResultTask(fragment3, exception, 1));
                break;
            case 0:
                final CameraXFragment fragment4 = (CameraXFragment) this.fragment;
                fragment4.requireActivity().runOnUiThread(new ScanErrorTask(fragment4, exception, 0));
                break;
        }
    }
}
