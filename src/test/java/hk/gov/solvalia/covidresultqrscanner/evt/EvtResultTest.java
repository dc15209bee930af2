/*
 * Drives the test-result screen through the app's navigation under Robolectric. show() builds the
 * bundle with a yyyy-MM-dd reportDate, navigates to the result destination and runs the main
 * looper, then returns the current screen so each test can read its view binding. One test checks
 * the English and Chinese date lines with their day count, and that Close returns to the starting
 * destination. The other checks the Today and 1 day wording, and that a future date hides the date
 * line and shows the warning instead.
 */
package hk.gov.solvalia.covidresultqrscanner.evt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class EvtResultTest {

    /** Opens the screen with the bundle the scanner builds for a test record. */
    private static EvtResultFragment show(MainActivity activity, LocalDate reportDate) {
        Bundle bundle = new Bundle();
        bundle.putString("reportDate", reportDate.toString("yyyy-MM-dd"));
        AppRun.nav(activity).navigate(R.id.evtResultFragment, bundle);
        // Navigation commits the fragment through the main looper, so the looper is run before
        // AppRun.screen is asked for the new screen.
        ShadowLooper.idleMainLooper();
        return (EvtResultFragment) AppRun.screen(activity);
    }

    @Test
    public void showsReportDateAndDaysAgoThenCloseGoesBack() {
        MainActivity activity = AppRun.launch();
        // Kept so the close check can show that the result screen went back to this same
        // destination.
        int before = AppRun.nav(activity).getCurrentDestination().getId();
        // Three days back gives the plural "(3 days ago)"; the zero-day and one-day wordings are
        // checked in the next test.
        LocalDate date = new LocalDate().minusDays(3);
        EvtResultFragment screen = show(activity, date);
        assertEquals(date.getDayOfMonth() + " " + date.toString("MMMM", java.util.Locale.ENGLISH) + " " + date.getYear() + "\n(3 days ago)",
                screen.binding.testResultDateEn.getText().toString());
        assertEquals(date.getYear() + "年" + date.getMonthOfYear() + "月" + date.getDayOfMonth() + "日\n（3天前）",
                screen.binding.testResultDateTc.getText().toString());
        assertEquals(View.GONE, screen.binding.invalidDateWarning.getVisibility());

        screen.binding.close.performClick();
        // The back navigation from Close also runs on the looper, so it is drained before the
        // destination is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(before, AppRun.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void todayOneDayAndFutureDate() {
        MainActivity activity = AppRun.launch();
        // Each show() call opens another result screen on top of the last, and only the newest one
        // is returned and checked.
        assertTrue(show(activity, new LocalDate()).binding.testResultDateEn.getText().toString().endsWith("\n(Today)"));
        assertTrue(show(activity, new LocalDate().minusDays(1)).binding.testResultDateEn.getText().toString().endsWith("\n(1 day ago)"));

        // A date one day ahead counts as bad data: the warning is shown and the English date line
        // is hidden.
        EvtResultFragment screen = show(activity, new LocalDate().plusDays(1));
        assertEquals(View.VISIBLE, screen.binding.invalidDateWarning.getVisibility());
        assertEquals("二維碼資料錯誤，未能認證\nQR Code information incorrect.  Unable to authenticate",
                screen.binding.invalidDateWarning.getText().toString());
        assertEquals(View.GONE, screen.binding.testResultDateEn.getVisibility());
    }
}
