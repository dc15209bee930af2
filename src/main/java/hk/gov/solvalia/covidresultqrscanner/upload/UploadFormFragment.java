/*
 * Runs the upload form: it shows the case, contact, venue and password fields, reports upload
 * progress, and then moves to the result screen. onCreate loads the stored venue name and code
 * from the default shared preferences into a view model scoped to the activity. onCreateView
 * builds the binding by looking up each required child view, and it throws if any view is missing.
 * onViewCreated connects the view-model observers, the venue-scan touch listener and the upload
 * click handler. The static updateProgress and showFailure methods read the shared counters and
 * error list, update the progress UI, reset the view model and navigate with a total of 1 or 0.
 */
package hk.gov.solvalia.covidresultqrscanner.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import app.binding.SimpleBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import app.upload.UploadFormToResultDirections;
import app.upload.CaseInfoFieldObserver;
import app.upload.ClickHandler;
import app.upload.FormFieldObserver;

import androidx.appcompat.app.AppCompatActivity;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.ArrayList;

import databinding.UploadFormBinding;

/**
 * Every lifecycle method that touches views relies on binding, which exists only between
 * onCreateView and onDestroyView.
 */
public class UploadFormFragment extends Fragment {

    /**
     * These are the activity's default shared preferences, read for the venue in onCreate and by
     * getDeviceSeq; a key that is missing reads as an empty string.
     */
    public SharedPreferences preferences;
    /**
     * The view model is fetched from the activity's provider, so UploadScanFragment, which asks
     * the same provider, works on this same instance.
     */
    public UploadFormDataViewModel viewModel;

    /**
     * This raw list is created empty in onCreate; updateProgress never reads it, and only the size
     * of uploadErrors affects the result.
     */
    public ArrayList uploadSuccesses;
    /**
     * If this list is non-empty when the last upload is counted, the result screen opens with a
     * total of 0.
     */
    public ArrayList uploadErrors;

    public int totalCount = 0; // total number of uploads
    /**
     * Set to 0 by MainTask when each upload starts. updateProgress uses it as "uploads handled so far" and compares it with
     * totalCount to decide when to finish.
     */
    public int uploadedCount = 0; // number of uploads handled so far
    /**
     * The binding is assigned in onCreateView and set back to null in onDestroyView.
     */
    public UploadFormBinding binding;
    public static final int DEFAULT_FLAG = 0;

    /**
     * The progress text is refreshed on each call, and navigation happens only on the call where
     * uploadedCount reaches totalCount. For example, with 4 uploads, a count of 3 shows 75% and
     * the form stays; a count of 4 shows 100% and the form navigates.
     */
    public static void updateProgress(UploadFormFragment fragment) {
        // Multiplying by 100f makes the division happen in float. With 1 of 3 this gives 33 rather
        // than 0, and with 0 of 0 it gives NaN, which the int cast turns into 0.
        int percentage = (int) (fragment.uploadedCount * 100f / fragment.totalCount); // compute % of done
        fragment.setUploadingState(true, fragment.getString(R.string.uploading) + " " + percentage + "%");

        if (fragment.uploadedCount == fragment.totalCount) { // all results has been sent
            UploadFormToResultDirections directions = new UploadFormToResultDirections();

            if (fragment.totalCount == 0 || // did not send any results
                    fragment.uploadErrors.size() == 0) { // upload success

                directions.setTotal(1); // 1 if there is no error
            } else {
                directions.setTotal(0); // 0 if there is at least 1 error
            }
            // The view model is reset before navigation, so it is already cleared when the result
            // screen opens.
            fragment.viewModel.reset();
            // Passing false hides the progress bar and re-enables the inputs before the form
            // leaves the screen.
            fragment.setUploadingState(false, fragment.getString(R.string.uploading) + " " + percentage + "%");
            NavHostFragment.findNavController(fragment).navigate(directions);
        }
    }


