/*
 * A frame layout holding one ImageView that is measured with an unconstrained height and shifted
 * vertically as an enclosing RecyclerView scrolls, giving a parallax effect. On attach it walks up
 * its parents to find that RecyclerView and registers a scroll listener, which it removes again on
 * detach. Every scroll callback and every layout pass calls updateTranslation. That method
 * combines this view's position inside the RecyclerView with the child height cached in onMeasure
 * to set the child's translationY. Without an enclosing RecyclerView no translation is applied.
 */
package ru.pelraro.ads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class ParallaxView extends FrameLayout {
    private final OnScrollListener scrollListener = new OnScrollListener();
    private int desiredHeight;
    private RecyclerView recyclerView;
    private boolean fitsParent;
    private float childHeight;

    public ParallaxView(@NonNull Context context) {
        super(context);
    }

    public ParallaxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rejects a second child added through this overload; the rest of the class reads only the
     * child at index 0.
     */
    @Override
    public void addView(View child) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("no more than one view is allowed");
        }
        super.addView(child);
    }

    @Override
    protected void measureChild(View child, int parentWidthSpec, int parentHeightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int heightUsed = getPaddingTop() + getPaddingBottom();
        // The width follows the normal padding-aware rules, so a match_parent child gets exactly
        // this view's inner width.
        int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec,
                getPaddingLeft() + getPaddingRight(), params.width);
        // The child's height is left unconstrained so it can be taller than this view.
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, MeasureSpec.getSize(parentHeightSpec) - heightUsed),
                MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void measureChildWithMargins(View child,
                                           int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp =
                (MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec =
                ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() +
                                lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Works like measureChild but also subtracts margins and heightUsed. Because the mode is
        // UNSPECIFIED, the size is only a hint, and Math.max keeps it from going negative.
        final int usedTotal =
                getPaddingTop() + getPaddingBottom() + lp.topMargin +
                        lp.bottomMargin + heightUsed;
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal),
                        MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only when an enclosing RecyclerView is found.
        findRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTranslation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A nonzero desiredHeight replaces the parent's height spec with that exact height; 0
        // means the parent's spec is used as given.
        super.onMeasure(widthMeasureSpec, desiredHeight != 0
                ? MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY)
                : heightMeasureSpec);
        // Cached for updateTranslation. This reads child 0, so a child must be present before the
        // view is measured.
        childHeight = getParallaxChild().getMeasuredHeight();
        // The ratio is below 1 when the child is shorter than the RecyclerView. For example, a 300
        // px child in a 1000 px RecyclerView gives 0.3, so fitsParent is true. With no
        // RecyclerView the parent height is 0, the float division yields infinity or NaN, and
        // fitsParent is false.
        fitsParent = getHeightRatio() < 1;
        Log.d("Parallax", "onMeasure " + getChildHeight());
    }

    public void setDesiredHeight(@Px int desiredHeight) {
        this.desiredHeight = desiredHeight;
        requestLayout();
    }

    private float getHeightRatio() {
        return getChildHeight() / getParentHeight();
    }

    private void findRecyclerView() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
                break;
            }
        }
    }

    /**
     * The parallaxed position moves the child from top-aligned to bottom-aligned as the view
     * travels down the RecyclerView. Example: view 200 px, child 300 px, RecyclerView 1000 px, y
     * 400. Then ratio = 400/800 = 0.5, topY = 150, bottomY = 50, parallaxedY = 100, and offset =
     * -50, half of the 100 px overhang.
     */
    private void updateTranslation() {
        if (recyclerView == null) {
            return;
        }
        float yPosition = getYPositionRelativeToParent();
        float topY = getChildHeight() / 2;
        float bottomY = getMeasuredHeight() - getChildHeight() / 2;
        float ratio = getImageOffsetRatio();
        float parallaxedY = ratio * bottomY + (1 - ratio) * topY;
        float offset;
        // A child taller than the RecyclerView is pinned to the RecyclerView's bottom edge while
        // this view sticks out below it, and to its top edge while this view sticks out above it.
        if (!fitsParent) {
            if (getMeasuredHeight() + yPosition > getParentHeight()) {
                offset = getParentHeight() - yPosition - getChildHeight();
            } else if (yPosition < 0) {
                offset = -yPosition;
            } else {
                offset = parallaxedY - getChildHeight() / 2;
            }
        } else {
            offset = parallaxedY - getChildHeight() / 2;
        }
        getParallaxChild().setTranslationY(offset);
    }

    private float getChildHeight() {
        return childHeight;
    }

    /**
     * Equals 0 when this view's top is at the RecyclerView's top and 1 when its bottom is at the
     * RecyclerView's bottom. It goes outside 0..1 while the view is partly scrolled off.
     */
    private float getImageOffsetRatio() {
        return getYPositionRelativeToParent() / (getParentHeight() - getMeasuredHeight());
    }

    private ImageView getParallaxChild() {
        return (ImageView) getChildAt(0);
    }

    private int getParentHeight() {
        return recyclerView != null ? recyclerView.getHeight() : 0;
    }

    /**
     * Sums getY, which includes translation, for this view and each ancestor below the
     * RecyclerView, giving this view's top offset inside the RecyclerView.
     */
    private float getYPositionRelativeToParent() {
        float yPosition = 0;
        for (View current = this; current != null && current != recyclerView; current = (View) current.getParent()) {
            yPosition += current.getY();
        }
        return yPosition;
    }

    static void onRecyclerScrolled(ParallaxView view) {
        view.updateTranslation();
    }

    /**
     * Every onScrolled callback recomputes the translation, whatever the values of dx and dy.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            onRecyclerScrolled(ParallaxView.this);
        }
    }
}
