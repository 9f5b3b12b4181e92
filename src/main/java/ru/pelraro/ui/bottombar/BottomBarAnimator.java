/*
 * Slides a bar view out of place and back along Y. On each frame it tells update listeners the
 * animated fraction and direction, and when a slide completes it tells end listeners such as
 * StateMachine. Only the latest ViewPropertyAnimator is kept in currentAnimation. Each animated
 * call first snaps the view to the opposite resting state, which cancels any slide in progress.
 * Hidden means offset by the view's height in the configured HideDirection; shown means a
 * translation of 0.
 */
package ru.pelraro.ui.bottombar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.HashSet;
import java.util.Set;

public class BottomBarAnimator {
    private final View view;
    /**
     * These are sets, so adding the same listener twice still notifies it once per event.
     * Notification order is unspecified.
     */
    private final Set<AnimationEndListener> endListeners = new HashSet<>();
    private final Set<AnimatorUpdateListener> updateListeners = new HashSet<>();
    private final HideDirection hideDirection;
    private ViewPropertyAnimator currentAnimation;

    private final Runnable showEndRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchShown();
        }
    };

    /**
     * The view turns INVISIBLE only after the slide, so it stays drawn while moving. withEndAction
     * runs only when an animation ends normally, so a cancelled hide reports nothing to end
     * listeners.
     */
    private final Runnable hideEndRunnable = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
            dispatchHidden();
        }
    };

    private final ValueAnimator.AnimatorUpdateListener showUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            for (AnimatorUpdateListener listener : updateListeners) {
                listener.onAnimationUpdate(animation.getAnimatedFraction(), AnimationType.SHOWING);
            }
        }
    };

    private final ValueAnimator.AnimatorUpdateListener hideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            for (AnimatorUpdateListener listener : updateListeners) {
                listener.onAnimationUpdate(animation.getAnimatedFraction(), AnimationType.HIDING);
            }
        }
    };

    public BottomBarAnimator(View view, HideDirection hideDirection) {
        this.view = view;
        this.hideDirection = hideDirection;
    }

    private void dispatchHidden() {
        for (AnimationEndListener listener : endListeners) {
            listener.onHideAnimationEnd();
        }
    }

    private void dispatchShown() {
        for (AnimationEndListener listener : endListeners) {
            listener.onShowAnimationEnd();
        }
    }

    private void cancelCurrentAnimation() {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
    }

    /* package */ void addEndListener(AnimationEndListener listener) {
        endListeners.add(listener);
    }

    /* package */ void addUpdateListener(AnimatorUpdateListener listener) {
        updateListeners.add(listener);
    }

    /* package */ void animateHide() {
        // Snapping to 0 first makes the relative translationYBy end exactly at the hidden offset.
        // For a 120-pixel view hiding DOWN it ends at 120; starting from a part-way 40 it would
        // end at 160.
        showImmediately();
        view.setVisibility(View.VISIBLE);
        currentAnimation = view.animate().translationYBy(hideDirection.getHideDy(view)).withEndAction(hideEndRunnable)
                .setUpdateListener(hideUpdateListener)
                .setDuration(250);
        currentAnimation.start();
    }

    /* package */ void hideImmediately() {
        cancelCurrentAnimation();
        view.setVisibility(View.INVISIBLE);
        view.setTranslationY(hideDirection.getHideDy(view));
    }

    /* package */ void animateShow() {
        hideImmediately();
        view.setVisibility(View.VISIBLE);
        currentAnimation = view.animate()
                .translationY(0)
                .withEndAction(showEndRunnable)
                .setUpdateListener(showUpdateListener)
                .setDuration(250);
        currentAnimation.start();
    }

    /* package */ void showImmediately() {
        cancelCurrentAnimation();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(0);
    }

}
