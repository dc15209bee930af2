package scanner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.budiyev.android.codescanner.CodeScannerView;

/** View binding of fragment_upload_scan: the root and the scanner view. */
public final class UploadScanBinding {
    public final ConstraintLayout root;
    public final CodeScannerView scannerView;

    public UploadScanBinding(ConstraintLayout root, CodeScannerView scannerView, int kind) {
        this.root = root;
        this.scannerView = scannerView;
    }
}
