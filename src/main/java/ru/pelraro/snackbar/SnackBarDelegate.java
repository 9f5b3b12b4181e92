/*
 * Supplies the snackbar layout resource, layout params and enter and exit animations for
 * BaseSnackBarUpdater. The params put the view at the bottom with side and bottom margins or, when
 * the anchor id is found in the container, at the top. Building anchored coordinator params also
 * attaches the anchor and Behavior and sets translationOffset, which animateIn uses as the resting
 * translation, so params must be built before animating in.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Custom delegate for {@link BaseSnackBarUpdater}
 */
public class SnackBarDelegate {

    private static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    private CoordinatorLayout.Behavior behavior;
    private Context context;

    /**
     * Stays 0 until anchored coordinator params are built, then becomes -margin; later params
     * built without an anchor leave it unchanged.
     */
    private int translationOffset = 0;

    public SnackBarDelegate(Context context, CoordinatorLayout.Behavior behavior) {
        this.context = context;
        this.behavior = behavior;
    }

    /**
     * The anchor point is the anchor's top edge; with the TOP gravity from computeGravity, the
     * snackbar sits above the anchor.
     */
    private int getAnchorGravity() {
        return Gravity.TOP;
    }

    /**
     * Example: a null id, or an id not found under container, gives CENTER_HORIZONTAL|BOTTOM; a
     * found id gives CENTER_HORIZONTAL|TOP.
     */
    private int computeGravity(Integer anchorId, View container) {
        if (anchorId != null && container.findViewById(anchorId) != null) {
            return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    /**
     * Grows from 80% to full size while moving to the resting translationOffset over 300 ms; the
     * listener drives the updater's visibility, fades and onShown.
     */
    public void animateIn(LinearLayout snackbarLayout, ViewPropertyAnimatorListener listener) {
        snackbarLayout.setScaleY(0.8f);
        snackbarLayout.setScaleX(0.8f);
        ViewCompat.animate(snackbarLayout)
                .translationY(translationOffset)
                .setInterpolator(linearOutSlowInInterpolator)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    /**
     * The exit slides the layout down by its own height.
     */
    public void animateOut(LinearLayout snackbarLayout, ViewPropertyAnimatorListener listener) {
        // The target is absolute, so a view resting at -margin travels its height plus the margin;
        // the scale is left unchanged.
        ViewCompat.animate(snackbarLayout).translationY(snackbarLayout.getHeight())
                .setInterpolator(fastOutSlowInInterpolator)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    public int getLayoutRes() {
        return R.layout.leeloo_snackbar_layout;
    }

    public int getTranslationOffset() {
        return translationOffset;
    }

    public CoordinatorLayout.LayoutParams createCoordinatorParams(Integer anchorId, View container) {
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = computeGravity(anchorId, container);
        // The dimension is truncated to whole pixels, for example 16.5 becomes 16, and there is no
        // top margin.
        int margin = (int) context.getResources().getDimension(R.dimen.leeloo_snackbar_margin);
        lp.setMargins(margin, 0, margin, margin);

        if (anchorId != null && container.findViewById(anchorId) != null) {
            lp.setAnchorId(anchorId);
            lp.anchorGravity = getAnchorGravity();
            lp.setBehavior(behavior);
            // For example, a 16 px margin makes anchored views rest 16 px higher than their
            // laid-out position.
            translationOffset = -margin;
        }
        return lp;
    }

    /**
     * Same gravity and margins as the coordinator params, but with no anchor, no Behavior and no
     * change to translationOffset, so a found id only moves the snackbar to the top of the frame.
     */
    public FrameLayout.LayoutParams createFrameParams(Integer anchorId, View container) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = computeGravity(anchorId, container);
        int margin = (int) context.getResources().getDimension(R.dimen.leeloo_snackbar_margin);
        lp.setMargins(margin, 0, margin, margin);
        return lp;
    }
}
