/*
 * Pushes each string this observer receives into one text input of the upload form's binding. The
 * index fixed at construction picks the input: 0 the case sequence, 1 the venue code, any other
 * value the contact number.
 */
package app.upload;

import androidx.lifecycle.Observer;

import hk.gov.solvalia.covidresultqrscanner.upload.UploadFormFragment;

public final class CaseInfoFieldObserver implements Observer {
    public final int fieldIndex;
    public final UploadFormFragment fragment;

    public CaseInfoFieldObserver(UploadFormFragment fragment, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast is unchecked, so a value that is not a String throws ClassCastException.
        String data = (String) value;

        switch (this.fieldIndex) {
            case 0: {
                this.fragment.binding.caseSeqInput.setText(data);
                break;
            }
            case 1: {
                this.fragment.binding.venueCodeInput.setText(data);
                break;
            }
            default: {
                this.fragment.binding.contactNoInput.setText(data);
                break;
            }
        }
    }
}
