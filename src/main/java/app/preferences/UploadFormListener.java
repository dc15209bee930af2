/*
 * When its preference is tapped, moves from the settings fragment to the upload form screen,
 * finding the nav controller through the fragment at click time.
 */
package app.preferences;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import hk.gov.solvalia.covidresultqrscanner.settings.MyPreferenceFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

public final class UploadFormListener implements Preference.OnPreferenceClickListener {
    public final MyPreferenceFragment fragment;

    public UploadFormListener(final MyPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        NavHostFragment.findNavController(fragment).navigate(R.id.action_myPreferenceFragment_to_uploadFormFragment);
        // True marks the click as handled.
        return true;
    }
}
