/*
 * Horizontal RecyclerView that competes with a scrolling parent for touch gestures. On each
 * intercept call it first asks the parent not to intercept. A gesture detector then checks each
 * scroll step, and when the list cannot move further in that direction it allows the parent to
 * intercept again. In that case the gesture can pass to the parent once the list reaches its edge.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedHorizontalRecyclerView extends RecyclerView {
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ViewParent parent = NestedHorizontalRecyclerView.this.getParent();
            // The sign of distanceX selects the direction being checked. While the list can still
            // scroll that way, or has no parent, the step is claimed.
            if (parent == null || NestedHorizontalRecyclerView.this.canScrollHorizontally((int) distanceX)) {
                return true;
            }
            // At the edge, the parent is allowed to intercept again, so it can pick up the rest of
            // the gesture.
            parent.requestDisallowInterceptTouchEvent(false);
            return false;
        }
    });

    public NestedHorizontalRecyclerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public NestedHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(e);
        // The gesture is claimed again on every intercept call. Only the detector's onScroll
        // handler releases it.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The list intercepts if either the detector reports a claimed scroll or RecyclerView
        // itself decided to intercept.
        return this.gestureDetector.onTouchEvent(e) || onInterceptTouchEvent;
    }
}
