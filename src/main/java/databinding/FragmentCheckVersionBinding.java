/*
 * Gives the version check screen typed, final references to its views. Code can then fill the
 * result title and message, the current and target versions, the enforcement date and the two
 * clock times without id lookups.
 */
package databinding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of fragment_check_version: the root, the status texts, the two times and Next. */
public final class FragmentCheckVersionBinding {
    public final RelativeLayout root;
    public final TextView checkUpdateResultMessage;
    public final TextView checkUpdateResultTitle;
    public final TextView currentVersionText;
    public final TextView enforcementDate;
    /**
     * The mobile and server times each have a value text and a separate label text.
     */
    public final TextView mobileTime;
    public final TextView mobileTimeLabel;
    /**
     * next is the only Button, and every other field after the root is a TextView.
     */
    public final Button next;
    public final TextView serverTime;
    public final TextView serverTimeLabel;
    public final TextView targetVersionText;
    public final TextView title;

    /**
     * Ten of the twelve parameters are TextViews in alphabetical order after the root. The caller
     * must keep this order, since swapping two of them compiles but binds the wrong text.
     */
    public FragmentCheckVersionBinding(RelativeLayout root, TextView checkUpdateResultMessage,
            TextView checkUpdateResultTitle, TextView currentVersionText, TextView enforcementDate,
            TextView mobileTime, TextView mobileTimeLabel, Button next, TextView serverTime,
            TextView serverTimeLabel, TextView targetVersionText, TextView title) {
        this.root = root;
        this.checkUpdateResultMessage = checkUpdateResultMessage;
        this.checkUpdateResultTitle = checkUpdateResultTitle;
        this.currentVersionText = currentVersionText;
        this.enforcementDate = enforcementDate;
        this.mobileTime = mobileTime;
        this.mobileTimeLabel = mobileTimeLabel;
        this.next = next;
        this.serverTime = serverTime;
        this.serverTimeLabel = serverTimeLabel;
        this.targetVersionText = targetVersionText;
        this.title = title;
    }
}
