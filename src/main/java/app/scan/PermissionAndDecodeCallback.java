/*
 * Connects one CameraXFragment to two callbacks: the result of the camera-permission request and
 * the scanner's decoded result. A granted permission starts the scanner, and a denial shows a long
 * toast. Each decoded result is handed to the UI thread as a kind-0 ScanResultTask, which verifies
 * and shows it.
 */
package app.scan;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.Objects;

public final class PermissionAndDecodeCallback implements ActivityResultCallback, DecodeCallback {

     public final CameraXFragment fragment;

    public PermissionAndDecodeCallback(CameraXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        CameraXFragment cameraXFragment = this.fragment;
        // The permission launcher delivers a Boolean; a null here would throw when unboxed.
        Boolean granted = (Boolean) result;
        Objects.requireNonNull(cameraXFragment);
        if (granted.booleanValue()) {
            cameraXFragment.startScanner();
        } else {
            Toast.makeText(cameraXFragment.getActivity(), cameraXFragment.getString(R.string.permission_required), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDecoded(Result scanPayload) {
        CameraXFragment cameraXFragment = this.fragment;
        // runOnUiThread runs the task at once if already on the UI thread, or otherwise queues it
        // there.
        cameraXFragment.requireActivity().runOnUiThread(new ScanResultTask(cameraXFragment, scanPayload, 0));
    }
}
