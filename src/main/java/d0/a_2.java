package d0;

import android.view.View;
import android.widget.ScrollView;

/** View binding of fragment_disclaimer: the root, the close button and the two link texts. */
public final class a_2 {
    public final ScrollView a;
    public final View b;
    public final View c;
    public final View d;

    public a_2(ScrollView root, View close, View evtUrlEn, View evtUrlTc) {
        this.a = root;
        this.b = close;
        this.c = evtUrlEn;
        this.d = evtUrlTc;
    }
}
