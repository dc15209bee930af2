package testutil;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import app.scanner.RealmConfigFactory;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.MainActivity;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ScannerServer;

/** Runs the app as a user would: the server stand-in, MainActivity, taps, typed text and QR frames. */
public final class AppRun {

    /** Starts the server stand-in and points the app at it. */
    public static ScannerServer startServer() throws Exception {
        ScannerServer server = ScannerServer.start(0);
        System.setProperty("scanner.baseUrl", server.baseUrl());
        return server;
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
