package ru.pelraro.ui.view.pulltorefresh;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Ease-in-out curve of the refresh progress bar: a cubic bezier through (0.4, 0) and (0.2, 1).
 * One shared instance.
 */
final class BakedBezierInterpolator implements Interpolator {

    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    private final Interpolator curve = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);

    private BakedBezierInterpolator() {
    }

    static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
