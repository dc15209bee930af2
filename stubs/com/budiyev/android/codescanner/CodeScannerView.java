// Stand-in for the code scanner library (no camera here; frames are fed by a run).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scanner built on this view, so a run can feed it frames. */
    public CodeScanner getCodeScanner() {
        return codeScanner;
    }

    /** No viewfinder frame is drawn here. */
    public void setFrameSize(float size) {
    }
}
