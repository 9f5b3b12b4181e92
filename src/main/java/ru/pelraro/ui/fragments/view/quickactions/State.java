/*
 * Holds the collaborators of a quick-action gesture together with the values that gesture updates.
 * The collaborators are a scroller, a gesture detector, a scroll listener and an animation
 * handler. The values are the travelled distance, the last X, the current X and Y, a scroller
 * message code and an active flag. The collaborators come either from an existing QuickActionView
 * or are created fresh from a Context, and no method reassigns them afterwards. The numeric values
 * change only through the package-private setters. Equality and hashing cover only the four
 * numeric positions and the scroller message, so instances with different collaborators or active
 * flags can still compare equal.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.GestureDetector;

import ru.pelraro.ui.scroller.Scroller;

class State {
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private QuickActionView.QuickActionScrollListener scrollListener;
    private QuickActionView.AnimationHandler animationHandler;
    private int distance;
    private float lastX;
    /**
     * Stays -1 until setScrollerMsg is called, and this starting value takes part in equals and
     * hashCode.
     */
    private int scrollerMsg = -1;
    private float curX, curY;
    private boolean active;

    /**
     * Takes the collaborators from the view's getters instead of creating them; the numeric values
     * keep their defaults (zeros, scrollerMsg -1).
     */
    public State(QuickActionView quickActionView) {
        scroller = quickActionView.getScroller();
        gestureDetector = quickActionView.getGestureDetector();
        scrollListener = quickActionView.getQuickActionScrollListener();
        animationHandler = quickActionView.getAnimationHandler();
    }

    /**
     * Creates new collaborators. The scroll listener is made first because the gesture detector is
     * built with it and reports its gestures to that same instance.
     */
    public State(Context context) {
        scroller = new Scroller(context);
        scrollListener = new QuickActionView.QuickActionScrollListener();
        gestureDetector = new GestureDetector(context, scrollListener);
        animationHandler = new QuickActionView.AnimationHandler();
    }

    public QuickActionView.AnimationHandler getAnimationHandler() {
        return animationHandler;
    }

    float getCurX() {
        return curX;
    }

    float getCurY() {
        return curY;
    }

    int getDistance() {
        return distance;
    }

    GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        State other = (State) obj;
        // floatToIntBits makes NaN equal to NaN and tells 0.0f apart from -0.0f, unlike ==. It
        // also matches the bits that hashCode mixes in.
        if (Float.floatToIntBits(curX) != Float.floatToIntBits(other.curX)) {
            return false;
        }
        if (Float.floatToIntBits(curY) != Float.floatToIntBits(other.curY)) {
            return false;
        }
        if (distance != other.distance) {
            return false;
        }
        if (Float.floatToIntBits(lastX) != Float.floatToIntBits(other.lastX)) {
            return false;
        }
        // The active flag and the four collaborators are not compared.
        return getScrollerMsg() == other.getScrollerMsg();
    }

    float getLastX() {
        return lastX;
    }

    QuickActionView.QuickActionScrollListener getScrollListener() {
        return scrollListener;
    }

    Scroller getScroller() {
        return scroller;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals compares, in the same order, so equal instances hash
        // alike. Example: all positions and distance zero with scrollerMsg -1 gives 31, 961,
        // 29791, 923521, then 923521*31-1 = 28629150.
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(curX);
        result = prime * result + Float.floatToIntBits(curY);
        result = prime * result + distance;
        result = prime * result + Float.floatToIntBits(lastX);
        result = prime * result + getScrollerMsg();
        return result;
    }

    int getScrollerMsg() {
        return scrollerMsg;
    }

    public boolean isActive() {
        return active;
    }

    void setCurX(float curX) {
        this.curX = curX;
    }

    void setCurY(float curY) {
        this.curY = curY;
    }

    void setDistance(int distance) {
        this.distance = distance;
    }

    void setActive(boolean allShown) {
        this.active = allShown;
    }

    void setLastX(float lastX) {
        this.lastX = lastX;
    }

    void setScrollerMsg(int scrollerMsg) {
        this.scrollerMsg = scrollerMsg;
    }

    @Override
    public String toString() {
        // Leaves out the active flag and the collaborators.
        return "State [mDistance=" + distance + ", mLastX=" + lastX
                + ", mScrollerMsg=" + scrollerMsg + ", mCurX=" + curX
                + ", mCurY=" + curY + "]";
    }
}
