/*
 * Holds the test result screen's views, including the report date and the result, each as an En
 * text and a Tc text. getRoot returns the stored root layout.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_evt_result: the root, Close, the date warning and the report date texts. */
public final class FragmentEvtResultBinding {
    public final ConstraintLayout root;
    public final Button close;
    /**
     * A text of its own, separate from the date and result texts.
     */
    public final TextView invalidDateWarning;
    public final TextView testResultDateEn;
    public final TextView testResultDateTc;
    public final TextView testResultEn;
    public final TextView testResultTc;

    /**
     * After the root and Close, the five texts come in alphabetical order. Because they share a
     * type, the caller must keep this order.
     */
    public FragmentEvtResultBinding(ConstraintLayout root, Button close, TextView invalidDateWarning,
            TextView testResultDateEn, TextView testResultDateTc, TextView testResultEn, TextView testResultTc,
            ImageView title) {
        this.root = root;
        this.close = close;
        this.invalidDateWarning = invalidDateWarning;
        this.testResultDateEn = testResultDateEn;
        this.testResultDateTc = testResultDateTc;
        this.testResultEn = testResultEn;
        this.testResultTc = testResultTc;
    }

    /**
     * Returns the root exactly as the constructor stored it.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
