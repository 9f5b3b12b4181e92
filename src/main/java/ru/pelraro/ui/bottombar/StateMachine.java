/*
 * Keeps the bar's show and hide requests consistent with BottomBarAnimator. It starts in HIDDEN
 * and registers itself for animation-end callbacks. A request that arrives while a slide runs the
 * other way is stored in pendingState and replayed when that slide ends. A request that matches
 * the current or ongoing state clears any pending one.
 */
package ru.pelraro.ui.bottombar;

public class StateMachine implements AnimationEndListener {

    public static enum State {
        HIDDEN, HIDING, SHOWN, SHOWING;
    }

    private final BottomBarAnimator animator;
    private State state = State.HIDDEN;
    /**
     * Holds at most one deferred request; a newer one replaces an older one.
     */
    private State pendingState = null;

    public StateMachine(BottomBarAnimator animator) {
        this.animator = animator;
        animator.addEndListener(this);
    }

    @Override
    public void onShowAnimationEnd() {
        state = State.SHOWN;

        // For example, hideWithoutAnimation during SHOWING stores HIDDEN. When the show ends, the
        // state becomes SHOWN and the bar is snapped hidden at once.
        if (pendingState == State.HIDDEN) {
            hideWithoutAnimation();
        } else if (pendingState == State.HIDING) {
            scheduleHide();
        }

        pendingState = null;
    }

    @Override
    public void onHideAnimationEnd() {
        state = State.HIDDEN;

        if (pendingState == State.SHOWN) {
            showWithoutAnimation();
        } else if (pendingState == State.SHOWING) {
            scheduleShow();
        }

        pendingState = null;
    }

    /* package */ void scheduleHide() {
        if (state == State.SHOWN) {
            state = State.HIDING;
            animator.animateHide();
        } else if (state == State.SHOWING) {
            pendingState = State.HIDING;
        } else {
            // The bar is already HIDING or HIDDEN, so a pending show is dropped and this later
            // hide wins. For example, HIDING with SHOWING pending leaves the bar hidden.
            pendingState = null;
        }
    }

    /* package */ void hideWithoutAnimation() {
        if (state == State.SHOWN) {
            animator.hideImmediately();
            state = State.HIDDEN;
        } else if (state == State.SHOWING) {
            pendingState = State.HIDDEN;
        } else {
            pendingState = null;
        }
    }

    /* package */ void scheduleShow() {
        if (state == State.HIDDEN) {
            state = State.SHOWING;
            animator.animateShow();
        } else if (state == State.HIDING) {
            pendingState = State.SHOWING;
        } else {
            pendingState = null;
        }
    }

    /* package */ void showWithoutAnimation() {
        if (state == State.HIDDEN) {
            animator.showImmediately();
            state = State.SHOWN;
        } else if (state == State.HIDING) {
            pendingState = State.SHOWN;
        } else {
            pendingState = null;
        }
    }

    /* package */ void syncVisibility() {
        // Reapplies the resting position only in stable states; during a slide it does nothing.
        if (state == State.HIDDEN) {
            animator.hideImmediately();
        } else if (state == State.SHOWN) {
            animator.showImmediately();
        }
    }

}
