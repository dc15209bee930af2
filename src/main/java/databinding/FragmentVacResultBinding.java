/*
 * Keeps the vaccination result screen's Close button, three messages as En and Tc pairs, the
 * result icon and resultLayout, each in a final field set once.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_vac_result: Close, the three message pairs, the icon and the root as resultLayout. */
public final class FragmentVacResultBinding {
    public final Button close;
    public final TextView message1En;
    public final TextView message1Tc;
    public final TextView message2En;
    public final TextView message2Tc;
    public final TextView message3En;
    public final TextView message3Tc;
    public final ImageView resultIcon;
    /**
     * resultLayout is its own ConstraintLayout argument, passed apart from the root argument.
     */
    public final ConstraintLayout resultLayout;

    /**
     * The six message TextViews come in a row in En and Tc order. Two ConstraintLayout and two
     * ImageView parameters also share types, so the caller must keep this exact order.
     */
    public FragmentVacResultBinding(ConstraintLayout root, Button close, LinearLayout linearLayout2,
            TextView message1En, TextView message1Tc, TextView message2En, TextView message2Tc,
            TextView message3En, TextView message3Tc, ImageView resultIcon, ConstraintLayout resultLayout,
            ImageView title) {
        this.close = close;
        this.message1En = message1En;
        this.message1Tc = message1Tc;
        this.message2En = message2En;
        this.message2Tc = message2Tc;
        this.message3En = message3En;
        this.message3Tc = message3Tc;
        this.resultIcon = resultIcon;
        this.resultLayout = resultLayout;
    }
}
