/*
 * Shows an about screen with the venue name, device sequence, device number and a fixed version
 * label. onCreateView inflates the layout and builds the binding from four looked-up text views,
 * failing with the name of the first one missing. onViewCreated then fills those views from
 * default shared preferences, showing empty text for absent keys. The binding is valid only
 * between onCreateView and onDestroyView, and the support action bar is shown on resume and hidden
 * on stop.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.app.AppCompatActivity;

import databinding.AboutBinding;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

public class AboutFragment extends Fragment {

    public AboutBinding binding;
    public SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // id follows each lookup in turn, so the exception below names the first view not found.
        int id = R.id.app_version;
        TextView appVersion = (TextView)ViewBindings.findChildViewById(view, R.id.app_version);
        if (appVersion != null) {
            id = R.id.deviceId;
            TextView deviceId = (TextView)ViewBindings.findChildViewById(view, R.id.deviceId);
            if (deviceId != null) {
                id = R.id.deviceNum;
                TextView deviceNum = (TextView)ViewBindings.findChildViewById(view, R.id.deviceNum);
                if (deviceNum != null) {
                    id = R.id.venueName;
                    TextView venueName = (TextView)ViewBindings.findChildViewById(view, R.id.venueName);
                    if (venueName != null) {
                        binding = new AboutBinding((LinearLayout) view, appVersion, deviceId, deviceNum, venueName);return view;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if deviceNum is absent, id still
        // holds R.id.deviceNum.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not kept alive; binding must not be used
        // after this.
        binding = null;
    }

    @Override
    public void onResume() {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        super.onResume();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Relies on binding having been set in onCreateView, which runs before this callback.
        binding.venueName.setText(preferences.getString("venueName", ""));
        binding.deviceId.setText(preferences.getString("deviceSeq", ""));
        binding.deviceNum.setText(preferences.getString("deviceNum", ""));
        binding.appVersion.setText("4.4.5");
    }
}
