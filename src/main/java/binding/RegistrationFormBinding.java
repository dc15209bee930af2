/*
 * Holds final references to the registration form's views, set once by the constructor.
 * DelayedTask kind 1 reads the text of the five EditTexts from here when it sends the form.
 */
package binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.SimpleBinding;

/** View binding of fragment_registration_form: the root, fields, progress row and Register. */
public final class RegistrationFormBinding {
    public final RelativeLayout rootLayout;
    public final TextView applyLhs;
    public final EditText contactEmail;
    public final EditText contactName;
    public final EditText contactTel;
    public final TextView lhsDesc;
    /**
     * A kind 0 SimpleBinding of the included progress row, whose firstView is the text.
     */
    public final SimpleBinding progressBarWithText;
    public final Button register;
    public final EditText venueCode;
    public final EditText venueName;

    /**
     * Five parameters are EditTexts and two are TextViews, in alphabetical order after the root. A
     * caller that swaps two of the same type still compiles but binds the wrong view.
     */
    public RegistrationFormBinding(RelativeLayout rootLayout, TextView applyLhs,
            EditText contactEmail, EditText contactName, EditText contactTel, TextView lhsDesc,
            SimpleBinding progressBarWithText, Button register, EditText venueCode, EditText venueName) {
        this.rootLayout = rootLayout;
        this.applyLhs = applyLhs;
        this.contactEmail = contactEmail;
        this.contactName = contactName;
        this.contactTel = contactTel;
        this.lhsDesc = lhsDesc;
        this.progressBarWithText = progressBarWithText;
        this.register = register;
        this.venueCode = venueCode;
        this.venueName = venueName;
    }
}
