/*
 * Shows and hides two groups of views, primary and secondary, where each group is a set of
 * ViewAction objects that supply the animators. update records the target visibility. When that
 * target differs from the current state and animation is allowed, it cancels any running
 * AnimatorSet and plays all real animators together. applyStateOnPreDraw replays the last
 * requested state with zero duration just before the next draw. InnerScrollListener turns scroll
 * deltas into visibility requests through a delegate, whose ShowRule set can force the toolbar
 * visible.
 */
package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ToolBarAnimator {

    /**
     * Sentinel a ViewAction may return to mean there is nothing to animate; animateToState
     * compares by identity and drops it.
     */
    public static final Animator NO_OP_ANIMATOR = new ObjectAnimator();

    private final View anchorView;
    private final int duration;

    /**
     * HashSets, so adding the same action twice has no effect and the animators are built in no
     * guaranteed order.
     */
    private Set<ViewAction> primaryActions = new HashSet<ViewAction>();
    private Set<ViewAction> secondaryActions = new HashSet<ViewAction>();

    private boolean primaryVisible = true;
    private boolean secondaryVisible = true;

    /**
     * Last requested state. It is saved even when the request could not be animated, so
     * applyStateOnPreDraw can replay it.
     */
    private boolean previousPrimaryVisible = true;
    private boolean previousSecondaryVisible = true;

    private AnimatorSet animatorSet;

    protected ToolBarAnimator(View anchorView, int duration) {
        this.anchorView = anchorView;
        this.duration = duration;
    }

    /**
     * force bypasses the changed-state check and uses zero duration, so views jump to their end
     * positions. When canAnimate is false, the visible fields stay as they were but the previous
     * fields still update. Example: primary is visible and update(false, true) arrives while the
     * anchor height is 0. Nothing animates and primaryVisible stays true, so a later update(false,
     * true) still counts as a change.
     */
    private void animateToState(boolean newPrimaryState , boolean newSecondaryState , boolean force) {
        boolean stateChanged = primaryVisible != newPrimaryState || secondaryVisible != newSecondaryState;
        if(canAnimate() && (stateChanged || force)) {
            this.primaryVisible = newPrimaryState;
            this.secondaryVisible = newSecondaryState;
            // Cancelling before replacing animatorSet keeps at most one set running. Animators
            // from createTranslationAnimator then start from each view's current y, wherever the
            // cancelled set left it.
            cancelCurrentAnimation();
            animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<Animator>();
            int duration = force ? 0 : this.duration;
            if(shouldAnimatePrimary()) {
                for(ViewAction viewAction : primaryActions) {
                    Animator animator = primaryVisible ? viewAction.createShowAnimator(duration) : viewAction.createHideAnimator(duration);
                    if(animator != NO_OP_ANIMATOR) {
                        animatorList.add(animator);
                    }
                }
            }
            if(shouldAnimateSecondary()) {
                for(ViewAction viewAction : secondaryActions) {
                    Animator animator = secondaryVisible ? viewAction.createShowAnimator(duration) : viewAction.createHideAnimator(duration);
                    if(animator != NO_OP_ANIMATOR) {
                        animatorList.add(animator);
                    }
                }
            }
            // With no animators the new set is never started, but it still replaces the old,
            // already cancelled set.
            if(animatorList.size() > 0) {
                animatorSet.playTogether(animatorList.toArray(new Animator[animatorList.size()]));
                animatorSet.start();
            }

        }
        this.previousPrimaryVisible = newPrimaryState;
        this.previousSecondaryVisible = newSecondaryState;
    }

    /**
     * Duration scales with the remaining distance, giving constant speed. With totalDistance 200
     * and totalDuration 300, a view 100 px from endY gets 100 / (200/300) = 150 ms. A
     * totalDuration of 0 with positive distance makes pixelsPerMs infinite and the duration 0,
     * which is how forced updates jump.
     */
    public static ObjectAnimator createTranslationAnimator(View view, float endY, float totalDistance, float totalDuration) {
        float startY = view.getY();
        float dy = Math.abs(endY - startY);
        float pixelsPerMs = totalDistance / totalDuration;
        int duration = (int) (dy / pixelsPerMs);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "y", startY, endY);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * The listener removes itself on the first pre-draw, so it runs once; returning true lets that
     * draw go ahead. The replay is forced, so it applies even if the state already matches.
     */
    public void applyStateOnPreDraw(){
        final View root = anchorView.getRootView();
		root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                animateToState(previousPrimaryVisible, previousSecondaryVisible, true);
                return true;
            }
        });
    }

    public final void addSecondaryAction(ViewAction viewAction) {
        secondaryActions.add(viewAction);
    }

    public final void addPrimaryAction(ViewAction viewAction) {
        primaryActions.add(viewAction);
    }

    /**
     * Animation is refused while the anchor has zero height. Subclasses may add further
     * conditions, as ToolBarAnimatorImpl does.
     */
    protected boolean canAnimate() {
        return anchorView.getHeight() != 0;
    }

    protected void cancelCurrentAnimation() {
        if(animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public boolean isSecondaryVisible() {
        return secondaryVisible;
    }

    public boolean isPrimaryVisible() {
        return primaryVisible;
    }

    /**
     * Removes the action from both groups, so callers need not know which group it was added to.
     */
    public final void removeAction(ViewAction viewAction) {
        primaryActions.remove(viewAction);
        secondaryActions.remove(viewAction);
    }

    protected abstract boolean shouldAnimateSecondary();

    protected abstract boolean shouldAnimatePrimary();

    /**
     * Non-forced, so it animates with the configured duration and only when the state actually
     * changes.
     */
    public void update(boolean showFirst , boolean showSecond) {
        animateToState(showFirst , showSecond , false);
    }

    public abstract int getAnimatedHeight();

    public interface ShowRule {

        boolean check();
    }

    public interface InnerScrollListenerDelegate {

        boolean isSatisfied();

        void setToolbarVisible(boolean visible);

        void addRule(ShowRule showRule);

        void removeRule(ShowRule showRule);
    }

    public static abstract class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {

        private Set<ShowRule> rules = new HashSet<ShowRule>();

        /**
         * An empty rule set counts as satisfied; checking stops at the first rule that fails.
         */
        @Override
        public boolean isSatisfied() {
            for(ShowRule rule : getRules()) {
                if(!rule.check()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void addRule(ShowRule showRule) {
            rules.add(showRule);
        }

        @Override
        public void removeRule(ShowRule showRule) {
            rules.remove(showRule);
        }

        /**
         * Subclasses may override this to change which rules isSatisfied checks.
         */
        protected Set<ShowRule> getRules() {
            return rules;
        }
    }

    public static class InnerScrollListener {

        private final InnerScrollListenerDelegate delegate;
        private final int touchSlop;

        /**
         * Signed running total of the scroll in the current direction, positive for dy > 0.
         */
        private int accumulatedScroll = 0;


        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.delegate = delegate;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * A zero total or a zero dy never counts as a change of direction.
         */
        private boolean isDirectionChanged(int dy) {
            return (accumulatedScroll > 0 && dy < 0) || (accumulatedScroll < 0 && dy > 0);
        }

        /**
         * If any rule fails, the toolbar is forced visible and the total is left untouched.
         * Otherwise a direction change restarts the total from dy. Example with touchSlop 8: dy 5
         * then 5 gives 10 and hides the toolbar, and this call repeats on every event past the
         * slop. A following dy of -3 resets the total to -3, which does nothing until it passes
         * -8.
         */
        public void onScrolled(int dy) {
            if (!delegate.isSatisfied()) {
                delegate.setToolbarVisible(true);
                return;
            }

            if (isDirectionChanged(dy)) {
                accumulatedScroll = dy;
            } else {
                accumulatedScroll += dy;
            }
            if (accumulatedScroll > touchSlop) {
                delegate.setToolbarVisible(false);
            } else if (accumulatedScroll < -touchSlop) {
                delegate.setToolbarVisible(true);
            }
        }
    }

    public interface ViewAction {

        Animator createHideAnimator(int duration);

        Animator createShowAnimator(int duration);
    }
}
