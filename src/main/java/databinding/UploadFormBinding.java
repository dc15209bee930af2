/*
 * Holds the views of the upload form layout, handed in once through the constructor and kept in
 * public final fields, so screens reach each view directly without looking it up again.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.SimpleBinding;

/** View binding of fragment_upload_form: the inputs, the venue texts, the progress row and the button. */
public final class UploadFormBinding {
    public final ConstraintLayout root;
    public final EditText caseIdInput;
    public final EditText caseSeqInput;
    public final EditText contactNameInput;
    public final EditText contactNoInput;
    /**
     * The two venue fields are typed as plain TextView, not EditText like the other inputs.
     */
    public final TextView venueCodeInput;
    public final TextView venueNameInput;
    public final SimpleBinding progressBar;
    public final Button uploadButton;
    public final EditText otpInput;

    /**
     * Arguments bind by position, and several share a type with their neighbours, so swapping two
     * EditText or TextView arguments still compiles but wires the wrong view.
     */
    public UploadFormBinding(ConstraintLayout root, EditText caseIdInput, EditText caseSeqInput, EditText contactNameInput,
                             EditText contactNoInput, TextView venueCodeInput, TextView venueNameInput, SimpleBinding progressBar,
                             Button uploadButton, EditText otpInput) {
        this.root = root;
        this.caseIdInput = caseIdInput;
        this.caseSeqInput = caseSeqInput;
        this.contactNameInput = contactNameInput;
        this.contactNoInput = contactNoInput;
        this.venueCodeInput = venueCodeInput;
        this.venueNameInput = venueNameInput;
        this.progressBar = progressBar;
        this.uploadButton = uploadButton;
        this.otpInput = otpInput;
    }
}
