package viewbinding;

import android.view.View;
import android.widget.RelativeLayout;

/** View binding of fragment_registration_scan_option: the Scan LHS and Skip buttons. */
public final class ScanOptionBinding {
    public final View scanLhs;
    public final View skip;

    public ScanOptionBinding(RelativeLayout root, View scanLhs, View skip, View title) {
        this.scanLhs = scanLhs;
        this.skip = skip;
    }
}
