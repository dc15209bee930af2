package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

/**
 * View binding shared by three layouts: the root and two bound views. Kind 0 is the progress
 * row (first its text), kind 4 the invalid result screen (first close, second the message),
 * kind 5 the settings log sheet (first the list, second the timestamp).
 */
public final class SimpleBinding {
    public final int kind;
    public final View rootView;
    public final View firstView;
    public final View secondView;

    public SimpleBinding(View root, View first, View second, int kind) {
        this.kind = kind;
        this.rootView = root;
        this.firstView = first;
        this.secondView = second;
    }

    /** Binds the included progress row. */
    public static SimpleBinding bind(View view) {
        View text = ViewBindings.findChildViewById(view, R.id.progressText);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progressText)));
        }
        return new SimpleBinding(view, text, ViewBindings.findChildViewById(view, R.id.progressBar), 0);
    }
}
