/*
 * Handles button clicks for the upload screens, choosing its work by the action code given at
 * construction. On the form it copies all seven inputs into the view model and validates them in a
 * fixed order. It then either shows one toast for the first problem, or enters the uploading state
 * and posts a delayed task. On the result screen it navigates to the camera fragment; for any
 * other code it triggers the activity's back handling.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.ui.MainTask;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import hk.gov.solvalia.covidresultqrscanner.upload.UploadFormFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadResultFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * One listener serves several fragments. Action 0 (upload form) and 1 (upload result) cast to
 * their fragment; any other action works on any fragment and goes back from it.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Fragment fragment;

    public ClickHandler(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                UploadFormFragment form = (UploadFormFragment) this.fragment;
                // All seven inputs are saved first, because every check below reads the view
                // model's values rather than the views.
                form.viewModel.saveCaseId(form.binding.caseIdInput.getText().toString());
                form.viewModel.saveCaseSeq(form.binding.caseSeqInput.getText().toString());
                form.viewModel.saveVenueName(form.binding.venueNameInput.getText().toString());
                form.viewModel.saveVenueCode(form.binding.venueCodeInput.getText().toString());
                form.viewModel.saveContactName(form.binding.contactNameInput.getText().toString());
                form.viewModel.saveContactNo(form.binding.contactNoInput.getText().toString());
                form.viewModel.saveOtp(form.binding.otpInput.getText().toString());

                String displayMessage = null;
                boolean valid = false;

                // Only the first failing check sets the message, and the venue code is saved but
                // is not among the checks. For example, an empty case sequence with a seven-digit
                // contact number reports only the case sequence. Once that is filled in, "1234567"
                // fails the eight-digit pattern while "12345678" passes.
                if (Objects.equals(form.viewModel.getCaseId().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_case_no);
                } else if (Objects.equals(form.viewModel.getCaseSeq().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_case_seq);
                } else if (Objects.equals(form.viewModel.getVenueName().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_venue_info);
                } else if (Objects.equals(form.viewModel.getContactName().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_contact_name);
                } else if (Objects.equals(form.viewModel.getContactNo().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_contact_number);
                } else if (!Pattern.compile("^\\d{8}$").matcher(form.viewModel.getContactNo().getValue()).matches()) {
                    // contact number must be exactly eight digits
                    displayMessage = form.getString(R.string.validate_mandatory_contact_number_length);
                } else if (Objects.equals(form.viewModel.getOtp().getValue(), "")) {
                    displayMessage = form.getResources().getString(R.string.validate_mandatory_passcode);
                } else {
                    valid = true;
                }

                // displayMessage is non-null here, since every branch that leaves valid false
                // assigns it.
                if (!valid) {
                    Toast.makeText(form.getActivity(), displayMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // The uploading state is set before the task is posted, and the task runs on
                    // the main thread about 500 ms later with action code 3.
                    form.setUploadingState(true, form.getString(R.string.uploading));
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new MainTask(form, 3), 500L);
                }

                return;
            }
            case 1: {
                UploadResultFragment result = (UploadResultFragment) this.fragment;

                Objects.requireNonNull(result);

                NavHostFragment.findNavController(result).navigate(R.id.action_uploadResultFragment_to_cameraXFragment, null);

                return;
            }
            default: {
                Fragment current = this.fragment;

                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity when the click arrives.
                current.requireActivity().onBackPressed();

                return;
            }
        }
    }
}
