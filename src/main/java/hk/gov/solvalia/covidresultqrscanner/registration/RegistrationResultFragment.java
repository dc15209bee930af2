/*
 * Shows the outcome of a registration from its navigation arguments. On success it shows the venue
 * name, device ID and device count; on failure it shows a failure message and hides every detail
 * row and the start button. onCreate also installs a back handler that sends the task to the
 * background and finishes the activity instead of returning to earlier screens. onCreateView
 * checks the nine required child views before it builds the binding, and onViewCreated fills or
 * hides them. The start button leads on to the version check.
 */
package hk.gov.solvalia.covidresultqrscanner.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import binding.RegistrationResultBinding;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import app.registration.RegistrationResultFragmentArgs;

/**
 * Application Registration Result UI
 */
public class RegistrationResultFragment extends Fragment {

    public RegistrationResultBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back button moves the app to the background and finishes the activity
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                // moveTaskToBack(true) works whichever activity is at the root of the task, and
                // finish then ends this activity.
                RegistrationResultFragment.this.requireActivity().moveTaskToBack(true);
                RegistrationResultFragment.this.requireActivity().finish();
            }
        };
        // Because the callback is tied to this fragment, it is active only while the fragment is
        // at least started and is removed when the fragment is destroyed. While enabled, it takes
        // precedence over the default back behaviour.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registration_result, container, false);
        // id names the view being looked up, so the exception reports the first of the nine that
        // is absent. For example, a missing start button makes the message name the start
        // resource.
        int id = R.id.deviceId;
        TextView deviceIdView = (TextView) ViewBindings.findChildViewById(view, R.id.deviceId);
        if (deviceIdView != null) {
            id = R.id.deviceIdLabel;
            TextView deviceIdLabelView = (TextView) ViewBindings.findChildViewById(view, R.id.deviceIdLabel);
            if (deviceIdLabelView != null) {
                id = R.id.deviceNum;
                TextView deviceNumView = (TextView) ViewBindings.findChildViewById(view, R.id.deviceNum);
                if (deviceNumView != null) {
                    id = R.id.deviceNumLabel;
                    TextView deviceNumLabelView = (TextView) ViewBindings.findChildViewById(view, R.id.deviceNumLabel);
                    if (deviceNumLabelView != null) {
                        id = R.id.regResult;
                        TextView regResultView = (TextView) ViewBindings.findChildViewById(view, R.id.regResult);
                        if (regResultView != null) {
                            id = R.id.start;
                            Button startButton = (Button) ViewBindings.findChildViewById(view, R.id.start);
                            if (startButton != null) {
                                id = R.id.title;
                                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                if (titleView != null) {
                                    id = R.id.venueName;
                                    TextView venueNameView = (TextView) ViewBindings.findChildViewById(view, R.id.venueName);
                                    if (venueNameView != null) {
                                        id = R.id.venueNameLabel;
                                        TextView venueNameLabelView = (TextView) ViewBindings.findChildViewById(view, R.id.venueNameLabel);
                                        if (venueNameLabelView != null) {
                                            // The cast requires the layout root to be a
                                            // RelativeLayout.
                                            RelativeLayout root = (RelativeLayout) view;
                                            binding = new RegistrationResultBinding(root, deviceIdView,
                                                    deviceIdLabelView, deviceNumView, deviceNumLabelView,
                                                    regResultView, startButton, titleView, venueNameView,
                                                    venueNameLabelView);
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null after this. onViewCreated reads it, so it must run only after
        // onCreateView has built it again.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments, and each line parses the same bundle again.
        String venueName = RegistrationResultFragmentArgs.fromBundle(requireArguments()).getVenueName();
        String totalDevice = RegistrationResultFragmentArgs.fromBundle(requireArguments()).getTotalDevice();
        boolean isRegSuccess = RegistrationResultFragmentArgs.fromBundle(requireArguments()).getIsRegSuccess();
        String deviceId = RegistrationResultFragmentArgs.fromBundle(requireArguments()).getDeviceId();

        // On success the layout's own regResult text is kept and only the detail values are filled
        // in. Each value is also set as the content description, so accessibility services read
        // the value itself.
        if(isRegSuccess) {
            ((TextView) binding.venueName).setText(venueName);
            binding.venueName.setContentDescription(venueName);

            binding.deviceId.setText(deviceId);
            binding.deviceId.setContentDescription(deviceId);

            binding.deviceNum.setText(totalDevice);
            binding.deviceNum.setContentDescription(totalDevice);

        }
        else {
            ((TextView) binding.regResult).setText(R.string.reg_fail);
            // The failure text replaces both the layout's result text and its content description.
            binding.regResult.setContentDescription(getString(R.string.reg_fail));

            // Every label and value row is hidden, so of the bound views only the title and the
            // failure message stay visible.
            binding.deviceNumLabel.setVisibility(View.GONE);

            binding.deviceNum.setVisibility(View.GONE);
            binding.venueNameLabel.setVisibility(View.GONE);

            binding.venueName.setVisibility(View.GONE);
            binding.deviceIdLabel.setVisibility(View.GONE);

            binding.deviceId.setVisibility(View.GONE);

            // Hidden and disabled, the start button cannot trigger the listener below, so a failed
            // registration does not lead on to the version check from this screen.
            binding.start.setVisibility(View.GONE);
            binding.start.setEnabled(false);
        }

        // The listener is attached in both cases, but it fires only when start is shown and
        // enabled.
        binding.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Navigate to the version check by pressing "Start" button
                NavHostFragment.findNavController(RegistrationResultFragment.this)
                        .navigate(R.id.action_registrationResultFragment_to_checkVersionFragment, null);

            }
        });

    }

}
