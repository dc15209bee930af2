package launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.gov.solvalia.covidresultqrscanner.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ScannerServer;

/**
 * Starts the app: the server stand-in on 127.0.0.1, then MainActivity under Robolectric, and prints
 * what the screen shows. -Dclicks=close,next clicks those views by id name in turn, printing after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ScannerServer server = ScannerServer.start(0);
        System.setProperty("scanner.baseUrl", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity);
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            System.out.println("> click " + name);
            activity.findViewById(id).performClick();
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            print(activity);
        }
        server.stop();
    }

    private static void print(MainActivity activity) {
        System.out.println("=== screen: " + activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment().getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
