/*
 * Touch listener that lets a view be dragged sideways and dismissed. ACTION_DOWN records the raw
 * start point and starts a VelocityTracker. ACTION_MOVE decides when a horizontal drag begins,
 * then moves and fades the view. ACTION_UP either slides the view off by its width and calls
 * DismissCallback when that animation ends, or animates it back. ACTION_CANCEL also animates back.
 * reset recycles the tracker and clears the gesture state at the end of each gesture.
 */
package ru.pelraro.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class SwipeToDismissTouchListener implements View.OnTouchListener {

    private final long animationDuration;
    private final int minFlingDistance;
    private final int maxFlingVelocity;
    private final int touchSlop;
    @NonNull
    private final DismissCallback dismissCallback;
    private float translationOffset;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;
    private boolean swiping;
    private int swipeOffsetDirection;

    public SwipeToDismissTouchListener(@NonNull Context context, @NonNull DismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Used in onUp as the lower bound on horizontal fling speed, in pixels per second: twenty
        // times the platform minimum fling velocity.
        minFlingDistance = vc.getScaledMinimumFlingVelocity() * 20;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Duration in milliseconds shared by the dismiss and return animations.
        animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        dismissCallback = callback;
    }

    private void animateBack(@NonNull final View view) {
        view.animate().translationX(0F).alpha(1F).setDuration(animationDuration).setListener(null);
        reset();
    }

    private void onDown(@NonNull MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private void onMove(@NonNull View view, @NonNull MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        float deltaX = event.getRawX() - downX;
        float deltaY = event.getRawY() - downY;
        // A drag starts once horizontal travel passes touch slop and vertical travel is under half
        // of it. With slop 8 and deltaX 20, deltaY 9 starts the drag but deltaY 11 does not. Once
        // swiping is set, it stays set until reset, even if the finger later moves vertically.
        if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
            swiping = true;
            // Subtracted from the translation so the view does not jump by the slop distance at
            // the start; with slop 8 and deltaX 20, the view moves 12 pixels.
            swipeOffsetDirection = (deltaX > 0) ? touchSlop : -touchSlop;
            // Take over the gesture and cancel the view's own touch handling
            view.getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            // The action index bits are kept, so the view's own handling, such as pressed state or
            // a pending click, is cancelled for this pointer.
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
            view.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }

        if (swiping) {
            translationOffset = deltaX;
            view.setTranslationX(deltaX - swipeOffsetDirection);
            // The view fades at 4/3 of the drag ratio, clamped to 0..1. With width 300 and deltaX
            // 150, alpha is 1 - 200/300 ≈ 0.33; from deltaX 225 on, it is 0.
            view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX / 3f * 2f) / view.getWidth())));
        }
    }

    private void onUp(@NonNull final View view, @NonNull MotionEvent event) {
        // A null tracker means no ACTION_DOWN opened this gesture, so there is nothing to finish.
        if (velocityTracker == null) {
            return;
        }

        int viewWidth = view.getWidth();
        float deltaX = event.getRawX() - downX;

        velocityTracker.addMovement(event);
        // The unit 1000 gives velocities in pixels per second, matching the fling bounds.
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        Direction direction = null;
        // Dragging past half the width dismisses in the drag direction; with width 300, deltaX
        // -160 dismisses LEFT. The fling branch needs speed between the two bounds and more
        // horizontal than vertical motion.
        if (Math.abs(deltaX) > viewWidth / 2f && swiping) {
            dismiss = true;
            direction = (deltaX > 0) ? Direction.RIGHT : Direction.LEFT;
        } else if (minFlingDistance <= absVelocityX && absVelocityX <= maxFlingVelocity
            && absVelocityY < absVelocityX && swiping) {
            // dismiss only if flinging in the same direction as dragging
            dismiss = (velocityX < 0) == (deltaX < 0);
            // Whenever dismiss is true here, the velocity sign equals the drag sign, so the
            // direction matches the drag.
            direction = velocityTracker.getXVelocity() > 0 ? Direction.RIGHT : Direction.LEFT;
        }

        if (dismiss) {
            // The view is left off-screen and transparent; the callback runs after the animation
            // and decides what happens to it.
            view.animate()
                .translationX((direction == Direction.RIGHT) ? viewWidth : -viewWidth)
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        dismissCallback.onDismiss();
                    }
                });
        } else if (swiping) {
            // Only a started drag animates back; a tap or a vertical move leaves the view
            // untouched.
            view.animate().translationX(0F).alpha(1F).setDuration(animationDuration).setListener(null);
        }
        // Runs at once, not after the animation, so a new gesture can start while the view is
        // still moving.
        reset();
    }

    /**
     * swipeOffsetDirection is not cleared; it is set again before use when the next drag starts.
     */
    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        translationOffset = 0;
        downX = 0;
        downY = 0;
        swiping = false;
    }

    /**
     * @param view  The view to touch, which is swiped away
     * @param event The MotionEvent object containing full information about the event
     * @return false to allow other touch feature
     */
    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {

        // Every incoming event's x is shifted by the current drag offset before it is handled.
        event.offsetLocation(translationOffset, 0);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                onDown(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                onUp(view, event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onMove(view, event);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                animateBack(view);
                break;
            }
        }
        // Returning false means the view's own onTouchEvent also sees each event. The view has to
        // consume ACTION_DOWN itself, for example by being clickable, or the later events never
        // reach this listener.
        return false;
    }

    /**
     * Called once per dismiss, when the exit animation ends.
     */
    public interface DismissCallback {
        void onDismiss();

    }

    private enum Direction {
        LEFT,
        RIGHT
    }
}
