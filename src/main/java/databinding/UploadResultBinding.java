/*
 * Keeps the views of the upload result layout in public final fields, set once by the constructor
 * in the order they are passed.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_upload_result: the close button, the result text and its two images. */
public final class UploadResultBinding {
    public final ConstraintLayout root;
    public final Button closeButton;
    public final TextView resultText;
    /**
     * Two image views are bound side by side; which one a screen shows is left to the code using
     * this binding.
     */
    public final ImageView exclamationImage;
    public final ImageView tickImage;

    public UploadResultBinding(ConstraintLayout root, Button closeButton, TextView resultText, ImageView exclamationImage,
                               ImageView tickImage) {
        this.root = root;
        this.closeButton = closeButton;
        this.resultText = resultText;
        this.exclamationImage = exclamationImage;
        this.tickImage = tickImage;
    }
}
