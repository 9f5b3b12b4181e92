package ru.pelraro.ui.fragments.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether a view under the touch point (the view itself or any child below it) can still
 * scroll horizontally in the drag direction, so a pager leaves the drag to that view.
 */
public class UnderlyingScrollabilityDetector {

    /**
     * @param v      the view to test
     * @param checkV whether v itself is tested, not only its children
     * @param dx     the drag delta; the view must be able to scroll by -dx
     * @param x      touch x in v's coordinates
     * @param y      touch y in v's coordinates
     */
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Topmost children are drawn last, so they are tested first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }
}
