package app.scan;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;

import java.util.Comparator;

import org.joda.time.LocalDate;

/**
 * Two shared instances: primary uses LocalDate's natural ascending order, and secondary uses
 * QrCodeVac.compareDoseDates.
 */
public final class DateOrderComparator implements Comparator {
    public static final DateOrderComparator primary = new DateOrderComparator(0);
    public static final DateOrderComparator secondary = new DateOrderComparator(1);
     public final int kind;

    public DateOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                LocalDate localDate = (LocalDate) obj;
                LocalDate localDate2 = (LocalDate) obj2;
                boolean started = CameraXFragment.timerStarted;
                // Both arguments must be LocalDate, or the cast throws ClassCastException.
                return localDate.compareTo(localDate2);
            default:
                // Ordering here, including ties and nulls, is whatever compareDoseDates returns.
                return QrCodeVac.compareDoseDates((LocalDate) obj, (LocalDate) obj2);
        }
    }
}
