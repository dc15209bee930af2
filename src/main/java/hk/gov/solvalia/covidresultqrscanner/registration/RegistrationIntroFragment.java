/*
 * Shows the registration introduction screen and moves to the scan-option screen when its next
 * button is tapped. onCreateView checks for the next and title views and wraps them with the root
 * in a ButtonViewBinding. onViewCreated then attaches the click listener through that binding.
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

import binding.ButtonViewBinding;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

/**
 * Application Registration Introduction UI
 */
public class RegistrationIntroFragment extends Fragment {

    public ButtonViewBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_registration_intro, container, false);
        // id tracks the view being looked up, so the exception below names whichever of next or
        // title is absent.
        int id = R.id.next;
        Button next = (Button) ViewBindings.findChildViewById(view, R.id.next);
        if (next != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
                RelativeLayout root = (RelativeLayout) view;
                // The next button becomes binding.button, which onViewCreated wires up.
                binding = new ButtonViewBinding(root, next, title, 0);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null after this. The click listener set in onViewCreated relies on
        // onCreateView having built it again.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Navigates by action ID with no arguments, so the navigation graph decides the
                // destination.
                NavHostFragment.findNavController(RegistrationIntroFragment.this)
                        .navigate(R.id.action_registrationIntroFragment_to_registrationScanOptionFragment, null);

            }
        });
    }

}
