/*
 * Plain in-memory value, not a RealmObject, so Realm does not persist it; it pairs a vaccine code
 * with its dose settings.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

public class Vaccine {
    public String vaccineCode;
    public boolean isLocalDose;
    public int requiredDose;
    public boolean fvAs3Dose;

    /**
     * Stores the arguments as given, without checks, so a zero or negative requiredDose or a null
     * code is kept; the fields are public and non-final, so they can change after construction.
     */
    public Vaccine(String vaccineCode, boolean isLocalDose, int requiredDose, boolean fvAs3Dose) {
        this.vaccineCode = vaccineCode;
        this.isLocalDose = isLocalDose;
        this.requiredDose = requiredDose;
        this.fvAs3Dose = fvAs3Dose;
    }

    public int getRequiredDose() {
        return requiredDose;
    }

    public boolean isLocalDose() {
        return isLocalDose;
    }

    public String getVaccineCode() {
        return vaccineCode;
    }

    public boolean isFvAs3Dose() {
        return fvAs3Dose;
    }

    @Override
    public String toString() {
        return "Vaccine{" +
                "vaccineCode='" + vaccineCode + '\'' +
                ", isLocalDose=" + isLocalDose +
                ", requiredDose=" + requiredDose +
                ", fvAs3Dose=" + fvAs3Dose +
                '}';
    }
}
