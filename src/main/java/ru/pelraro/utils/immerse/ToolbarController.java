/*
 * Slides a toolbar view up out of sight and back with 250 ms translation animations, or moves it
 * there at once. hideAnimator and showAnimator hold the animation in progress. The Listener sets
 * the start and end visibility and clears both references when an animation ends or is cancelled.
 * isVisible treats a pending hide as not visible. Each hide or show cancels the opposite running
 * animation first.
 */
package ru.pelraro.utils.immerse;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ToolbarController {

    private View toolbar;

    private ViewPropertyAnimator hideAnimator;
    private ViewPropertyAnimator showAnimator;

    static void setHideAnimator(ToolbarController controller, ViewPropertyAnimator animator) {
        controller.hideAnimator = animator;
    }

    static void setShowAnimator(ToolbarController controller, ViewPropertyAnimator animator) {
        controller.showAnimator = animator;
    }

    public ToolbarController(View toolbar) {
        this.toolbar = toolbar;
    }

    public void hide(boolean animated) {
        if (animated) {
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // A zero height means no layout yet. Measuring with an unspecified size gives a height
            // to slide by, and the translation is reset so the slide starts on screen.
            if (toolbar.getHeight() == 0) {
                toolbar.measure(0, 0);
                toolbar.setTranslationY(0);
            }
            // Slides up by the full measured height, then the Listener sets the view GONE when the
            // animation ends.
            hideAnimator = toolbar.animate().translationY(-toolbar.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator(1.2f)).setDuration(250).setListener(new Listener(toolbar, View.VISIBLE, View.GONE));
            hideAnimator.start();
        } else {
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // Uses the last measured height, which stays 0 if the view was never measured.
            toolbar.setTranslationY(-toolbar.getMeasuredHeight());
            toolbar.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        // A hide in progress counts as not visible even though the view is still VISIBLE.
        return toolbar.getVisibility() == View.VISIBLE && hideAnimator == null;
    }

    public void show(boolean animated) {
        if (animated) {
            if (toolbar.getHeight() == 0) {
                toolbar.measure(0, 0);
                // A view not yet laid out starts off screen by its measured height, so the slide
                // comes in from above.
                toolbar.setTranslationY(-toolbar.getMeasuredHeight());
            }
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            showAnimator = toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(250).setListener(new Listener(toolbar, View.VISIBLE, View.VISIBLE));
            showAnimator.start();
        } else {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            toolbar.setTranslationY(0);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private class Listener implements Animator.AnimatorListener {

        private View view;
        private final int startVisibility;
        private final int endVisibility;

        public Listener(View view, int startVisibility, int endVisibility) {
            this.view = view;
            this.startVisibility = startVisibility;
            this.endVisibility = endVisibility;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(startVisibility);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(endVisibility);
            setHideAnimator(ToolbarController.this, null);
            setShowAnimator(ToolbarController.this, null);
        }

        /**
         * Cancel clears both references but leaves visibility unchanged, so a cancelled hide keeps
         * the view VISIBLE.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            setHideAnimator(ToolbarController.this, null);
            setShowAnimator(ToolbarController.this, null);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
