// Stand-in for the code scanner library (no camera here; frames are fed by a run).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<BarcodeFormat> formats;
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private volatile boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        view.codeScanner = this;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    // Camera choice, focus and flash belong to the camera, which is not here.
    public void setCamera(int cameraId) {
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
    }

    public void setAutoFocusInterval(long interval) {
    }

    public void setAutoFocusEnabled(boolean enabled) {
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /**
     * Takes a preview frame in the camera's place: width * height luminance bytes, row by row.
     * A decoded code goes to the DecodeCallback on the main thread; a frame without one is dropped.
     */
    public void onPreviewFrame(byte[] luminance, int width, int height) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) {
            return;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
            if (scanMode == ScanMode.SINGLE) {
                previewActive = false;
            }
            DecodeCallback callback = decodeCallback;
            if (callback != null) {
                mainHandler.post(() -> callback.onDecoded(result));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        } catch (Exception e) {
            ErrorCallback callback = errorCallback;
            if (callback != null) {
                mainHandler.post(() -> callback.onError(e));
            }
        }
    }
}
