/*
 * Has no assertions. It starts ScannerServer on port 0, points the app at it through the
 * scanner.baseUrl property, builds MainActivity and prints the visible text of each screen. The
 * clicks system property lists comma-separated steps: each step clicks the view with that id name
 * or, written name=text, types the text into it. The screen is printed again after about four
 * seconds of looper and real time.
 */
package launcher;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.gov.solvalia.covidresultqrscanner.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.ScannerServer;

/**
 * Starts the app: the server stand-in on 127.0.0.1, then MainActivity under Robolectric, and prints
 * what the screen shows. -Dclicks=close,next clicks those views by id name in turn, printing after each;
 * an item id=text types the text into that view instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ScannerServer server = ScannerServer.start(0);
        System.setProperty("scanner.baseUrl", server.baseUrl());
        // The user allows the camera when asked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Gives every media source an empty MediaInfo, so players the app creates can be prepared
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity);
        // An unset property yields the empty string, whose split gives one empty item. The isEmpty
        // check skips it, as it does empty items between commas.
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            // Limit 2 splits at the first "=" only, so typed text may contain "=": a=b=c types
            // "b=c" into view a.
            String[] typed = name.split("=", 2);
            int id = activity.getResources().getIdentifier(typed[0], "id", activity.getPackageName());
            System.out.println("> " + (typed.length > 1 ? "type " : "click ") + name);
            if (typed.length > 1) ((TextView) activity.findViewById(id)).setText(typed[1]);
            else activity.findViewById(id).performClick();
            // 40 rounds of 100 ms looper time plus a 100 ms sleep give replies from other threads
            // about 4 s to arrive before printing.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            print(activity);
        }
        server.stop();
    }

    private static void print(MainActivity activity) {
        // The name comes from the nav host's primary child fragment, the screen currently shown.
        System.out.println("=== screen: " + activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment().getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Skipping a view that is not visible also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print their text with no prefix.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
