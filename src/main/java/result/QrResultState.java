package result;

import android.os.Bundle;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

/** Arguments of the vaccine pass result screen, under the keys CameraXToVacResultDirections puts. */
public final class QrResultState {
    private final Bundle bundle;

    private QrResultState(Bundle bundle) {
        this.bundle = bundle;
    }

    public static QrResultState fromBundle(Bundle bundle) {
        bundle.setClassLoader(QrResultState.class.getClassLoader());
        return new QrResultState(bundle);
    }

    public VacCase getVacCase() {
        return (VacCase) bundle.getSerializable("vacCase");
    }

    public String getColorCode() {
        return bundle.getString("color");
    }

    public boolean isDenied() {
        return bundle.getBoolean("isViolated");
    }

    public boolean requiresUpdate() {
        return bundle.getBoolean("isWrongColor");
    }

    /** Whether the code was scanned before within the window (isDuplicated). */
    public boolean hasDuration() {
        return bundle.getBoolean("isDuplicated");
    }

    /** The number of scans in the window (noOfDuplication). */
    public int getDays() {
        return bundle.getInt("noOfDuplication");
    }

    /** The length of the window in minutes (minutesOfLastFound). */
    public int getHours() {
        return bundle.getInt("minutesOfLastFound");
    }
}
