/*
 * Shows a failed QR check. The message text depends on the "isBlackList" argument, and a failure
 * sound plays when the "enableSoundFail" preference is true. onCreateView binds the close button
 * and the message text into a SimpleBinding. onViewCreated then sets the text, colours it dark
 * red, plays the optional sound and attaches a FragmentClickListener to the button.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import app.binding.SimpleBinding;
import androidx.viewbinding.ViewBindings;
import androidx.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Realm;

import app.scan.MediaReleaseListener;
import app.ui.FragmentClickListener;
import support.InvalidResultFragmentArgs;

import java.util.HashMap;

public class InvalidResultFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public SimpleBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_invalid_result, container, false);
        // id of the view currently looked up, reported when it is missing
        int id = R.id.close;
        // The lookup pattern matches the disclaimer screen: at the first missing view, id names it
        // for the exception below.
        Button close = (Button) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            id = R.id.invalidQr;
            TextView invalidQr = (TextView) ViewBindings.findChildViewById(view, R.id.invalidQr);
            if (invalidQr != null) {
                // The cast assumes the layout root is a ConstraintLayout.
                ConstraintLayout root = (ConstraintLayout) view;
                // The close button becomes firstView and the invalidQr text becomes secondView;
                // onViewCreated reads them under those names.
                binding = new SimpleBinding(root, close, invalidQr, 4);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Precondition: the fragment must be given an arguments Bundle; only the isBlackList key
        // is read from it.
        Bundle arguments = getArguments();
        HashMap<String, Object> map = new HashMap<>();
        // Sets the class loader the Bundle uses when it unparcels values, before any key is read.
        arguments.setClassLoader(InvalidResultFragmentArgs.class.getClassLoader());
        // A missing key maps to false, so the "unable to authenticate" message is shown unless the
        // caller passes true.
        map.put("isBlackList",
                arguments.containsKey("isBlackList") ? Boolean.valueOf(arguments.getBoolean("isBlackList")) : Boolean.FALSE);
        // Unboxing is safe because the map entry was just set to a non-null Boolean on both
        // branches.
        boolean isBlackList = (Boolean) map.get("isBlackList");

        // true shows the "invalid" message; false shows the "unable to authenticate" message on
        // three lines.
        if (isBlackList) {
            ((TextView) binding.secondView).setText("此二維碼已失效\nThis QR Code is invalid");
        } else {
            ((TextView) binding.secondView).setText("二維碼不適用，未能驗證\nQR code information\nunable to authenticate");
        }
        ((TextView) binding.secondView).setTextColor(ContextCompat.getColor(requireContext(), R.color.holo_dark_red));

        Context context = requireActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The sound plays only when the preference was stored as true; it is off by default.
        if (prefs.getBoolean("enableSoundFail", false)) {
            // the sound is played with the application context kept by Realm
            MediaPlayer player = MediaPlayer.create(Realm.getApplicationContext(), R.raw.fail);
            // The completion listener is given the player and attached before start(), so it is
            // registered when playback ends.
            player.setOnCompletionListener(new MediaReleaseListener(player));
            player.start();
        }

        ((Button) binding.firstView).setOnClickListener(new FragmentClickListener(InvalidResultFragment.this, 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not held after the view goes away.
        binding = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
