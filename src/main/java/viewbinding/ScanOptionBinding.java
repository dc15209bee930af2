package viewbinding;

import android.view.View;
import android.widget.RelativeLayout;

/** View binding of fragment_registration_scan_option: the root, Scan LHS, Skip and the title. */
public final class ScanOptionBinding {
    public final RelativeLayout root;
    public final View scanLhs;
    public final View skip;
    public final View title;

    public ScanOptionBinding(RelativeLayout root, View scanLhs, View skip, View title) {
        this.root = root;
        this.scanLhs = scanLhs;
        this.skip = skip;
        this.title = title;
    }
}
