/*
 * Checks the exemption, recovery and provisional pass result screen by navigating to it with
 * arguments alone, with no server or scan. For each VacCase it compares the title image, circle
 * icon, background and first message: valid cases sit on unfit_valid with a tick, expired ones on
 * white with a cross. The final part passes duplicate arguments and checks that Close pops back to
 * the previous screen.
 */
package hk.gov.solvalia.covidresultqrscanner.vac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
public class UnfitResultTest {

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachExemptionCaseShowsItsTextTitleAndIcon() {
        // No server is started or registered here. The screen is reached only by navigating with a
        // Bundle.
        MainActivity activity = AppRun.launch();
        // PVP and TVP cases share the same wording and title image and differ only in valid or
        // expired.
        Object[][] cases = {
                {VacCase.UNFIT_VALID, "Exemption Valid", R.drawable.title_unfit_merge, R.drawable.circle_tick_bg},
                {VacCase.RCY_VALID, "COVID-19 Recovery Record\n(Valid)", R.drawable.title_rr, R.drawable.circle_tick_bg},
                {VacCase.PVP_VALID, "COVID-19 Provisional Vaccine Pass\n(Valid)", R.drawable.title_tvp, R.drawable.circle_tick_bg},
                {VacCase.TVP_VALID, "COVID-19 Provisional Vaccine Pass\n(Valid)", R.drawable.title_tvp, R.drawable.circle_tick_bg},
                {VacCase.TVP_EXPIRED, "COVID-19 Provisional Vaccine Pass\n(Expired)", R.drawable.title_tvp, R.drawable.circle_cross_bg},
                {VacCase.UNFIT_EXPIRED, "Exemption Expired", R.drawable.title_unfit_merge, R.drawable.circle_cross_bg},
                {VacCase.RCY_EXPIRED, "COVID-19 Recovery Record\n(Expired)", R.drawable.title_rr, R.drawable.circle_cross_bg},
                {VacCase.PVP_EXPIRED, "COVID-19 Provisional Vaccine Pass\n(Expired)", R.drawable.title_tvp, R.drawable.circle_cross_bg},
        };
        for (Object[] c : cases) {
            Bundle args = new Bundle();
            // The key must be vacCase, the argument name the fragment reads.
            args.putSerializable("vacCase", (VacCase) c[0]);
            // Each navigate pushes onto the back stack without closing the screen before it, so
            // after the loop the top entry is PVP_EXPIRED, the last row.
            AppRun.nav(activity).navigate(R.id.unfitResultFragment, args);
            ShadowLooper.idleMainLooper();
            UnfitResultFragment screen = (UnfitResultFragment) AppRun.screen(activity);
            assertEquals(c[1], screen.binding.message1En.getText().toString());
            assertEquals(c[2], icon(screen.binding.title));
            assertEquals(c[3], icon(screen.binding.circle));
            // The background follows the icon. For example, TVP_EXPIRED has a cross, so white is
            // expected.
            int background = c[3].equals(R.drawable.circle_tick_bg) ? R.color.unfit_valid : R.color.white;
            assertEquals(ContextCompat.getColor(activity, background),
                    ((ColorDrawable) screen.binding.getRoot().getBackground()).getColor());
            // Without duplicate arguments, the second message is hidden.
            assertEquals(View.GONE, screen.binding.message2En.getVisibility());
        }

        // a duplicated scan adds the count; Close goes back
        Bundle args = new Bundle();
        args.putSerializable("vacCase", VacCase.UNFIT_VALID);
        // isDuplicated, with noOfDuplication 2 and minutesOfLastFound 5, fills the "2 times" and
        // "5 minutes" in the message.
        args.putBoolean("isDuplicated", true);
        args.putInt("noOfDuplication", 2);
        args.putInt("minutesOfLastFound", 5);
        AppRun.nav(activity).navigate(R.id.unfitResultFragment, args);
        ShadowLooper.idleMainLooper();
        UnfitResultFragment screen = (UnfitResultFragment) AppRun.screen(activity);
        assertEquals("This QR Code has been scanned for 2 times during the past 5 minutes",
                screen.binding.message2En.getText().toString());
        screen.binding.close.performClick();
        ShadowLooper.idleMainLooper();
        // Close pops this screen, so the entry below it, the last loop case PVP_EXPIRED, becomes
        // current.
        assertEquals(VacCase.PVP_EXPIRED, AppRun.nav(activity).getCurrentBackStackEntry().getArguments().getSerializable("vacCase"));
    }
}
