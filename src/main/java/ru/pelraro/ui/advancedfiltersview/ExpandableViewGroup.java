/*
 * Holds exactly one child that slides down from above its top edge. The child's bottom edge sits
 * at expansion × child height. Drags move it directly through scrollBy, while flings and
 * expand/collapse animate it with MailMessageScroller, which calls back onScrollTo → scrollTo →
 * scrollBy. When no animation runs, settle snaps a partly open child either open to the justify
 * border or closed. Each move reports progress to the listeners.
 */
package ru.pelraro.ui.advancedfiltersview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.scroller.MailMessageScroller;

public class ExpandableViewGroup extends ViewGroup implements MailMessageScroller.ScrollingListener {

    public ExpandableViewGroup(Context context) {
        this(context, null);
    }

    public interface ExpandableViewListener {
        void onProgressChanged(float progress);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Positive velocityY means downward movement in screen coordinates, which opens the
            // child.
            final boolean isFlingUp = velocityY > 0;
            int flingY = computeFlingOffset(velocityY);
            int initialChildTop = getChildTop();

            // If the predicted landing point is in the mid zone while opening, snap open; if it is
            // near the top while closing, snap closed. Otherwise run an unbounded fling, and
            // scrollBy clamps each step.
            if (isMidZone(flingY, getJustifyBorder()) && isFlingUp) {
                scroller.startScroll(0, initialChildTop, 0, getJustifyBorder() - initialChildTop);
            } else if (isNearTop(flingY, getJustifyBorder()) && !isFlingUp) {
                scroller.startScroll(0, initialChildTop, 0, 0 - initialChildTop);
            } else {
                int initialVelocity = Math.round(velocityY);
                scroller.fling(0, initialChildTop, 0, initialVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y, so it is negated to make a downward
            // drag push the child's bottom further down.
            scrollBy(Math.round(distanceX), -Math.round(distanceY));
            return true;
        }

        private int computeFlingOffset(float velocity) {
            // Stopping distance v²/(2·coeff) under constant deceleration; for example, v = 1000
            // with coeff 2500 gives 200 px, added for a downward fling or subtracted for an upward
            // one.
            float distance = velocity * velocity / (scroller.getPhysicalCoeff() * 2.0F);
            return getChildTop() + Math.round(velocity > 0 ? distance : -distance);
        }
    }

    private final List<ExpandableViewListener> listeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final MailMessageScroller scroller;

    /**
     * 0 means collapsed and 1 means the child's full height is below the top edge.
     */
    private double expansion = 0;
    /**
     * Set by addView and dereferenced by measure, layout and scrolling, so the child must be added
     * first.
     */
    private View childView;

    public ExpandableViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scroller = new MailMessageScroller(context, this);
    }

    private boolean isAttached() {
        return isAttachedToWindow();
    }

    private int getChildHeight() {
        return childView.getHeight();
    }

    private int getChildTop() {
        // Despite the name, this is the child's bottom edge; for example, expansion 0.5 with child
        // height 300 gives 150.
        return (int)Math.round(expansion * getChildHeight());
    }

    private int getJustifyBorder() {
        // The smaller of this view's height and the child's, so a child taller than the view
        // counts as open once its bottom reaches this view's bottom.
        return getChildHeight() > getHeight() ? getHeight() : getChildHeight();
    }

    /**
     * Does nothing at 0, at or beyond the border, or exactly at the 40% boundary.
     */
    private void settle() {
        int childTop = getChildTop();

        if (isMidZone(childTop, getJustifyBorder())) {
            scroller.startScroll(0, childTop, 0, getJustifyBorder() - childTop);
        } else if (isNearTop(childTop, getJustifyBorder())) {
            scroller.startScroll(0, childTop, 0, 0 - childTop);
        }
    }

    private boolean isNearTop(int y, int justifyBorder) {
        // With a border of 500, near top is 1–199 and the mid zone is 201–499; both comparisons
        // are strict.
        return 0 < y && y < justifyBorder * 0.4;
    }

    private boolean isMidZone(int y, int justifyBorder) {
        return justifyBorder * 0.4 < y && y < justifyBorder;
    }

    private void notifyListeners() {
        for (ExpandableViewListener l: listeners) {
            // The child can open past the border up to its full height, so progress is capped at
            // 1.
            l.onProgressChanged(Math.min(1.0F, (float) getChildTop() / getJustifyBorder()));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The check runs after super.addView, so a second child is already added when the
        // exception is thrown.
        if (getChildCount() > 1) {
            throw new IllegalStateException("only one child is valid for ExpandableViewGroup");
        }
        childView = child;
    }

    public void addExpandableViewListener(ExpandableViewListener listener) {
        listeners.add(listener);
    }

    public void expandInstantly() {
        // Moves the child bounds directly without animation or a listener callback; listeners hear
        // of it at the next layout.
        expansion = 1;
        childView.setTop(getChildTop() - childView.getMeasuredHeight());
        childView.setBottom(getChildTop());
    }

    public boolean isExpanded() {
        return getChildTop() >= getJustifyBorder();
    }

    public void collapse() {
        scroller.startScroll(0, getChildTop(), 0, 0 - getChildTop());
    }

    public void expand() {
        // Animates to the child's full height, not to the justify border that settle uses.
        scroller.startScroll(0, getChildTop(), 0, getChildHeight() - getChildTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch stops any running animation so the finger takes over from where the child
        // is.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // Touches below the child's bottom edge are left to the views underneath.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() > getChildTop()) {
            // not for me
            return false;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childHeight = childView.getMeasuredHeight();
        // The child's bottom is placed at the current expansion, so when collapsed it lies
        // entirely above the view.
        childView.layout(0, getChildTop() - childHeight, r - l, getChildTop());
        notifyListeners();

        // Settles only when idle, so a running animation is not restarted by every layout pass.
        if (scroller.isFinished()) {
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = Math.max(1, getMeasuredHeight());

        setMeasuredDimension(width, height);
        // UNSPECIFIED height lets the child measure taller than this view.
        childView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
        );
    }

    @Override
    public void onScrollTo(int x, int y) {
        // Scroller callbacks that arrive while detached are ignored.
        if (isAttached()) {
            scrollTo(x, y);

            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press is claimed only inside the visible part of the child.
            return event.getY() < expansion * getChildHeight();
        }

        boolean result = gestureDetector.onTouchEvent(event);

        // Releasing a drag that the detector did not treat as a fling snaps the child to one of
        // the settle states.
        if (!result) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    settle();
                    break;
            }
        }

        return result;
    }

    @Override
    public void scrollBy(int x, int y) {
        int expandedTop = getChildTop();
        expandedTop += y;

        // Clamps to 0..child height; for example, child height 300, top 280 and y +50 give 330,
        // clamped to 300, so expansion becomes 1.0.
        if (expandedTop < 0) {
            expandedTop = 0;
        } else if (expandedTop > getChildHeight()) {
            expandedTop = getChildHeight();
        }

        expansion = (double)expandedTop / getChildHeight();

        int childTop = expandedTop - childView.getMeasuredHeight();
        // Repeated moves to the same place skip the offset, the listener callback and the redraw.
        if (childView.getTop() != childTop) {
            childView.offsetTopAndBottom(childTop - childView.getTop());
            notifyListeners();
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Turns an absolute y into a delta for scrollBy; x is ignored.
        scrollBy(0, y - getChildTop());
    }
}
