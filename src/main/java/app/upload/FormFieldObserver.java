/*
 * Writes each string this observer receives into one text input of the upload form's binding,
 * covering the fields the case-info observer leaves out. The index fixed at construction picks the
 * input: 0 the case ID, 1 the venue name, 2 the contact name, any other value the OTP input.
 */
package app.upload;

import androidx.lifecycle.Observer;

import hk.gov.solvalia.covidresultqrscanner.upload.UploadFormFragment;

public final class FormFieldObserver implements Observer {
    public final int fieldIndex;
    public final UploadFormFragment fragment;

    public FormFieldObserver(UploadFormFragment fragment, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        String data = (String) value;

        switch (this.fieldIndex) {
            case 0: {
                this.fragment.binding.caseIdInput.setText(data);
                break;
            }
            case 1: {
                this.fragment.binding.venueNameInput.setText(data);
                break;
            }
            case 2: {
                this.fragment.binding.contactNameInput.setText(data);
                break;
            }
            default: {
                this.fragment.binding.otpInput.setText(data);
                break;
            }
        }
    }
}
