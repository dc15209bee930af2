/*
 * Supplies a Chip's view outline from its ChipDrawable's own outline, so the shadow follows the
 * drawn chip shape. When the chip has no drawable, the outline's alpha is set to zero, so no
 * shadow is cast.
 */
package app.chip.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
     public final Chip chip;

     @Override
     @TargetApi(21)
     public final void getOutline(View view, Outline outline) {
         ChipDrawable chipDrawable = (ChipDrawable) this.chip.getChipDrawable();
         if (chipDrawable != null) {
             chipDrawable.getOutline(outline);
         } else {
             outline.setAlpha(0.0f);
         }
     }

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }
}
