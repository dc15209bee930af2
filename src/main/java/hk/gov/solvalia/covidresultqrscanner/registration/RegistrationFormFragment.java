/*
 * Collects venue and contact details for registration, with the venue fields prefilled and locked
 * when the navigation arguments mark the venue as LHS. onCreateView inflates the layout and checks
 * each required child view before it builds the binding. onViewCreated then reads the arguments,
 * shapes the form and attaches the register listener. A tap on register checks the fields in
 * order; when all pass, it locks the form with setLoading and posts a DelayedTask to the main
 * thread after 500 ms. navigateToResult unlocks the form and moves to the result screen with the
 * venue, device count, device ID and success flag.
 */
package hk.gov.solvalia.covidresultqrscanner.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.DelayedTask;
import app.binding.SimpleBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import binding.RegistrationFormBinding;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import app.registration.ActionRegistrationFormFragmentToRegistrationResultFragment;
import app.registration.RegistrationFormFragmentArgs;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

/**
 * Application Registration Form UI
 */
public class RegistrationFormFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set from the isLHS argument in onViewCreated, and read again by setLoading when it unlocks
     * the form.
     */
    public boolean lhsEnabled;

    public RegistrationFormBinding binding;

    /**
     * Filled in onViewCreated from the activity's default shared preferences.
     */
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_registration_form, container, false);
        // id always holds the ID being looked up, so when a lookup returns null the exception
        // below names exactly that view. For example, if contact_tel is absent, id is
        // R.id.contact_tel when the exception is thrown.
        int id = R.id.apply_lhs;
        TextView applyLhs = (TextView) ViewBindings.findChildViewById(view, R.id.apply_lhs);
        if (applyLhs != null) {
            id = R.id.bar;
            // bar must exist but is not kept in the binding, and the same holds for title further
            // down.
            if (ViewBindings.findChildViewById(view, R.id.bar) != null) {
                id = R.id.contact_email;
                EditText contactEmail = (EditText) ViewBindings.findChildViewById(view, R.id.contact_email);
                if (contactEmail != null) {
                    id = R.id.contact_name;
                    EditText contactName = (EditText) ViewBindings.findChildViewById(view, R.id.contact_name);
                    if (contactName != null) {
                        id = R.id.contact_tel;
                        EditText contactTel = (EditText) ViewBindings.findChildViewById(view, R.id.contact_tel);
                        if (contactTel != null) {
                            id = R.id.lhs_desc;
                            TextView lhsDesc = (TextView) ViewBindings.findChildViewById(view, R.id.lhs_desc);
                            if (lhsDesc != null) {
                                id = R.id.progressBarWithText;
                                View progressView = ViewBindings.findChildViewById(view, R.id.progressBarWithText);
                                if (progressView != null) {
                                    // The progress row gets its own SimpleBinding, and setLoading
                                    // later uses its rootView and firstView.
                                    SimpleBinding progressBarWithText = SimpleBinding.bind(progressView);
                                    id = R.id.register;
                                    Button register = (Button) ViewBindings.findChildViewById(view, R.id.register);
                                    if (register != null) {
                                        id = R.id.title;
                                        if (ViewBindings.findChildViewById(view, R.id.title) != null) {
                                            id = R.id.venue_code;
                                            EditText venueCode = (EditText) ViewBindings.findChildViewById(view, R.id.venue_code);
                                            if (venueCode != null) {
                                                id = R.id.venue_name;
                                                EditText venueName = (EditText) ViewBindings.findChildViewById(view, R.id.venue_name);
                                                if (venueName != null) {
                                                    // The cast requires the layout root to be a
                                                    // RelativeLayout; any other root type throws
                                                    // ClassCastException here.
                                                    RelativeLayout root = (RelativeLayout) view;
                                                    binding = new RegistrationFormBinding(root, applyLhs, contactEmail,
                                                            contactName, contactTel, lhsDesc, progressBarWithText,
                                                            register, venueCode, venueName);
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
        // Reached only when a lookup returned null. getResourceName turns the int ID into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null after this, so setLoading and the register listener must not run until
        // onCreateView builds it again.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireActivity();
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);

        // Each call rebuilds the argument object from the same bundle, and requireArguments throws
        // IllegalStateException if the fragment has no arguments.
        String venueName = RegistrationFormFragmentArgs.fromBundle(requireArguments()).getVenueName();
        String venueCode = RegistrationFormFragmentArgs.fromBundle(requireArguments()).getVenueCode();
        lhsEnabled = RegistrationFormFragmentArgs.fromBundle(requireArguments()).getIsLHS();
        // For an LHS venue the name and code come from the arguments and are shown read-only, and
        // the LHS application text is hidden.
        if(lhsEnabled) {
            binding.venueName.setText(venueName);
            binding.venueName.setEnabled(false);
            binding.venueName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            binding.venueCode.setText(venueCode);
            binding.venueCode.setEnabled(false);
            binding.venueCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            binding.lhsDesc.setText(R.string.with_LHS_registration);
            binding.applyLhs.setVisibility(View.GONE);
        } else { //Non-LHS
            // For a non-LHS venue the code field is emptied and hidden, so the venue name is the
            // only venue value the user types.
            binding.venueCode.setText("");
            binding.venueCode.setVisibility(View.GONE);
            binding.lhsDesc.setText(R.string.without_LHS_registration);
            // LinkMovementMethod makes links in the apply_lhs text respond to taps.
            binding.applyLhs.setMovementMethod(LinkMovementMethod.getInstance());
            binding.applyLhs.setVisibility(View.VISIBLE);
        }

        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The checks form an else-if chain, so only the first failing field is reported
                // and each tap shows at most one toast. The name checks use equals(""), so a value
                // made only of spaces counts as filled in.
                boolean isRegistrationParamValid = true;
                // Check if the venue name is empty
                if(binding.venueName.getText().toString().equals("")) {
                    isRegistrationParamValid = false;
                    Toast.makeText(getActivity(), getString(R.string.validate_mandatory_venue_name), Toast.LENGTH_SHORT).show();
                }
                else if (binding.contactName.getText().toString().equals("")) { // Contact name
                    isRegistrationParamValid = false;
                    Toast.makeText(getActivity(), getString(R.string.validate_mandatory_contact_name), Toast.LENGTH_SHORT).show();
                }
                else if (binding.contactTel.getText().toString().equals("")) { // Contact no
                    isRegistrationParamValid = false;
                    Toast.makeText(getActivity(), getString(R.string.validate_mandatory_contact_number), Toast.LENGTH_SHORT).show();
                }
                else if (!Pattern.compile("^\\d{8}$").matcher(binding.contactTel.getText().toString()).matches()) {
                    // This branch runs when the number is not exactly eight ASCII digits. For
                    // example, 12345678 passes, while 1234567, 1234 5678 and +85212345678 all
                    // fail.
                    isRegistrationParamValid = false;
                    Toast.makeText(getActivity(), getString(R.string.validate_mandatory_contact_number_length), Toast.LENGTH_SHORT).show();
                }
                else if(!binding.contactEmail.getText().toString().equals("") &&
                        !Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$")
                                .matcher(binding.contactEmail.getText().toString()).matches()
                ) {
                    isRegistrationParamValid = false;
                    Toast.makeText(getActivity(), getString(R.string.validate_email), Toast.LENGTH_SHORT).show();
                }

                // At this point all the input is valid
                if(isRegistrationParamValid) {
                    // Locks the inputs and shows the processing text before the delayed work is
                    // queued.
                    setLoading(true, getString(R.string.processing));
                    // The task is queued on the main looper to run 500 ms later, and it gets this
                    // fragment and the value 1.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(RegistrationFormFragment.this, 1), 500L);
                }
            }
        });
    }

    /**
     * Re-enables the form before navigating away. The action takes isRegSuccess before deviceId,
     * which differs from this method's parameter order.
     */
    public static void navigateToResult(RegistrationFormFragment fragment, String venueName, String totalDevice, String deviceId, boolean isRegSuccess) {
        fragment.setLoading(false, "");
        ActionRegistrationFormFragmentToRegistrationResultFragment action = new ActionRegistrationFormFragmentToRegistrationResultFragment(
                venueName, totalDevice, isRegSuccess, deviceId);
        // findNavController finds the NavController that hosts this fragment; it throws
        // IllegalStateException if the fragment is not inside a navigation host.
        NavHostFragment.findNavController(fragment).navigate(action);
    }

    /**
     * Shows or hides the progress row with the given text and locks or unlocks the inputs.
     * Unlocking keeps venue name and code disabled for LHS venues, matching the setup in
     * onViewCreated.
     */
    public final void setLoading(boolean isLoading, String text) {
        // The text is set even when the row is hidden, so a call with an empty string, as
        // navigateToResult makes, clears the previous message.
        binding.progressBarWithText.rootView.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
        ((TextView) binding.progressBarWithText.firstView).setText(text);
        if(isLoading) { //start loading simulation
            binding.venueName.setEnabled(false);
            binding.venueCode.setEnabled(false);
            binding.contactName.setEnabled(false);
            binding.contactTel.setEnabled(false);
            binding.contactEmail.setEnabled(false);
        }
        else { //stop loading animation
            binding.rootLayout.setClickable(true);
            binding.venueName.setEnabled(!lhsEnabled);
            binding.venueCode.setEnabled(!lhsEnabled);
            binding.contactName.setEnabled(true);
            binding.contactTel.setEnabled(true);
            binding.contactEmail.setEnabled(true);
        }
    }

}
