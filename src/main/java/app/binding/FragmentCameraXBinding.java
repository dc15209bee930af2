/*
 * Holds the scanner screen's views as final references that the constructor sets once, so the
 * fragment reads them without repeated lookups. The included progress row is kept as its own
 * SimpleBinding instead of a plain view.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.SimpleBinding;

import com.budiyev.android.codescanner.CodeScannerView;

/** The views of fragment_camera_x that CameraXFragment binds. */
public final class FragmentCameraXBinding {
    public final ConstraintLayout rootView;
    public final TextView privacy;
    /**
     * A kind 0 SimpleBinding, whose firstView is the progress text.
     */
    public final SimpleBinding progressBarWithText;
    public final LinearLayoutCompat resultArea;
    public final ImageView resultIcon;
    public final TextView resultText;
    public final TextView resultText2;
    public final CodeScannerView scannerView;
    public final ImageButton settingsBtn;
    public final TextView version;

    /**
     * Each argument is stored as given. The caller must keep this order, since resultText and
     * resultText2 sit side by side with the same type: swapping them compiles but binds the wrong
     * text.
     */
    public FragmentCameraXBinding(ConstraintLayout rootView, TextView privacy, SimpleBinding progressBarWithText, LinearLayoutCompat resultArea, ImageView resultIcon, TextView resultText, TextView resultText2, CodeScannerView scannerView, ImageButton settingsBtn, TextView version) {
        this.rootView = rootView;
        this.privacy = privacy;
        this.progressBarWithText = progressBarWithText;
        this.resultArea = resultArea;
        this.resultIcon = resultIcon;
        this.resultText = resultText;
        this.resultText2 = resultText2;
        this.scannerView = scannerView;
        this.settingsBtn = settingsBtn;
        this.version = version;
    }
}
