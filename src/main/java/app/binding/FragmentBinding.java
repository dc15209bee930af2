package app.binding;

import android.view.View;

/**
 * View binding of the log sheet and scan-code screens: the root and the three views each screen
 * looks up, in the order its constructor call gives them.
 */
public final class FragmentBinding {
    public final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public FragmentBinding(View root, View first, View second, View third) {
        this.rootView = root;
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
    }
}
