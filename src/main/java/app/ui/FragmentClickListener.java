package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * One listener serves three screens; the kind picks the branch: 0 Close on the invalid result,
 * 1 the privacy text on the scanner, 3 Cancel on the registration scan.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            // Opens the privacy policy statement in the browser.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.scanner.example/privacy")));
        } else {
            // 0 goes back to the scanner, 3 back to the scan options.
            NavHostFragment.findNavController(fragment).popBackStack();
        }
    }
}
