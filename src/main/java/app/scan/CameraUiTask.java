package app.scan;

import android.util.Log;

import androidx.appcompat.widget.LinearLayoutCompat;
import app.ui.MainTask;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;

import java.util.Objects;

/**
 * Kind 0 posts MainTask to the fragment's main handler. Any other kind hides the result panel and
 * restarts the camera preview.
 */
public final class CameraUiTask implements Runnable {

     public final int kind;
     public final CameraXFragment fragment;

    public CameraUiTask(CameraXFragment cameraXFragment, int i) {
        this.kind = i;
        this.fragment = cameraXFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraXFragment cameraXFragment = fragment;
                cameraXFragment.mainHandler.post(new MainTask(cameraXFragment, 2));
                return;
            default:
                CameraXFragment resultFragment = fragment;
                boolean started = CameraXFragment.timerStarted;
                Objects.requireNonNull(resultFragment);
                // 8 is View.GONE. The panel is hidden before the preview restarts.
                try {
                    ((LinearLayoutCompat) resultFragment.binding.resultArea).setVisibility(8);
                    resultFragment.codeScanner.startPreview();
                    return;
                } catch (Exception e) {
                    // A failure is only logged, so the preview may stay stopped.
                    Log.e("CODE_SCANNER", "setOnScreenResult exception: " + e);
                    return;
                }
        }
    }
}
