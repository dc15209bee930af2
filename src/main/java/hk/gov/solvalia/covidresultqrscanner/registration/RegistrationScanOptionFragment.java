/*
 * Offers two ways forward in registration: scanning a venue code, or skipping straight to the
 * form. onCreateView checks for the scan, skip and title views and stores them in a
 * ScanOptionBinding. onViewCreated then attaches one listener to each button.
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

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import app.registration.ActionRegistrationScanOptionFragmentToRegistrationFormFragment;

import viewbinding.ScanOptionBinding;

/**
 * Application Registration Scan Option UI
 */
public class RegistrationScanOptionFragment extends Fragment {

    public ScanOptionBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_registration_scan_option, container, false);
        // id tracks the lookup, so the exception names the first of scan_LHS, skip and title that
        // is absent.
        int id = R.id.scan_LHS;
        Button scanLhs = (Button) ViewBindings.findChildViewById(view, R.id.scan_LHS);
        if (scanLhs != null) {
            id = R.id.skip;
            Button skip = (Button) ViewBindings.findChildViewById(view, R.id.skip);
            if (skip != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (title != null) {
                    // The cast requires the layout root to be a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    binding = new ScanOptionBinding(root, scanLhs, skip, title);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null after this. The listeners set in onViewCreated rely on onCreateView
        // having built it again.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.scanLhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes to the scanner screen by action ID with no arguments.
                NavHostFragment.findNavController(RegistrationScanOptionFragment.this)
                        .navigate(R.id.action_registrationScanOptionFragment_to_registrationScanFragment, null);
            }
        });

        binding.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The action is built with no constructor arguments and no venue values are set
                // here. The form then reads venue name, venue code and isLHS from whatever the
                // action's bundle holds.
                ActionRegistrationScanOptionFragmentToRegistrationFormFragment action = new ActionRegistrationScanOptionFragmentToRegistrationFormFragment();
                NavHostFragment.findNavController(RegistrationScanOptionFragment.this).navigate(action);
            }
        });
    }

}
