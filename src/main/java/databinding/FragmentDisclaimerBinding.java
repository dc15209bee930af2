package databinding;

import android.view.View;
import android.widget.ScrollView;

/** View binding of fragment_disclaimer: the root, the close button and the two link texts. */
public final class FragmentDisclaimerBinding {
    public final ScrollView rootView;
    public final View close;
    public final View evtUrlEn;
    public final View evtUrlTc;

    public FragmentDisclaimerBinding(ScrollView root, View close, View evtUrlEn, View evtUrlTc) {
        this.rootView = root;
        this.close = close;
        this.evtUrlEn = evtUrlEn;
        this.evtUrlTc = evtUrlTc;
    }
}
