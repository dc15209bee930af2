package binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * View binding of a screen with one button and one other view: kind 0 is the registration intro
 * (Next and the title), kind 1 the registration scanner (Cancel and the scanner view).
 */
public final class ButtonViewBinding {
    public final Button button;
    public final View contentView;

    public ButtonViewBinding(RelativeLayout root, Button button, View contentView, int kind) {
        this.button = button;
        this.contentView = contentView;
    }
}
