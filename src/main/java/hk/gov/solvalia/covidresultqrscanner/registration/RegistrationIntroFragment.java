package hk.gov.solvalia.covidresultqrscanner.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.m_2;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.fragment.b_2;

import binding.ButtonViewBinding;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

/**
 * Application Registration Introduction UI
 */
public class RegistrationIntroFragment extends m_2 {

    public ButtonViewBinding binding;

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
    }

    @Override
    public final View J(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_registration_intro, container, false);
        // id is set before each lookup so the exception names the first missing view.
        // binding.button below is the next button passed here.
        int id = R.id.next;
        Button next = (Button) b_2.l(view, R.id.next);
        if (next != null) {
            id = R.id.title;
            TextView title = (TextView) b_2.l(view, R.id.title);
            if (title != null) {
                RelativeLayout root = (RelativeLayout) view;
                binding = new ButtonViewBinding(root, next, title, 0);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void L() {
        H = true;
        // binding is null after this. The click listener set in W relies on J having built it
        // again.
        binding = null;
    }

    @Override
    public final void W(View view, Bundle savedInstanceState) {
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Next always leads to the scan option screen, with no arguments.
                NavHostFragment.t0(RegistrationIntroFragment.this)
                        .e(R.id.action_registrationIntroFragment_to_registrationScanOptionFragment, null);

            }
        });
    }

}
