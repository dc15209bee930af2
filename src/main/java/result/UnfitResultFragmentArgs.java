package result;

import android.os.Bundle;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

/** Arguments of the exemption result screen: vacCase and isDuplicated. */
public final class UnfitResultFragmentArgs {
    private final Bundle bundle;

    private UnfitResultFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public static UnfitResultFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(UnfitResultFragmentArgs.class.getClassLoader());
        return new UnfitResultFragmentArgs(bundle);
    }

    public VacCase getVacCase() {
        return (VacCase) bundle.getSerializable("vacCase");
    }

    /** Whether the code was scanned before within the window; such a scan plays the fail sound. */
    public boolean isDuplicated() {
        return bundle.getBoolean("isDuplicated");
    }
}
