/*
 * Slides one view between y 0 when shown and minus its height when hidden, using constant-speed
 * translation animators.
 */
package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.view.View;

public class ToolbarLayoutAction implements ToolBarAnimator.ViewAction {

    private final View view;

    public ToolbarLayoutAction(View view) {
        this.view = view;
    }

    /**
     * Equals the view's height, so a full slide takes the given duration and a partial slide
     * proportionally less. Example: height 120, duration 300 and the view at y -60; showing takes
     * 60 / (120/300) = 150 ms.
     */
    private float getTravelDistance() {
        return getShownY() - getHiddenY();
    }

    private float getHiddenY() {
        return -view.getHeight();
    }

    private float getShownY() {
        return 0;
    }

    @Override
    public Animator createHideAnimator(int duration) {
        return ToolBarAnimator.createTranslationAnimator(view, getHiddenY(), getTravelDistance(), duration);
    }

    @Override
    public Animator createShowAnimator(int duration) {
        return ToolBarAnimator.createTranslationAnimator(view, getShownY(), getTravelDistance(), duration);
    }

}
