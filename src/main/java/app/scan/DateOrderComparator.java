/*
 * Orders LocalDate values by a rule that is fixed per instance by kind. Both arguments must be
 * LocalDate; any other type fails with ClassCastException.
 */
package app.scan;

import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;

import java.util.Comparator;

import org.joda.time.LocalDate;

/**
 * Two shared instances: naturalOrder uses LocalDate's natural ascending order, and doseDateOrder uses
 * QrCodeVac.compareDoseDates.
 */
public final class DateOrderComparator implements Comparator {
    public static final DateOrderComparator naturalOrder = new DateOrderComparator(0);
    public static final DateOrderComparator doseDateOrder = new DateOrderComparator(1);
     public final int kind;

    public DateOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Kind 0 uses calendar order, so an earlier date sorts first. Every other kind, not just
        // 1, reaches the default and uses QrCodeVac's dose-date rule.
        switch (kind) {
            case 0:
                LocalDate localDate = (LocalDate) first;
                LocalDate localDate2 = (LocalDate) second;
                return localDate.compareTo(localDate2);
            default:
                return QrCodeVac.compareDoseDates((LocalDate) first, (LocalDate) second);
        }
    }
}