    /**
     * Sends the result screen a total of 0 plus a code and a message; UploadResultFragment shows
     * the message text only when the code is "402" and the message is not empty.
     */
    public static void showFailure(UploadFormFragment fragment, String code, String message) {
        final UploadFormToResultDirections directions = new UploadFormToResultDirections();
        directions.setTotal(0);
        // Both null checks run before reset or any UI change, so a null argument throws and leaves
        // the form as it was.
        if (code == null) {
            throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
        }
        directions.args.put("code", code);
        if (message == null) {
            throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
        }
        directions.args.put("message", message);
        fragment.viewModel.reset();
        fragment.setUploadingState(false, fragment.getString(R.string.upload_fail));
        NavHostFragment.findNavController(fragment).navigate(directions);
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadSuccesses = new ArrayList<>();
        uploadErrors = new ArrayList<>();

        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        String storedVenueName = preferences.getString("venueName", "");
        String storedVenueCode = preferences.getString("venueCode", "");

        final ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        this.viewModel = viewModelProvider.get(UploadFormDataViewModel.class);
        // init runs before the two saves, so the venue values from preferences are applied after
        // whatever init sets.
        this.viewModel.init();
        this.viewModel.saveVenueName(storedVenueName);
        this.viewModel.saveVenueCode(storedVenueCode);


    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Passing attachToRoot as false lets the fragment manager attach the view, and container
        // supplies only the layout parameters.
        View view = inflater.inflate(R.layout.fragment_upload_form, container, false);
        // id of the view looked up last, reported when it is missing
        int missingId = R.id.bar;
        // bar, upload_data and upload_disclaimer are only checked for presence; they are not
        // passed into the binding.
        if (ViewBindings.findChildViewById(view, R.id.bar) != null) {
            missingId = R.id.case_id;
            EditText caseId = (EditText) ViewBindings.findChildViewById(view, R.id.case_id);
            if (caseId != null) {
                missingId = R.id.case_seq;
                EditText caseSeq = (EditText) ViewBindings.findChildViewById(view, R.id.case_seq);
                if (caseSeq != null) {
                    missingId = R.id.contact_name;
                    EditText contactName = (EditText) ViewBindings.findChildViewById(view, R.id.contact_name);
                    if (contactName != null) {
                        missingId = R.id.contact_tel;
                        EditText contactTel = (EditText) ViewBindings.findChildViewById(view, R.id.contact_tel);
                        if (contactTel != null) {
                            missingId = R.id.office_code;
                            TextView officeCode = (TextView) ViewBindings.findChildViewById(view, R.id.office_code);
                            if (officeCode != null) {
                                missingId = R.id.office_name;
                                TextView officeName = (TextView) ViewBindings.findChildViewById(view, R.id.office_name);
                                if (officeName != null) {
                                    missingId = R.id.progressBarWithText;
                                    View progressView = ViewBindings.findChildViewById(view, R.id.progressBarWithText);
                                    if (progressView != null) {
                                        SimpleBinding progressBar = SimpleBinding.bind(progressView);
                                        missingId = R.id.upload_btn;
                                        Button uploadButton = (Button) ViewBindings.findChildViewById(view, R.id.upload_btn);
                                        if (uploadButton != null) {
                                            missingId = R.id.upload_data;
                                            if (ViewBindings.findChildViewById(view, R.id.upload_data) != null) {
                                                missingId = R.id.upload_disclaimer;
                                                if (ViewBindings.findChildViewById(view, R.id.upload_disclaimer) != null) {
                                                    // This cast requires the inflated layout's top view
                                                    // to be a ConstraintLayout.
                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                    missingId = R.id.upload_password;
                                                    EditText uploadPassword = (EditText) ViewBindings.findChildViewById(view,
                                                            R.id.upload_password);
                                                    if (uploadPassword != null) {
                                                        binding = new UploadFormBinding(root, caseId, caseSeq,
                                                                contactName, contactTel, officeCode, officeName,
                                                                progressBar, uploadButton, uploadPassword);
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name in the message lets the missing view be found in the layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the fragment from holding on to the destroyed view; any later
        // setUploadingState call would then throw.
        binding = null;
    }

    /**
     * The action bar is shown while this fragment is resumed, and onStop hides it again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
    }



    /**
     * While uploading, this shows the progress bar with the given prompt and disables the case,
     * contact and password inputs; otherwise it hides the bar, re-enables those inputs and makes
     * the root clickable. The venue fields are left untouched in both cases.
     */
    public final void setUploadingState(boolean uploading, String progressPrompt) {
        binding.progressBar.rootView.setVisibility(uploading ? View.VISIBLE : View.GONE);
        ((TextView) binding.progressBar.firstView).setText(progressPrompt);
        if (uploading) {
            binding.caseIdInput.setEnabled(false);
            binding.caseSeqInput.setEnabled(false);
            binding.contactNameInput.setEnabled(false);
            binding.contactNoInput.setEnabled(false);
            binding.otpInput.setEnabled(false);
        } else {
            binding.root.setClickable(true);
            binding.caseIdInput.setEnabled(true);
            binding.caseSeqInput.setEnabled(true);
            binding.contactNameInput.setEnabled(true);
            binding.contactNoInput.setEnabled(true);
            binding.otpInput.setEnabled(true);
        }
    }



    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The venue comes from a scanned venue QR: touching either venue text opens the scanner.
        View.OnTouchListener scanVenue = (touched, event) -> {
            // Acting only on ACTION_UP makes a tap navigate once, rather than once for each down
            // or move event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                NavHostFragment.findNavController(this).navigate(R.id.action_uploadFormFragment_to_uploadScanFragment);
            }
            // Returning true consumes every touch event, so the venue fields can be filled only by
            // scanning, not by typing.
            return true;
        };
        binding.venueNameInput.setOnTouchListener(scanVenue);
        binding.venueCodeInput.setOnTouchListener(scanVenue);

        // Each observer is tied to the view lifecycle owner, so it stops receiving updates once
        // the view, and with it the binding, is destroyed.
        viewModel.getCaseId().observe(getViewLifecycleOwner(), new FormFieldObserver(this, 0));
        viewModel.getCaseSeq().observe(getViewLifecycleOwner(), new CaseInfoFieldObserver(this, 0));
        viewModel.getVenueName().observe(getViewLifecycleOwner(), new FormFieldObserver(this, 1));
        viewModel.getVenueCode().observe(getViewLifecycleOwner(), new CaseInfoFieldObserver(this, 1));
        viewModel.getContactName().observe(getViewLifecycleOwner(), new FormFieldObserver(this, 2));
        viewModel.getContactNo().observe(getViewLifecycleOwner(), new CaseInfoFieldObserver(this, 2));
        viewModel.getOtp().observe(getViewLifecycleOwner(), new FormFieldObserver(this, 3));

        binding.uploadButton.setOnClickListener(new ClickHandler(this, 0));
    }

    /**
     * Returns an empty string when no device sequence has been stored.
     */
    public final String getDeviceSeq() {
        return preferences.getString("deviceSeq", "");
    }
}
