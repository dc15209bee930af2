/*
 * Holds the outcome of a duplicate check: how many duplicates were found, minutes since the last
 * one, and a flag. It carries no logic, and the no-argument constructor starts it at zero, zero
 * and false, which is the "not duplicated" state.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

public class CheckDuplicateResult {

    private int noOfDuplication;
    private int minutesOfLastFound;
    private boolean isDuplicated;

    public CheckDuplicateResult() {
        noOfDuplication = 0;
        minutesOfLastFound = 0;
        isDuplicated = false;
    }

    /**
     * Stores the three values as given, with no check that the count and the flag agree, for
     * example a count of 3 with isDuplicated false.
     */
    public CheckDuplicateResult(int noOfDuplication, int minutesOfLastFound, boolean isDuplicated) {
        this.noOfDuplication = noOfDuplication;
        this.minutesOfLastFound = minutesOfLastFound;
        this.isDuplicated = isDuplicated;
    }

    public int getMinutesOfLastFound() {
        return minutesOfLastFound;
    }

    public int getNoOfDuplication() {
        return noOfDuplication;
    }

    public boolean isDuplicated() {
        return isDuplicated;
    }

    public void setDuplicated(boolean duplicated) {
        isDuplicated = duplicated;
    }

    public void setMinutesOfLastFound(int minutesOfLastFound) {
        this.minutesOfLastFound = minutesOfLastFound;
    }

    public void setNoOfDuplication(int noOfDuplication) {
        this.noOfDuplication = noOfDuplication;
    }
}
