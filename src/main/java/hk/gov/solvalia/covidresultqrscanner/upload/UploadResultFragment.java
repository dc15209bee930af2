/*
 * Shows the outcome of an upload using the total, code and message passed in the navigation
 * arguments. A total above 0 shows the success text and the tick image. Any other total shows the
 * exclamation image with either the generic failure text or, for code "402" with a non-empty
 * message, a formatted text that includes the message. onCreateView builds the binding from the
 * required child views and throws on the first one that is missing.
 */
package hk.gov.solvalia.covidresultqrscanner.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.upload.ClickHandler;
import app.upload.UploadResultArgs;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import databinding.UploadResultBinding;

/**
 * The fragment to indicate if the upload is success or not.
 * 0 shows failure + description text
 * 1 shows a picture + success message
 */
public class UploadResultFragment extends Fragment {

    /**
     * The binding is assigned in onCreateView and cleared in onDestroyView.
     */
    public UploadResultBinding binding;
    public static final int DEFAULT_FLAG = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing attachToRoot as false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_upload_result, container, false);
        // id of the view looked up last, reported when it is missing
        int missingId = R.id.bar;
        // bar and upload_data are only checked for presence and are not kept in the binding.
        if (ViewBindings.findChildViewById(view, R.id.bar) != null) {
            missingId = R.id.close;
            Button closeButton = (Button) ViewBindings.findChildViewById(view, R.id.close);
            if (closeButton != null) {
                missingId = R.id.upload_data;
                if (ViewBindings.findChildViewById(view, R.id.upload_data) != null) {
                    missingId = R.id.upload_result;
                    TextView resultText = (TextView) ViewBindings.findChildViewById(view, R.id.upload_result);
                    if (resultText != null) {
                        missingId = R.id.upload_result_exclamation_image;
                        ImageView exclamationImage = (ImageView) ViewBindings.findChildViewById(view,
                                R.id.upload_result_exclamation_image);
                        if (exclamationImage != null) {
                            missingId = R.id.upload_result_tick_image;
                            ImageView tickImage = (ImageView) ViewBindings.findChildViewById(view, R.id.upload_result_tick_image);
                            if (tickImage != null) {
                                // This cast requires the layout's top view to be a
                                // ConstraintLayout.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new UploadResultBinding(root, closeButton, resultText, exclamationImage,
                                        tickImage);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Each call parses the same argument bundle again; the three values are read
        // independently.
        int totalSuccess = UploadResultArgs.fromBundle(requireArguments()).getTotal();
        String code = UploadResultArgs.fromBundle(requireArguments()).getCode();
        String message = UploadResultArgs.fromBundle(requireArguments()).getMessage();

        // updateProgress passes 1 or 0 and showFailure passes 0, so with those callers this branch
        // runs only for a total of 1.
        if (totalSuccess > 0) { // upload success
            binding.resultText.setText(R.string.upload_success);
            binding.tickImage.setVisibility(View.VISIBLE);
            binding.exclamationImage.setVisibility(View.GONE);
        } else { // upload failure
            // For example, code "402" with message "M" shows upload_fail2 with "M" filled in,
            // while code "402" with an empty message, or any other code, shows plain upload_fail.
            if (code.equals("402") && !message.equals("")) {
                String msg = getResources().getString(R.string.upload_fail2);
                binding.resultText.setText(String.format(msg, message));
            } else {
                binding.resultText.setText(R.string.upload_fail);
            }

            binding.tickImage.setVisibility(View.GONE);
            binding.exclamationImage.setVisibility(View.VISIBLE);
        }
        binding.closeButton.setOnClickListener(new ClickHandler(this, 1));
    }
}
