package result;

import android.os.Bundle;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

/** Arguments of the vaccine pass result screen, under the keys CameraXToVacResultDirections puts. */
public final class VacResultFragmentArgs {
    private final Bundle bundle;

    private VacResultFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public static VacResultFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(VacResultFragmentArgs.class.getClassLoader());
        return new VacResultFragmentArgs(bundle);
    }

    public VacCase getVacCase() {
        return (VacCase) bundle.getSerializable("vacCase");
    }

    public String getColor() {
        return bundle.getString("color");
    }

    public boolean isViolated() {
        return bundle.getBoolean("isViolated");
    }

    public boolean isWrongColor() {
        return bundle.getBoolean("isWrongColor");
    }

    /** Whether the code was scanned before within the window. */
    public boolean isDuplicated() {
        return bundle.getBoolean("isDuplicated");
    }

    /** The number of scans in the window. */
    public int getNoOfDuplication() {
        return bundle.getInt("noOfDuplication");
    }

    /** The length of the window in minutes. */
    public int getMinutesOfLastFound() {
        return bundle.getInt("minutesOfLastFound");
    }
}
