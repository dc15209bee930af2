package app.registration;

import androidx.fragment.app.m_2;

import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;

import app.scan.ScanErrorTask;
import app.scan.ScanResultTask;

import x2.n_2;

/**
 * kind picks the target in b(): 0 means RegistrationScanFragment, anything else means
 * ScanCodeFragment. The fragment must be of that type, or the cast throws.
 */
public final class FragmentUiCallback implements k1.e_2, k1.b_2 {
    public final m_2 fragment;
    public final int kind;

    public FragmentUiCallback(m_2 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Ignores kind and always casts to UploadScanFragment.
     */
    @Override
    public final void a(final Exception exception) {
        final UploadScanFragment uploadScanFragment = (UploadScanFragment) this.fragment;
        final int n = UploadScanFragment.DEFAULT_FLAG;
        uploadScanFragment.f0().runOnUiThread(new ScanErrorTask(uploadScanFragment, exception, 3));
    }

    @Override
    public final void b(final n_2 scanResult) {
        // Each branch posts its task with runOnUiThread, so the fragment is touched on the main
        // thread.
        switch (kind) {
            case 0:
                final RegistrationScanFragment registrationScanFragment = (RegistrationScanFragment) this.fragment;
                final int n = RegistrationScanFragment.DEFAULT_FLAG;
                registrationScanFragment.f0().runOnUiThread(new ScanErrorTask(registrationScanFragment, scanResult, 1));
                break;
            default: {
                final ScanCodeFragment scanCodeFragment = (ScanCodeFragment) this.fragment;
                final int n2 = ScanCodeFragment.NO_FLAGS;
                scanCodeFragment.f0().runOnUiThread(new ScanResultTask(scanCodeFragment, scanResult, 2));
                break;
            }
        }
    }
}
