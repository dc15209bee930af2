package app.scan;

import android.util.Log;
import android.view.View;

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

    public CameraUiTask(CameraXFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.mainHandler.post(new MainTask(fragment, 2));
                return;
            default:
                Objects.requireNonNull(fragment);
                // The panel is hidden before the preview restarts.
                try {
                    fragment.binding.resultArea.setVisibility(View.GONE);
                    fragment.codeScanner.startPreview();
                    return;
                } catch (Exception e) {
                    // A failure is only logged, so the preview may stay stopped.
                    Log.e("CODE_SCANNER", "setOnScreenResult exception: " + e);
                    return;
                }
        }
    }
}
