package app.scan;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.Objects;

/**
 * One object serves the fragment both as the camera permission result callback and as the decode
 * callback.
 */
public final class CameraPermissionListener implements ActivityResultCallback, DecodeCallback {

     public final CameraXFragment fragment;

    public CameraPermissionListener(CameraXFragment cameraXFragment) {
        this.fragment = cameraXFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        CameraXFragment cameraXFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        boolean started = CameraXFragment.timerStarted;
        Objects.requireNonNull(cameraXFragment);
        // The permission result is a Boolean; true starts scanning, false shows a long toast that
        // the permission is required.
        if (bool.booleanValue()) {
            cameraXFragment.startScanner();
        } else {
            Toast.makeText(cameraXFragment.getActivity(), cameraXFragment.getString(R.string.permission_required), 1).show();
        }
    }

    @Override
    public final void onDecoded(Result scanPayload) {
        CameraXFragment cameraXFragment = this.fragment;
        boolean started = CameraXFragment.timerStarted;
        // Result handling touches views, so it is run on the UI thread as ScanResultTask kind 0.
        cameraXFragment.requireActivity().runOnUiThread(new ScanResultTask(cameraXFragment, scanPayload, 0));
    }
}
