package result;

import android.os.Bundle;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

/** Arguments of the exemption result screen: vacCase and isDuplicated. */
public final class QrResultStateHolder {
    private final Bundle bundle;

    private QrResultStateHolder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static QrResultStateHolder fromBundle(Bundle bundle) {
        bundle.setClassLoader(QrResultStateHolder.class.getClassLoader());
        return new QrResultStateHolder(bundle);
    }

    public VacCase getVacCase() {
        return (VacCase) bundle.getSerializable("vacCase");
    }

    /** A duplicated scan plays the fail sound. */
    public boolean playsFailSound() {
        return bundle.getBoolean("isDuplicated");
    }
}
