/*
 * Holds the about screen's root layout and four text views in final fields set once by the
 * constructor.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of fragment_about: the root and the four texts. */
public final class AboutBinding {
    public final LinearLayout root;
    public final TextView appVersion;
    public final TextView deviceId;
    public final TextView deviceNum;
    public final TextView venueName;

    /**
     * All four text parameters are TextViews, so swapping two compiles but shows the values in the
     * wrong places.
     */
    public AboutBinding(LinearLayout root, TextView appVersion, TextView deviceId, TextView deviceNum, TextView venueName) {
        this.root = root;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.deviceNum = deviceNum;
        this.venueName = venueName;
    }
}
