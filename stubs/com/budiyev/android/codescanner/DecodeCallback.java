// Stand-in for the code scanner library (no camera here; frames are fed by a run).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
