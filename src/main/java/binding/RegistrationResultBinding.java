/*
 * Keeps the registration result screen's views in final fields. Only deviceId and deviceNum are
 * typed as TextView so their text can be set, and the rest are plain Views.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of fragment_registration_result: the labelled values, the message and Start. */
public final class RegistrationResultBinding {
    public final TextView deviceId;
    public final View deviceIdLabel;
    public final TextView deviceNum;
    public final View deviceNumLabel;
    public final View regResult;
    public final View start;
    public final View venueName;
    public final View venueNameLabel;

    /**
     * Most parameters are plain Views in alphabetical order, so a swapped argument still compiles
     * and the caller must keep this order.
     */
    public RegistrationResultBinding(RelativeLayout root, TextView deviceId, View deviceIdLabel,
            TextView deviceNum, View deviceNumLabel, View regResult, View start, View title,
            View venueName, View venueNameLabel) {
        this.deviceId = deviceId;
        this.deviceIdLabel = deviceIdLabel;
        this.deviceNum = deviceNum;
        this.deviceNumLabel = deviceNumLabel;
        this.regResult = regResult;
        this.start = start;
        this.venueName = venueName;
        this.venueNameLabel = venueNameLabel;
    }
}
