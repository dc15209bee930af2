package testutil;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import app.scanner.ApiClientFactory;
import app.scanner.RealmConfigFactory;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;
import hk.gov.solvalia.covidresultqrscanner.model.RegInfo;

import io.realm.Realm;
import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.ScannerServer;

/** Runs the app as a user would: the server stand-in, MainActivity, taps, typed text and QR frames. */
public final class AppRun {

    /** Starts the server stand-in and points the app at it. */
    public static ScannerServer startServer() throws Exception {
        ScannerServer server = ScannerServer.start(0);
        System.setProperty("scanner.baseUrl", server.baseUrl());
        return server;
    }

    /** Registers Harbour Hall (ABCD1234) with the stand-in and stores, on cleared prefs, what the registration stores. */
    public static void register() throws Exception {
        RegInfo info = new RegInfo();
        info.setVenueName("Harbour Hall");
        info.setVenueCode("ABCD1234");
        JsonObject reply = JsonParser.parseString(
                ApiClientFactory.createApi(null, null).register(info).execute().body().string()).getAsJsonObject();
        prefs().edit().clear()
                .putBoolean("isActivated", true)
                .putString("venueName", "Harbour Hall")
                .putString("venueCode", "ABCD1234")
                .putString("deviceSeq", reply.get("deviceSequence").getAsString())
                .putString("deviceNum", reply.get("totalDevice").getAsString())
                .putString("last_check_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date()))
                .commit();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The last launch, to pause, stop or destroy the activity as the system does. */
    public static ActivityController<MainActivity> controller;

    public static MainActivity launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Launches the app and goes from the disclaimer through the version check to the scanner. */
    public static MainActivity openScanner() throws InterruptedException {
        MainActivity activity = launch();
        activity.findViewById(R.id.close).performClick();
        idleUntil(() -> activity.findViewById(R.id.next) != null
                && activity.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The fragment on screen. */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper until the condition holds (replies come from other threads), 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Shows a QR code with this text to the camera of the scanner view. */
    public static void showQr(CodeScannerView view, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame[y * 300 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        view.getCodeScanner().onPreviewFrame(frame, 300, 300);
        ShadowLooper.idleMainLooper();
    }

    /** Empties the stored rows of these classes. */
    @SafeVarargs
    public static void clear(Class<? extends RealmObject>... classes) {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                for (Class<? extends RealmObject> c : classes) {
                    r.where(c).findAll().deleteAllFromRealm();
                }
            });
        }
    }
}
