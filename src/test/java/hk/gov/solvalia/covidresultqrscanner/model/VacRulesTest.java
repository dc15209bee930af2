package hk.gov.solvalia.covidresultqrscanner.model;

import static hk.gov.solvalia.covidresultqrscanner.constant.VacCase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.scanner.Age;
import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import util.DateUtils;

/** The rules a vaccine-pass scan rests on: date parsing, age, and checkVacCase on fixed dates. */
public class VacRulesTest {
    static final String ADULT = "01-01-1990,0,b";

    /** A 20-record VAC code read on day now; doses are "dd-MM-yyyy Name", latest first. */
    static QrCodeVac vac(String now, String si1, String expiry, String si2, String... doses) {
        String[] d = {"", "", ""};
        System.arraycopy(doses, 0, d, 0, doses.length);
        String[] r = {"HK", "VAC", "1", "1", "ref", "inum", "label", date(d[1]), name(d[1]), "", si1, expiry,
                d[2], date(d[0]), name(d[0]), "", si2, "", "01-01-2022 10:00", "sig"};
        return new QrCodeVac(QrCodeSchemaVersion.VAC, r, LocalDateTime.parse(now + "T10:00"));
    }

    static String date(String dose) {
        return dose.isEmpty() ? "" : dose.substring(0, 10);
    }

    static String name(String dose) {
        return dose.isEmpty() ? "" : dose.substring(11);
    }

    static void check(VacCase expected, QrCodeVac vac) {
        assertEquals(vac.toString(), expected, vac.checkVacCase());
    }

    @Test
    public void datesAndAge() {
        assertEquals(new LocalDate(2020, 3, 5), DateUtils.parseDate("05-03-2020"));
        assertNull(DateUtils.parseDate(""));
        assertNull(DateUtils.parseDate("2020-03-05"));
        Age age = DateUtils.calculateAge(new LocalDate(2010, 3, 5), new LocalDate(2022, 3, 4));
        assertEquals(11, age.years);
        assertEquals(364, age.days);
        age = DateUtils.calculateAge(new LocalDate(2010, 3, 5), new LocalDate(2022, 3, 5));
        assertEquals(12, age.years);
        assertEquals(0, age.days);
    }

    @Test
    public void futureDoseColourAndExpiryGates() {
        String now = "2022-12-01";
        check(INVALID, vac(now, "", "", ADULT, "02-12-2022 BioNTech"));
        check(RED_CODE_NOT_ALLOWED, vac(now, "", "", "01-01-1990,0,r"));
        QrCodeVac yellow = vac(now, "", "", "01-01-1990,0,y", "01-11-2022 BioNTech", "01-06-2022 BioNTech", "01-01-2022 BioNTech");
        check(YELLOW_CODE_NOT_ALLOWED, yellow);
        assertEquals(VP_SUCCESS, yellow.checkVacCase(true));
        // A pass expiring today is still valid; without an expiry date it is invalid.
        check(UNFIT_VALID, vac(now, "002", "01-12-2022", ADULT));
        check(UNFIT_EXPIRED, vac(now, "002", "30-11-2022", ADULT));
        check(RCY_EXPIRED, vac(now, "003", "30-11-2022", ADULT));
        check(PVP_VALID, vac(now, "007", "01-01-2023", ADULT));
        check(TVP_EXPIRED, vac(now, "008", "01-01-2022", ADULT));
        check(INVALID, vac(now, "002", "", ADULT));
    }

    @Test
    public void ageAndPhaseRules() {
        // Phase 5 (from 30 Nov 2022): adults need three doses (not all ZF2001), under 12 two.
        String p5 = "2022-12-01";
        check(VP_SUCCESS, vac(p5, "", "", ADULT, "01-11-2022 BioNTech", "01-06-2022 BioNTech", "01-01-2022 BioNTech"));
        check(VP_FAIL, vac(p5, "", "", ADULT, "01-11-2022 BioNTech", "01-06-2022 BioNTech"));
        check(VP_FAIL, vac(p5, "", "", ADULT, "01-11-2022 ZF2001", "01-06-2022 ZF2001", "01-01-2022 ZF2001"));
        check(VP_SUCCESS, vac(p5, "", "", "01-06-2012,0,b", "01-11-2022 BioNTech", "01-06-2022 BioNTech"));
        check(VP_SUCCESS, vac(p5, "", "", "01-06-2018,0,b"));
        // Aged 5 passes within 90 days of the birthday, not after.
        check(VP_SUCCESS, vac(p5, "", "", "01-10-2017,0,b"));
        check(VP_FAIL, vac(p5, "", "", "01-06-2017,0,b"));
        // Without a date of birth the adult rules apply and the OLD_ variants come back.
        check(OLD_VP_FAIL, vac(p5, "", "", ""));
        check(OLD_VP_SUCCESS, vac(p5, "", "", "", "01-11-2022 BioNTech", "01-06-2022 BioNTech", "01-01-2022 BioNTech"));
        check(VP_SUCCESS, vac(p5, "001", "", ADULT, "01-11-2022 BioNTech", "01-06-2022 BioNTech"));
        // Phase 4: two adult doses pass while the last is at most 150 days old.
        check(VP_SUCCESS, vac("2022-10-15", "", "", ADULT, "01-06-2022 BioNTech", "01-01-2022 BioNTech"));
        check(VP_FAIL, vac("2022-10-15", "", "", ADULT, "01-03-2022 BioNTech", "01-01-2022 BioNTech"));
        // Before phase 4: 180 days; under 12 always passes; a recent single dose passes recovery.
        check(VP_SUCCESS, vac("2022-06-01", "", "", ADULT, "01-01-2022 BioNTech", "01-10-2021 BioNTech"));
        check(VP_FAIL, vac("2022-06-01", "", "", ADULT, "01-10-2021 BioNTech", "01-06-2021 BioNTech"));
        check(VP_SUCCESS, vac("2022-06-01", "", "", "01-01-2011,0,b"));
        check(VP_SUCCESS, vac("2022-06-01", "001", "", ADULT, "01-01-2022 BioNTech"));
        check(VP_FAIL, vac("2022-06-01", "001", "", ADULT, "01-01-2021 BioNTech"));
    }
}
