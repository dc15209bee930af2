/*
 * Turns the records of a vaccination QR code into named fields and decides which VacCase the
 * holder gets. The constructor reads the record array by position and derives the earliest dose
 * date, the birth date, the dose sequence and the color. It passes the signature and the signed
 * text to the QrCode base class and computes the holder's age against the supplied clock.
 * checkVacCase then rejects future dose dates, disallowed colors and expiring indicator cases.
 * Otherwise it picks one rule set by age and by comparing today with phase4Start and phase5Start.
 * All rule methods share the same derived state: sorted dose dates, the effective dose count,
 * per-name dose counts and a last-dose window in days.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import app.scanner.Age;

import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class QrCodeVac extends QrCode {

    /**
     * These codes are compared with specialIndicator1, and RECOVERY_IND also with
     * specialIndicator2. The four codes after RECOVERY_IND send checkVacCase into its expiry-date
     * branch, while RECOVERY_IND selects the recovery rule methods.
     */
    public static final String RECOVERY_IND = "001";
    public static final String MEC_IND = "002";
    public static final String RCY_IND = "003";
    public static final String PVP_IND = "007";
    public static final String TVP_IND = "008";

    // 30th Sep 2022
    public final LocalDate phase4Start = DateUtils.parseDate("30-09-2022");
    // 30th Nov 2022
    public final LocalDate phase5Start = DateUtils.parseDate("30-11-2022");

    /**
     * These are day allowances after a birthday: an age of exactly 5, 12 or 18 years with
     * mAge.days at or under the buffer still counts as the younger band. The 210-day
     * AGE_12_NEW_BUFFER is used only by the phase 4 and phase 5 rules.
     */
    public final int AGE_5_BUFFER = 90; // 3 months
    public final int AGE_12_BUFFER = 90; // 3 months
    public final int AGE_12_NEW_BUFFER = 210; // 7 months
    public final int AGE_18_BUFFER = 90; // 3 months
    /**
     * These are windows in days for isLastDoseDateWithinGracePeriod, with a month counted as 30
     * days, so MONTHS_3 is 90, MONTHS_5 is 150 and MONTHS_6 is 180.
     */
    public final int MONTHS_3 = 3 * 30;
    public final int MONTHS_4 = 4 * 30;
    public final int MONTHS_5 = 5 * 30;
    public final int MONTHS_6 = 6 * 30;


    /**
     * The constructor fills these from the record array by position; they are public and also
     * exposed through getters.
     */
    public String prefix1;
    public String prefix2;
    public String qrCodeVersion;
    public String keyVersion;
    public String vacRef;
    public String iNum;
    public String label1;
    /**
     * The three dose dates feed sortedDoseDates, which skips any that are null.
     */
    public LocalDate secondLastDoseDate;
    public String secondLastVaccineName;
    public String secondLastVaccineNameTc;
    public String specialIndicator1;
    public LocalDate expiryDate;
    /**
     * When longer than ten characters, its first ten are parsed as thirdLastDoseDate, and
     * numOfDoseTakenByVaccineName also matches against the whole string.
     */
    public String thirdLastVaccinePart1;
    public LocalDate lastDoseDate;
    public String lastVaccineName;
    public String lastVaccineNameTc;
    /**
     * Comma-separated: date of birth, then dose sequence number, then color, read in that order by
     * the constructor; isRecoveryCase also compares the whole value.
     */
    public String specialIndicator2;
    public String thirdLastVaccinePart2;
    public LocalDateTime downloadDate;
    public LocalDate dob;
    public LocalDate thirdLastDoseDate;
    /**
     * Parsed from the second part of specialIndicator2 and 0 when that part is absent or not an
     * integer; effectiveDoses takes the larger of this and the dated-dose count.
     */
    public int vaccineSeq;
    public String originalString;
    /**
     * checkVacCase tests for "r" and "y"; it is the empty string when specialIndicator2 has fewer
     * than three parts.
     */
    public String color;

    /**
     * The clock is fixed at construction, so every check on one instance uses the same day and
     * age.
     */
    public LocalDate mCurrentDate;
    public LocalDateTime mCurrentDateTime;
    /**
     * Computed once in the constructor and read by the age-band tests and isApplyAdultRules.
     */
    public Age mAge;

    /**
     * @param schemaVersion Versioning of this object
     * @param qrContentRecords QR code contents
     * @param currentDateTime The current time
     */
    public QrCodeVac(QrCodeSchemaVersion schemaVersion, String[] qrContentRecords, LocalDateTime currentDateTime) {
        super(schemaVersion);
        // Both clock fields come from the one argument, so the date and the time cannot disagree.
        mCurrentDateTime = currentDateTime;
        mCurrentDate = currentDateTime.toLocalDate();
        // Records 0 to 10 sit at the same positions in both layouts read below.
        prefix1 = qrContentRecords[0];
        prefix2 = qrContentRecords[1];
        qrCodeVersion = qrContentRecords[2];
        keyVersion = qrContentRecords[3];
        vacRef = qrContentRecords[4];
        iNum = qrContentRecords[5];
        label1 = qrContentRecords[6];
        secondLastDoseDate = DateUtils.parseDate(qrContentRecords[7]);
        secondLastVaccineName = qrContentRecords[8];
        secondLastVaccineNameTc = qrContentRecords[9];
        specialIndicator1 = qrContentRecords[10];

        // keep support old QR code when it has less records.
        String digitalSignature = "";
        // Nineteen records is the layout without an expiry date, where every later field sits one
        // index lower and the signature is record 18. Any other length is read as the longer
        // layout, which needs at least 20 records.
        if (qrContentRecords.length == 19) {
            // A null expiryDate makes checkVacCase return INVALID for the four expiring indicator
            // codes.
            expiryDate = null;
            thirdLastVaccinePart1 = qrContentRecords[11];
            lastDoseDate = DateUtils.parseDate(qrContentRecords[12]);
            lastVaccineName = qrContentRecords[13];
            lastVaccineNameTc = qrContentRecords[14];
            specialIndicator2 = qrContentRecords[15];
            thirdLastVaccinePart2 = qrContentRecords[16];
            try {
                // A malformed timestamp leaves downloadDate null instead of failing construction.
                downloadDate = org.joda.time.format.DateTimeFormat.forPattern("dd-MM-yyyy HH:mm").parseLocalDateTime(qrContentRecords[17]);
            } catch (Exception e) {
                downloadDate = null;
            }
            digitalSignature = qrContentRecords[18];
        } else {
            expiryDate = DateUtils.parseDate(qrContentRecords[11]);
            thirdLastVaccinePart1 = qrContentRecords[12];
            lastDoseDate = DateUtils.parseDate(qrContentRecords[13]);
            lastVaccineName = qrContentRecords[14];
            lastVaccineNameTc = qrContentRecords[15];
            specialIndicator2 = qrContentRecords[16];
            thirdLastVaccinePart2 = qrContentRecords[17];
            try {
                downloadDate = org.joda.time.format.DateTimeFormat.forPattern("dd-MM-yyyy HH:mm").parseLocalDateTime(qrContentRecords[18]);
            } catch (Exception e) {
                downloadDate = null;
            }
            digitalSignature = qrContentRecords[19];
        }


        // The signature is the last record in both layouts, and the signed text built below leaves
        // it out.
        setDigitalSignature(digitalSignature);

        // The value must be longer than ten characters, so a date needs something after it. A
        // value of exactly ten characters gives a null thirdLastDoseDate.
        if (thirdLastVaccinePart1.length() > 10) {
            thirdLastDoseDate = DateUtils.parseDate(thirdLastVaccinePart1.substring(0, 10));
        } else {
            thirdLastDoseDate = null;
        }

        // For example, a ten-character date followed by ",3,y" gives dob from part 0, vaccineSeq 3
        // and color "y". Because the length test needs more than ten characters, a bare date with
        // no suffix leaves dob null.
        String[] specialIndicators = specialIndicator2.split(",");
        if (specialIndicator2.length() > 10 && specialIndicators.length >= 1) {
            dob =  DateUtils.parseDate(specialIndicators[0]);
        } else {
            dob = null;
        }

        if (specialIndicators.length >= 2) {
            try {
                vaccineSeq = Integer.parseInt(specialIndicators[1]);
            } catch (Exception e) {
                vaccineSeq = 0;
            }
        } else {
            vaccineSeq = 0;
        }

        if (specialIndicators.length >= 3) {
            color = specialIndicators[2];
        } else {
            color = "";
        }

        // Every record except the last is appended with a trailing "|", so records a, b, sig give
        // "a|b|"; the base class receives this as the signed content.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < qrContentRecords.length - 1; i++) {
            sb.append(qrContentRecords[i]).append("|");
        }

        setStringToBeSigned(sb.toString());
        // Age needs a birth date, so a missing dob falls back to a fixed reference.
        // vpSuccessResult and vpFailResult then report the OLD_ variants.
        LocalDate calculateAgeReferenceDate = null;
        if (dob == null) {
            calculateAgeReferenceDate = new LocalDate(1900, 1, 1);
        } else {
            calculateAgeReferenceDate = dob;
        }
        mAge = DateUtils.calculateAge(calculateAgeReferenceDate, mCurrentDate);

        // Unlike the signed text, this keeps the signature and has no trailing separator: records
        // a, b, sig give "a|b|sig".
        StringBuilder sbOriginalString = new StringBuilder();
        if (qrContentRecords.length > 0) {
            sbOriginalString.append(qrContentRecords[0]);
            for (int i = 1; i < qrContentRecords.length; i++) {
                sbOriginalString.append("|").append(qrContentRecords[i]);
            }
        }
        this.originalString = sbOriginalString.toString();
    }

    /**
     * The first matching check wins, in this order: future doses, red color, yellow color, the
     * four expiring codes, then age and phase rules. allowYellowCoveredCase only changes the
     * yellow check.
     */
    public VacCase checkVacCase(boolean allowYellowCoveredCase) {
        // A dose date later than the current date makes the record invalid.
        if (thirdLastDoseDate != null && Days.daysBetween(mCurrentDate, thirdLastDoseDate).getDays() > 0) {
            return VacCase.INVALID;
        }
        // daysBetween from today to the dose is positive only for a later date, so a dose dated
        // today gives 0 and passes.
        if (secondLastDoseDate != null && Days.daysBetween(mCurrentDate, secondLastDoseDate).getDays() > 0) {
            return VacCase.INVALID;
        }
        if (lastDoseDate != null && Days.daysBetween(mCurrentDate, lastDoseDate).getDays() > 0) {
            return VacCase.INVALID;
        }

        if (getColor().equals("r")) {
            return VacCase.RED_CODE_NOT_ALLOWED;
        }

        if (!allowYellowCoveredCase && getColor().equals("y")) {
            return VacCase.YELLOW_CODE_NOT_ALLOWED;
        }

        // Medical Exemption, Recovery and Paper Vaccine Pass has logic to make it NG by expiry date
        if (specialIndicator1.equals(MEC_IND) || specialIndicator1.equals(RCY_IND) || specialIndicator1.equals(PVP_IND) || specialIndicator1.equals(TVP_IND)) {
            // These codes depend entirely on expiryDate, so any 19-record layout with one of them
            // is INVALID.
            if (expiryDate == null) {
                return VacCase.INVALID;
            }

            int exp = 0;
            try {
                // exp counts days from today to expiry. Expiry today gives 0 and is still valid;
                // expiry yesterday gives -1 and is expired.
                exp = Days.daysBetween(mCurrentDate, expiryDate).getDays();
            } catch (Exception e) {
                e.printStackTrace();
                return VacCase.INVALID;
            }

            // This switch is only reached for the four codes tested above, and each case returns,
            // so control never falls through it.
            switch (specialIndicator1) {
                case MEC_IND:
                    return exp < 0 ? VacCase.UNFIT_EXPIRED : VacCase.UNFIT_VALID;
                case RCY_IND:
                    return exp < 0 ? VacCase.RCY_EXPIRED : VacCase.RCY_VALID;
                case PVP_IND:
                    return exp < 0 ? VacCase.PVP_EXPIRED : VacCase.PVP_VALID;
                case TVP_IND:
                    return exp < 0 ? VacCase.TVP_EXPIRED : VacCase.TVP_VALID;
            }
        }

        // Under 5, or 5 within AGE_5_BUFFER days, passes regardless of doses or phase. The phase
        // tests run latest first because phase5Start is the later date; swapping them would let
        // the phase 4 branch catch phase 5 dates.
        if (isWithinAge5GracePeriod() || mAge.years < 5) {
            return vpSuccessResult();
        } else if (mCurrentDate.compareTo(phase5Start) >= 0) {
            // Recovery cases use the phase 4 recovery rules in both phases; only non-recovery
            // cases get separate stage 5 rules.
            if (isRecoveryCase()) {
                return isFulfilledNamedVaccineRequirementRecoveryStage4() ? vpSuccessResult() : vpFailResult();
            } else {
                return isFulfilledNamedVaccineRequirementStage5() ? vpSuccessResult() : vpFailResult();
            }
        } else if (mCurrentDate.compareTo(phase4Start) >= 0) {
            if (isRecoveryCase()) {
                return isFulfilledNamedVaccineRequirementRecoveryStage4() ? vpSuccessResult() : vpFailResult();
            } else {
                return isFulfilledNamedVaccineRequirementStage4() ? vpSuccessResult() : vpFailResult();
            }
        } else if (isWithinAge12GracePeriod() || mAge.years < 12) {
            return vpSuccessResult();
        } else if (isRecoveryCase()) {
            return isFulfilledNamedVaccineRequirementRecovery() ? vpSuccessResult() : vpFailResult();
        } else {
            return isFulfilledNamedVaccineRequirementStage3() ? vpSuccessResult() : vpFailResult();
        }
    }

    public VacCase checkVacCase() {
        return checkVacCase(false);
    }

    /**
     * True only at exactly 5 years with mAge.days at most AGE_5_BUFFER: 90 days is inside the
     * buffer, 91 is not.
     */
    private boolean isWithinAge5GracePeriod() {
        return mAge.years == 5 && mAge.days <= this.AGE_5_BUFFER;
    }

    private boolean isWithinAge12GracePeriod() {
        return mAge.years == 12 && mAge.days <= this.AGE_12_BUFFER;
    }

    /**
     * This is the same test with the 210-day buffer, so 12 years and 200 days qualifies here but
     * not in isWithinAge12GracePeriod.
     */
    private boolean isWithinAge12NewGracePeriod() {
        return mAge.years == 12 && mAge.days <= this.AGE_12_NEW_BUFFER;
    }

    /**
     * isApplyAdultRules uses this to keep holders who just turned 18 on the paediatric rules.
     */
    private boolean isWithinAge18GracePeriod() {
        return mAge.years == 18 && mAge.days <= this.AGE_18_BUFFER;
    }

    /**
     * Takes the larger of the count of non-null dose dates and vaccineSeq. Two dated doses with
     * vaccineSeq 4 give 4; three dates with vaccineSeq 0 give 3.
     */
    private int effectiveDoses() {
        List<Integer> integers = new ArrayList<Integer>();
        integers.add(sortedDoseDates().size());
        integers.add(vaccineSeq);
        return Collections.max(integers);
    }

    /**
     * Lowercases, trims, and removes slashes and inner spaces, so "A B/C" and "abc" compare equal
     * in unifyVaccineName.
     */
    private String formatVaccineName(String name) {
        return name.trim().toLowerCase().replace("/", "").replace(" ", "");
    }

    /**
     * A null dob marks records without the birth-date suffix, which get OLD_VP_FAIL instead of
     * VP_FAIL.
     */
    private VacCase vpFailResult() {
        return dob != null ? VacCase.VP_FAIL : VacCase.OLD_VP_FAIL;
    }

    private VacCase vpSuccessResult() {
        return dob != null ? VacCase.VP_SUCCESS : VacCase.OLD_VP_SUCCESS;
    }

    // Requirement before phase 4 starts
    private boolean isFulfilledNamedVaccineRequirementStage3() {
        boolean ret = false;

        // Four or more effective doses always pass. With three, only the case where all three
        // match one checked name needs a last dose within MONTHS_6. With two, either of the two
        // names checked together passes outright, while two of the other checked name fail.
        if (effectiveDoses() >= 4) {
            return true;
        }

        // loop number of doses and check if fulfills virtual pass requirement
        if (effectiveDoses() == 3) {
            if (numOfDoseTakenByVaccineName("ZF2001") == 3) {
                return isLastDoseDateWithinGracePeriod(MONTHS_6);
            } else {
                return true;
            }
        }

        if (effectiveDoses() == 2) {
            if (numOfDoseTakenByVaccineName("Janssen") >= 1 || numOfDoseTakenByVaccineName("Convidecia") >= 1) {
                return true;
            } else if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                return false;
            } else {
                return isLastDoseDateWithinGracePeriod(MONTHS_6);
            }
        }

        // Reached with zero or one effective dose. With no dose date the window check is false,
        // and so is the result.
        ret = isLastDoseDateWithinGracePeriod(MONTHS_6) && (numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1);

        return ret;
    }

    // Requirement from the start of phase 4
    private boolean isFulfilledNamedVaccineRequirementStage4() {
        boolean ret = false;

        // The count is computed once here and reused by every branch below.
        int effectiveDoses = effectiveDoses();

        // Under 12, or 12 within the 210-day buffer, needs one dose fewer than the older group and
        // uses MONTHS_3 instead of MONTHS_5 for its windows.
        if (isWithinAge12NewGracePeriod() || mAge.years < 12) {
            if (effectiveDoses >= 3) {
                return true;
            }

            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                    return isLastDoseDateWithinGracePeriod(MONTHS_3);
                } else {
                    return true;
                }
            }

            if (numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1) {
                return true;
            } else if (numOfDoseTakenByVaccineName("ZF2001") == 1) {
                return false;
            } else {
                // With no dose dates at all, isLastDoseDateWithinGracePeriod returns false, so
                // this fails.
                return isLastDoseDateWithinGracePeriod(MONTHS_3);
            }

        } else {

            if (effectiveDoses >= 4) {
                return true;
            }
            if (effectiveDoses == 3) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 3) {
                    return isLastDoseDateWithinGracePeriod(MONTHS_5);
                } else {
                    return true;
                }
            }
            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("Janssen") >= 1 || numOfDoseTakenByVaccineName("Convidecia") >= 1) {
                    return true;
                } else if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                    return false;
                } else {
                    return isLastDoseDateWithinGracePeriod(MONTHS_5);
                }
            }

            // For example, one dose of either paired name given 150 days ago passes; at 151 days
            // it fails, since MONTHS_5 is 150.
            ret = isLastDoseDateWithinGracePeriod(MONTHS_5) && (numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1);

            return ret;
        }
    }

    // Requirement from the start of phase 5
    private boolean isFulfilledNamedVaccineRequirementStage5() {
        // Uses the same dose thresholds as Stage4, but each branch that Stage4 decides by
        // isLastDoseDateWithinGracePeriod returns false here, so the last dose date plays no part.
        int effectiveDoses = effectiveDoses();

        if (isWithinAge12NewGracePeriod() || mAge.years < 12) {
            if (effectiveDoses >= 3) {
                return true;
            }

            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                    return false;
                } else {
                    return true;
                }
            }

            if (numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1) {
                return true;
            } else {
                return false;
            }

        } else {

            if (effectiveDoses >= 4) {
                return true;
            }
            if (effectiveDoses == 3) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 3) {
                    return false;
                } else {
                    return true;
                }
            }
            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("Janssen") >= 1 || numOfDoseTakenByVaccineName("Convidecia") >= 1) {
                    return true;
                } else {
                    return false;
                }
            }

            // In this phase, fewer than two effective doses never pass for holders outside the
            // under-12 band.
            return false;
        }
    }

    // Recovery case before phase 4 starts
    private boolean isFulfilledNamedVaccineRequirementRecovery() {
        boolean ret = false;

        // Maps each name to the dose count that passes on its own. Any entry that reaches its
        // count returns true, so HashMap iteration order does not change the result.
        HashMap<String, Integer> vaccineList = new HashMap<String, Integer>();

        if (isApplyAdultRules()) {
            // Adult Rules.

            vaccineList.put("AstraZeneca", 2);
            vaccineList.put("ZF2001", 3);
            vaccineList.put("Covaxin", 2);
            vaccineList.put("BioNTech", 2);
            vaccineList.put("Convidecia", 1);
            vaccineList.put("SputnikV", 2);
            vaccineList.put("ChineseAcademy", 2);
            vaccineList.put("Janssen", 1);
            vaccineList.put("Moderna", 2);
            vaccineList.put("Nuvaxovid", 2);
            vaccineList.put("Covishield", 2);
            vaccineList.put("Covovax", 2);
            vaccineList.put("Kangtai", 2);
            vaccineList.put("BBIBP-CorV", 2);
            vaccineList.put("WIBP-CorV", 2);
            vaccineList.put("CoronaVac", 2);

            for (String key : vaccineList.keySet()) {
                if (numOfDoseTakenByVaccineName(key) >= vaccineList.get(key)) {
                    return true;
                }
            }

            // Beyond the table, any mix of three or more doses passes. Two pass unless both match
            // the name the table lists at 3.
            if (effectiveDoses() > 2) {
                return true;
            }

            if (effectiveDoses() == 2) {
                if (numOfDoseTakenByVaccineName("ZF2001") != 2) {
                    return true;
                }
            }
        } else {
            // Paediatric rules.
            vaccineList.put("AstraZeneca", 1);
            vaccineList.put("ZF2001", 1);
            vaccineList.put("Covaxin", 1);
            vaccineList.put("BioNTech", 1);
            vaccineList.put("Convidecia", 1);
            vaccineList.put("SputnikV", 1);
            vaccineList.put("ChineseAcademy", 1);
            vaccineList.put("Janssen", 1);
            vaccineList.put("Moderna", 1);
            vaccineList.put("Nuvaxovid", 1);
            vaccineList.put("Covishield", 1);
            vaccineList.put("Covovax", 1);
            vaccineList.put("Kangtai", 1);
            vaccineList.put("BBIBP-CorV", 1);
            vaccineList.put("WIBP-CorV", 1);
            vaccineList.put("CoronaVac", 2);

            for (String key : vaccineList.keySet()) {
                if (numOfDoseTakenByVaccineName(key) >= vaccineList.get(key)) {
                    return true;
                }
            }

            if (effectiveDoses() > 1) {
                return true;
            }

            if (effectiveDoses() == 1) {
                if (numOfDoseTakenByVaccineName("CoronaVac") != 1) {
                    return true;
                }
            }
        }

        // Reached only when the checks above fail. A passing window check means a dose date
        // exists, so effectiveDoses is then at least 1 and both branches return true.
        if (isLastDoseDateWithinGracePeriod(MONTHS_6)) {
            if (isApplyAdultRules()) {
                // Adult Rules.
                HashMap<String, Integer> vaccineList2 = new HashMap<String, Integer>();
                vaccineList2.put("AstraZeneca", 1);
                vaccineList2.put("ZF2001", 2);
                vaccineList2.put("Covaxin", 1);
                vaccineList2.put("BioNTech", 1);
                vaccineList2.put("SputnikV", 1);
                vaccineList2.put("ChineseAcademy", 1);
                vaccineList2.put("Moderna", 1);
                vaccineList2.put("Nuvaxovid", 1);
                vaccineList2.put("Covishield", 1);
                vaccineList2.put("Covovax", 1);
                vaccineList2.put("Kangtai", 1);
                vaccineList2.put("BBIBP-CorV", 1);
                vaccineList2.put("WIBP-CorV", 1);
                vaccineList2.put("CoronaVac", 1);

                for (String key : vaccineList2.keySet()) {
                    if (numOfDoseTakenByVaccineName(key) >= vaccineList2.get(key)) {
                        return true;
                    }
                }

                if (effectiveDoses() >= 1) {
                    return true;
                }
            } else {
                // Paediatric rules.
                if (effectiveDoses() >= 1) {
                    return true;
                }
            }
        }

        // Stays false when no rule above matched.
        return ret;
    }

    // Recovery case from the start of phase 4
    private boolean isFulfilledNamedVaccineRequirementRecoveryStage4() {
        // Adult and paediatric rules differ only when there are fewer than two effective doses,
        // where the paediatric list accepts two more names outright. Both use MONTHS_6 for the
        // window.
        int effectiveDoses = effectiveDoses();
        if (isApplyAdultRules()) {
            // Adult Rules.
            if (effectiveDoses >= 3) {
                return true;
            }

            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                    return isLastDoseDateWithinGracePeriod(MONTHS_6);
                } else {
                    return true;
                }
            }

            if (numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1) {
                return true;
            } else if (numOfDoseTakenByVaccineName("ZF2001") == 1) {
                return false;
            } else {
                return isLastDoseDateWithinGracePeriod(MONTHS_6);
            }
        } else {
            // Paediatric rules.
            if (effectiveDoses >= 3) {
                return true;
            }

            if (effectiveDoses == 2) {
                if (numOfDoseTakenByVaccineName("ZF2001") == 2) {
                    return isLastDoseDateWithinGracePeriod(MONTHS_6);
                } else {
                    return true;
                }
            }

            if (numOfDoseTakenByVaccineName("BioNTech") == 1 || numOfDoseTakenByVaccineName("Moderna") == 1
                    || numOfDoseTakenByVaccineName("Janssen") == 1 || numOfDoseTakenByVaccineName("Convidecia") == 1) {
                return true;
            } else if (numOfDoseTakenByVaccineName("ZF2001") == 1) {
                return false;
            } else {
                return isLastDoseDateWithinGracePeriod(MONTHS_6);
            }
        }
    }

    /**
     * Returns the non-null dose dates in ascending order, so the last element is the latest date
     * whichever field holds it.
     */
    private List<LocalDate> sortedDoseDates() {
        List<LocalDate> r = new ArrayList<LocalDate>();

        if (thirdLastDoseDate != null) {
            r.add(thirdLastDoseDate);
        }
        if (secondLastDoseDate != null) {
            r.add(secondLastDoseDate);
        }
        if (lastDoseDate != null) {
            r.add(lastDoseDate);
        }

        Collections.sort(r, (d1, d2) -> d1.compareTo(d2));

        return r;
    }

    // The dose-date order of sortedDoseDates, shared as DateOrderComparator.doseDateOrder.
    public static int compareDoseDates(LocalDate d1, LocalDate d2) {
        return d1.compareTo(d2);
    }


    /**
     * Returns the latest of the dose dates, which need not be the lastDoseDate field; null when
     * none is set.
     */
    private LocalDate lastDoseDate() {
        List<LocalDate> dates = sortedDoseDates();

        if (dates.size() < 1) {
            return null;
        }

        return dates.get(dates.size() - 1);
    }

    // Case-insensitive match against the unified vaccine names of each dose
    private int numOfDoseTakenByVaccineName(String name) {
        int numDose = 0;

        if ((unifyVaccineName(lastVaccineName).toLowerCase().contains(name.toLowerCase()))
                || (unifyVaccineName(lastVaccineNameTc).toLowerCase().contains(name.toLowerCase()))) {
            numDose++;
        }
        if ((unifyVaccineName(secondLastVaccineName).toLowerCase().contains(name.toLowerCase()))
                || (unifyVaccineName(secondLastVaccineNameTc).toLowerCase().contains(name.toLowerCase()))) {
            numDose++;
        }
        if ((unifyVaccineName(thirdLastVaccinePart1).toLowerCase().contains(name.toLowerCase()))
                || (unifyVaccineName(thirdLastVaccinePart2).toLowerCase().contains(name.toLowerCase()))) {
            numDose++;
        }
        return numDose;
    }

    /**
     * Counts days from the latest dose to today and accepts up to and including the limit. With
     * days 90, a dose 90 days ago passes and one 91 days ago fails. A future dose gives a negative
     * count and passes, but checkVacCase rejects future doses earlier.
     */
    private boolean isLastDoseDateWithinGracePeriod(int days) {
        LocalDate lastDoseDate = lastDoseDate();
        if (lastDoseDate == null) {
            return false;
        }

        boolean ret = false;
        try {
            ret = Days.daysBetween(lastDoseDate(), mCurrentDate).getDays() <= days;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    // This is the vaccination requirement for adult age 18 or above.
    private boolean isApplyAdultRules() {
        // False at exactly 18 within AGE_18_BUFFER days, so the paediatric rules continue for a
        // while past the birthday.
        return !isWithinAge18GracePeriod() && mAge.years >= 18;
    }

    private boolean isRecoveryCase() {
        // Either indicator equal to RECOVERY_IND marks a recovery case.
        boolean firstRecovery = specialIndicator1.equals(RECOVERY_IND);
        boolean secondRecovery = specialIndicator2.equals(RECOVERY_IND);
        return firstRecovery || secondRecovery;
    }

    private String unifyVaccineName(String original) {
        // The table is rebuilt on every call, and several long names map to the same short name. A
        // name with no entry comes back trimmed but otherwise unchanged, and
        // numOfDoseTakenByVaccineName then matches against that raw text.
        HashMap<String, String> vaccineNameMappingMap = new HashMap<>();
        vaccineNameMappingMap.put("Comirnaty COVID-19 mRNA Vaccine (BNT162b2) Concentrate for Dispersion for Injection", "BioNTech");
        vaccineNameMappingMap.put("2019冠狀病毒病疫苗 (復必泰)", "BioNTech");
        vaccineNameMappingMap.put("CoronaVac COVID-19 Vaccine (Vero Cell), Inactivated", "CoronaVac");
        vaccineNameMappingMap.put("2019冠狀病毒病疫苗 (克爾來福)", "CoronaVac");
        vaccineNameMappingMap.put("AstraZeneca COVID-19 Vaccine Vaxzevria COVID-19 Vaccine (ChAdOx1-S [recombinant]) AZD1222 Oxford/AstraZeneca", "AstraZeneca");
        vaccineNameMappingMap.put("重組新型冠狀病毒疫苗(CHO 细胞) 智克威得 ZF2001", "ZF2001");
        vaccineNameMappingMap.put("Covaxin BBV152", "Covaxin");
        vaccineNameMappingMap.put("Comirnaty 復必泰 Tozinameran - COVID-19 mRNA vaccine (nucleoside modified) Pfizer-BioNTech COVID-19 Vaccine BNT162b2", "BioNTech");
        vaccineNameMappingMap.put("Recombinant COVID-19 Vaccine (Adenovirus Type-5-Vectored Vaccine) 重組新型冠狀病毒疫苗(5 型腺病毒載體)) Convidecia 克威莎", "Convidecia");
        vaccineNameMappingMap.put("SARS-COV-2 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗 (Vero 細胞) 科維福", "ChineseAcademy");
        vaccineNameMappingMap.put("Janssen COVID-19 Vaccine 强生新冠疫苗 Janssen Ad26.COV2.S (COVID-19) vaccine 楊森 Ad26.COV2.S (COVID-19)疫苗", "Janssen");
        vaccineNameMappingMap.put("Moderna COVID\u201119 Vaccine 莫德納COVID-19 疫苗 mRNA-1273 vaccine", "Moderna");
        vaccineNameMappingMap.put("Nuvaxovid NVX-CoV2373", "Nuvaxovid");
        vaccineNameMappingMap.put("Covishield ChAdOx1 nCoV-19 Corona Virus Vaccine (Recombinant) AZD1222", "Covishield");
        vaccineNameMappingMap.put("Covovax NVX-CoV2373", "Covovax");
        vaccineNameMappingMap.put("SARS-COV-2 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗 (Vero 細胞) 可維克", "Kangtai");
        vaccineNameMappingMap.put("COVID-19 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗(Vero 細胞) BBIBP-CorV 眾愛可維 COVID-19-i 新冠疫苗(Vero 細胞) SARS-COV-2 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗(Vero 細胞) COVID-19 Vaccine 新型冠狀病毒疫苗", "BBIBP-CorV");
        vaccineNameMappingMap.put("COVID-19 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗(Vero 細胞) WIBP-CorV 眾康可維", "WIBP-CorV");
        vaccineNameMappingMap.put("CoronaVac 克爾來福 COVID-19 Vaccine (Vero Cell), Inactivated 新型冠狀病毒滅活疫苗 (Vero 細胞)", "Kangtai");

        // Both sides are normalised by formatVaccineName and compared in full, so differences in
        // case, spacing or slashes in the record do not prevent a match.
        for (String key : vaccineNameMappingMap.keySet()) {
            String cleanKey = formatVaccineName(key);
            String cleanValue = formatVaccineName(original);
            if (cleanKey.equals(cleanValue)) {
                return vaccineNameMappingMap.get(key);
            }
        }
        return original.trim();
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the parsed fields, the derived clock and age, and some of the
        // constant values.
        final StringBuilder sb = new StringBuilder("QrCodeVac{");
        sb.append("prefix1='").append(prefix1).append('\'');
        sb.append(", prefix2='").append(prefix2).append('\'');
        sb.append(", qrCodeVersion='").append(qrCodeVersion).append('\'');
        sb.append(", keyVersion='").append(keyVersion).append('\'');
        sb.append(", vacRef='").append(vacRef).append('\'');
        sb.append(", iNum='").append(iNum).append('\'');
        sb.append(", label1='").append(label1).append('\'');
        sb.append(", secondLastDoseDate=").append(secondLastDoseDate);
        sb.append(", secondLastVaccineName='").append(secondLastVaccineName).append('\'');
        sb.append(", secondLastVaccineNameTc='").append(secondLastVaccineNameTc).append('\'');
        sb.append(", specialIndicator1='").append(specialIndicator1).append('\'');
        sb.append(", expiryDate=").append(expiryDate);
        sb.append(", thirdLastVaccinePart1='").append(thirdLastVaccinePart1).append('\'');
        sb.append(", lastDoseDate=").append(lastDoseDate);
        sb.append(", lastVaccineName='").append(lastVaccineName).append('\'');
        sb.append(", lastVaccineNameTc='").append(lastVaccineNameTc).append('\'');
        sb.append(", specialIndicator2='").append(specialIndicator2).append('\'');
        sb.append(", thirdLastVaccinePart2='").append(thirdLastVaccinePart2).append('\'');
        sb.append(", downloadDate=").append(downloadDate);
        sb.append(", dob=").append(dob);
        sb.append(", thirdLastDoseDate=").append(thirdLastDoseDate);
        sb.append(", vaccineSeq=").append(vaccineSeq);
        sb.append(", AGE_12_BUFFER=").append(AGE_12_BUFFER);
        sb.append(", AGE_18_BUFFER=").append(AGE_18_BUFFER);
        sb.append(", MONTHS_6=").append(MONTHS_6);
        sb.append(", mCurrentDate=").append(mCurrentDate);
        sb.append(", mCurrentDateTime=").append(mCurrentDateTime);
        sb.append(", mAge=").append(mAge);
        sb.append(", color='").append(color).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Plain accessors, each returning the value the constructor set on the matching public field.
     */
    public String getPrefix1() {
        return prefix1;
    }

    public String getPrefix2() {
        return prefix2;
    }

    public String getQrCodeVersion() {
        return qrCodeVersion;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    public String getVacRef() {
        return vacRef;
    }

    public String getiNum() {
        return iNum;
    }

    public String getLabel1() {
        return label1;
    }

    public LocalDate getSecondLastDoseDate() {
        return secondLastDoseDate;
    }

    public String getSecondLastVaccineName() {
        return secondLastVaccineName;
    }

    public String getSecondLastVaccineNameTc() {
        return secondLastVaccineNameTc;
    }

    public String getSpecialIndicator1() {
        return specialIndicator1;
    }

    public LocalDate getExpiryDate() {
        return expiryDate;
    }

    public String getThirdLastVaccinePart1() {
        return thirdLastVaccinePart1;
    }

    public LocalDate getLastDoseDate() {
        return lastDoseDate;
    }

    public String getLastVaccineName() {
        return lastVaccineName;
    }

    public String getLastVaccineNameTc() {
        return lastVaccineNameTc;
    }

    public String getSpecialIndicator2() {
        return specialIndicator2;
    }

    public String getThirdLastVaccinePart2() {
        return thirdLastVaccinePart2;
    }

    public LocalDateTime getDownloadDate() {
        return downloadDate;
    }

    public LocalDate getDob() {
        return dob;
    }

    public LocalDate getThirdLastDoseDate() {
        return thirdLastDoseDate;
    }

    public int getVaccineSeq() {
        return vaccineSeq;
    }

    public String getOriginalString() {
        return originalString;
    }

    /**
     * Never null once constructed, which checkVacCase relies on when it calls equals.
     */
    public String getColor() {
        return color;
    }
}
