/*
 * Shows the disclaimer screen and sends the user on when it is closed: to the version check if the
 * "isActivated" preference is true, otherwise to the registration intro. onCreateView binds the
 * close button and two link texts by hand into binding, onViewCreated wires them up, and
 * onDestroyView clears binding again. On each view creation it also opens Realm twice: first to
 * run a ResetTransaction, then to query BlackList. A failure in either step is printed and
 * ignored, so the screen still appears.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;
import androidx.preference.PreferenceManager;

import app.scanner.RealmConfigFactory;

import databinding.FragmentDisclaimerBinding;

import hk.gov.solvalia.covidresultqrscanner.model.BlackList;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Realm;

import support.ResetTransaction;

public class DisclaimerFragment extends Fragment {
    public FragmentDisclaimerBinding binding;
    public SharedPreferences preferences;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        // id of the view currently looked up, reported when it is missing
        int id = R.id.close;
        // Views are looked up in the order close, evtUrlEn, evtUrlTc; at the first null result, id
        // still holds that view's id and control falls through to the throw.
        Button close = (Button) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            id = R.id.evtUrlEn;
            TextView evtUrlEn = (TextView) ViewBindings.findChildViewById(view, R.id.evtUrlEn);
            if (evtUrlEn != null) {
                id = R.id.evtUrlTc;
                TextView evtUrlTc = (TextView) ViewBindings.findChildViewById(view, R.id.evtUrlTc);
                if (evtUrlTc != null) {
                    // The cast assumes the inflated layout root is a ScrollView; any other root
                    // type throws ClassCastException here.
                    ScrollView root = (ScrollView) view;
                    binding = new FragmentDisclaimerBinding(root, close, evtUrlEn, evtUrlTc);
                    return root;
                }
            }
        }
        // Reached only when a lookup returned null, for example with the evtUrlTc id when only
        // that view is absent from the layout.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireActivity();
        // Kept in a field because the click listener reads it later, when the button is tapped.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        ((TextView) binding.evtUrlTc).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) binding.evtUrlEn).setMovementMethod(LinkMovementMethod.getInstance());

        ((Button) binding.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id;
                // The flag is read at tap time, not at view creation, so a change made before the
                // tap is seen; a missing key counts as false and leads to registration.
                if (preferences.getBoolean("isActivated", false)) {
                    id = R.id.action_disclaimerFragment_to_checkVersionFragment;
                }  else {
                    id = R.id.action_disclaimerFragment_to_registrationIntroFragment;
                }
                NavHostFragment.findNavController(DisclaimerFragment.this).navigate(id, null);
            }
        });

        // The two Realm steps sit in separate try blocks, so a failing reset does not skip the
        // blacklist query.
        try {
            // try-with-resources closes this Realm instance as soon as the transaction returns.
            try (Realm realm = Realm.getInstance(
                    RealmConfigFactory.buildRealmConfig()
            )) {
                // executeTransaction commits when ResetTransaction returns and cancels if it
                // throws; that exception then reaches the catch below.
                realm.executeTransaction(new ResetTransaction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try (Realm realm = Realm.getInstance(
                    RealmConfigFactory.buildRealmConfig()
            )) {
                // query the blacklist once so that its data is opened
                realm.where(BlackList.class).findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not held; binding is not valid again until the
        // next onCreateView.
        binding = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
