/*
 * Holds the unfit result screen's views, with the icon, Close, each of the two messages as an En
 * and Tc text, and the title. getRoot returns the stored root layout.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_unfit_result: the root, the icon, Close, two message pairs and the title. */
public final class FragmentUnfitResultBinding {
    public final ConstraintLayout root;
    /**
     * circle and title are both ImageViews, so swapping them compiles but binds the wrong image.
     */
    public final ImageView circle;
    public final Button close;
    public final TextView message1En;
    public final TextView message1Tc;
    public final TextView message2En;
    public final TextView message2Tc;
    public final ImageView title;

    /**
     * The seven views after the root come in alphabetical order. The four message texts share one
     * type, so the caller must keep this exact order.
     */
    public FragmentUnfitResultBinding(ConstraintLayout root, ImageView circle, Button close, TextView message1En,
            TextView message1Tc, TextView message2En, TextView message2Tc, ImageView title) {
        this.root = root;
        this.circle = circle;
        this.close = close;
        this.message1En = message1En;
        this.message1Tc = message1Tc;
        this.message2En = message2En;
        this.message2Tc = message2Tc;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
