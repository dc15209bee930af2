package androidx.fragment.app;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

/**
 * The app's merged view binding: b is the root, c and d the bound views. Kind 0 is the progress row
 * (c its text), kind 4 the invalid result screen (c close, d the message), kind 5 the settings log
 * sheet (c the list, d the timestamp).
 */
public final class l0_2 {
    public final int a;
    public final View b;
    public final View c;
    public final View d;

    public l0_2(View root, View first, View second, int kind) {
        this.a = kind;
        this.b = root;
        this.c = first;
        this.d = second;
    }

    /** Binds the included progress row. */
    public static l0_2 b(View view) {
        View text = ViewBindings.findChildViewById(view, R.id.progressText);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progressText)));
        }
        return new l0_2(view, text, ViewBindings.findChildViewById(view, R.id.progressBar), 0);
    }
}
