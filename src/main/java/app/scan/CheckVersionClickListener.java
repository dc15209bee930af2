/*
 * Dialog button handler for the camera screen's version prompt. On any button it clears the static
 * versionPromptShown flag on CameraXFragment and pops the navigation back stack down to the
 * check-version destination.
 */
package app.scan;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

public final class CheckVersionClickListener implements DialogInterface.OnClickListener {
    public final CameraXFragment fragment;

    public CheckVersionClickListener(final CameraXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            // versionPromptShown is cleared before navigating, so it stays false even if navigation to
            // checkVersionFragment fails.
            CameraXFragment.versionPromptShown = false;
            // With inclusive false, checkVersionFragment stays on top. If it is not on the back
            // stack, nothing is popped.
            NavHostFragment.findNavController(fragment).popBackStack(R.id.checkVersionFragment, false);
        }
        catch (final Exception ex) {
            // If the fragment has no NavController, findNavController throws. The exception is
            // only printed, and the flag stays cleared.
            ex.printStackTrace();
        }
    }
}
