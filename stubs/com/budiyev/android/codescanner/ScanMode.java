// Stand-in for the code scanner library (no camera here; frames are fed by a run).
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE, CONTINUOUS, PREVIEW
}
