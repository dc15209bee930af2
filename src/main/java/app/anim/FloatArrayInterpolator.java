package app.anim;

import android.view.animation.Interpolator;

/** Interpolates over a table of evenly spaced sample values. */
public abstract class FloatArrayInterpolator implements Interpolator {
    public final float step;
    public final float[] values;

    /**
     * Needs at least two samples; step is the input gap between neighbours, e.g. 0.25 for 5
     * samples.
     */
    public FloatArrayInterpolator(float[] samples) {
        this.values = samples;
        this.step = 1.0f / ((float) (samples.length - 1));
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] samples = this.values;
        // Clamped to length - 2 so index + 1 stays in range; with 5 samples, input 0.6 gives index 2
        // and fraction (0.6 - 0.5) / 0.25 = 0.4.
        int index = Math.min((int) (((float) (samples.length - 1)) * input), samples.length - 2);
        float stepSize = this.step;
        float start = samples[index];
        return (samples[index + 1] - start) * ((input - (((float) index) * stepSize)) / stepSize) + start;
    }
}
