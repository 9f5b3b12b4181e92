/*
 * Lays out adapter-supplied slides as an overlapping horizontal stack and moves them with drags,
 * flings and animated settles. Each child carries a SlideInfo tag whose offset is the slide's
 * horizontal displacement from its open position, and layout, drawing, hit testing and listener
 * callbacks all read that offset. Touches go through onInterceptTouchEvent and onTouchEvent into
 * SlideScroller; its deltas, including those from its Handler-driven animations, return through
 * SlideScrollListener.onScrollBy into scrollSlidesBy. That method moves the current slide,
 * repositions the slides around it and invalidates the changed area. On release the scroller asks
 * onScrollRelease for a target and animates to it, then onScrollFinished advances currentSlide if
 * the slide was parked. View index 0 is the last child, so it is drawn on top and clips every
 * slide below it.
 */
package ru.pelraro.view.slide;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import ru.pelraro.ui.scroller.Scroller;

public class SlideStackView extends ViewGroup
{
    /**
     * Fallback pixel values for the closed-slide offsets; getDimensionPixelSize returns a default
     * exactly as given, with no density scaling.
     */
    private static final int DEFAULT_FIRST_INVISIBLE_OFFSET = 150;
    private static final int DEFAULT_INVISIBLE_OFFSET = 50;

    /**
     * Divisor that damps drags past the stack limits: scrollByAccumulated moves a slide by the
     * scaled accumulator divided by this value, so a 12 px drag yields about 2 px of movement.
     */
    private static final float DEFAULT_SCALE_FACTOR = 6f;
    /**
     * Passed to extendFling when a damped delta arrives while no finger drag is in progress.
     */
    private static final float DEFAULT_MIN_FLING_SPEED = 5;

    /**
     * Also the marker that instantiateSlides replaces with 0 once the first slide is instantiated
     * after setAdapter.
     */
    private static final int NO_POSITION = -1;
    private static final int INVALID_POINTER = -1;
    /**
     * Message codes for AnimationHandler. An animation run under SLIDE_SCROLL_MSG hands over to
     * settleSlide when it ends. One run under SLIDE_SETTLE_MSG ends the scroll and fires
     * onScrollFinished.
     */
    private static final int SLIDE_SCROLL_MSG = 0;
    private static final int SLIDE_SETTLE_MSG = 1;

    private final int touchSlop;
    private final ViewConfiguration viewConfiguration;
    /**
     * Sole source of scroll deltas. Drags and its animations all report back through the
     * SlideScrollListener built in the constructor.
     */
    private final SlideScroller scroller;
    private final float scaleFactor = DEFAULT_SCALE_FACTOR;
    private final float minFlingSpeed = DEFAULT_MIN_FLING_SPEED;
    /**
     * Union of the areas changed by offsetSlide during one scrollSlidesBy step. It is invalidated
     * and emptied at the end of that step, and emptied after each layout pass.
     */
    private final Rect dirtyRect;
    /**
     * Parallax for slides before the current one. The slide directly before it (position ==
     * slideCount - 1) follows the full offset, and further ones get offset * 3 / ((slideCount -
     * position) * 5). With currentSlide 3, positions 1 and 0 get 0.3 and 0.2 of the offset; at
     * width 1000 and offset 0.1 that adds 100, 30 and 20 px to their rest edges.
     */
    private final OverscrollInterpolator primaryInterpolator = new OverscrollInterpolator()
    {
        @Override
        public float interpolate(int slideCount, int position, float positionOffset)
        {
            return slideCount - 1 == position ? positionOffset : positionOffset * 3 / ((slideCount - position) * 5f);
        }
    };
    /**
     * Used for the slide after the current one while the current slide is pushed past its rest
     * edge; that slide moves a quarter as far.
     */
    private final OverscrollInterpolator secondaryInterpolator = new OverscrollInterpolator()
    {
        @Override
        public float interpolate(int slideCount, int position, float positionOffset)
        {
            return positionOffset * 1 / 4f;
        }
    };
    private Drawable shadowDrawable;
    private Drawable shadowRightDrawable;
    private SlideStateAdapter slideAdapter;
    private final DataSetObserver dataObserver = new Observer();
    private SlideStackStateListener stateListener;
    /**
     * Adapter position of view index 0; a slide's view index is its position minus this value.
     */
    private int firstVisiblePosition;
    /**
     * Adapter position of the slide that drags and settles move; slides before it are parked at
     * their rest edges.
     */
    private int currentSlide;
    /**
     * Recorded on each ACTION_DOWN in onInterceptTouchEvent. Used for the slop test and for
     * deciding whether the touch landed on the parked slides.
     */
    private float touchDownX;
    private float touchDownY;
    private OnSlideScrollListener slideScrollListener;
    /**
     * Raw and scale-multiplied sums of deltas seen near the stack limits; scrollByAccumulated
     * turns their difference into a damped movement.
     */
    private int scrollAccumulator;
    private int scaledScrollAccumulator;
    /**
     * Set once a gesture is judged to belong to a child (vertical, or horizontally scrollable);
     * later events of that gesture are not intercepted until the next DOWN.
     */
    private boolean touchIgnored;
    private int firstSlideInvisibleOffset;
    private int slideInvisibleOffset;
    /**
     * Delta actually applied to the current slide in the latest scrollSlidesBy step, which may be
     * smaller than the delta reported by the scroller.
     */
    private int lastScrollDelta;
    private boolean interceptingTouch;
    private int leftOverScrollInFling;
    private int rightOverScrollInFling;
    /**
     * How far left of its open position the last slide sits while the slide before it is at rest;
     * updateLayout shrinks this to zero as that slide opens.
     */
    private int lastSlideTransition;
    private int activePointerId;
    private boolean attachedToWindow;
    private boolean drawShadowForFirstSlide;
    private boolean drawShadowForLastSlide;
    /**
     * True only while refreshSlides runs inside measure or layout, so addView adds children
     * without requesting another layout and flags them for measuring.
     */
    private boolean inLayoutPass;
    /**
     * Extra horizontal reach, in pixels, added to the touch x when reselectPreviousSlide tests for
     * a hit on the parked slides.
     */
    private int touchExtension;

    public SlideStackView(Context context)
    {
        this(context, null);
    }

    public SlideStackView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.style.Theme_Black);
    }

    /**
     * Reads the styled attributes before the scroller exists, because drawing and scrolling both
     * depend on the offsets and drawables read there.
     */
    public SlideStackView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // A ViewGroup is marked draw-free by default; clearing the flag keeps the view in the draw
        // pass so drawChild can paint shadows and space drawables.
        setWillNotDraw(false);
        readStyledAttributes(context, attrs);

        viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        // Makes the framework consult getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
        // A single listener object receives both the scroller callbacks and the gesture-detector
        // callbacks, so fling, tap and drag logic share its anchorSlide state.
        SlideScrollListener listener = new SlideScrollListener();
        scroller = new SlideScroller(context, listener, listener);

        dirtyRect = new Rect();
    }

    /**
     * Searches, from the topmost child down, for a descendant under (x, y) that can scroll
     * horizontally for a drag of dx. Each level converts the point into the child's coordinates by
     * adding the parent scroll and subtracting the child's left and top.
     */
    protected boolean canScrollAt(View v, boolean checkV, int dx, int x, int y)
    {
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--)
            {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canScrollAt(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop()))
                {
                    return true;
                }
            }
        }
        // With checkV false at the root, only descendants are tested, never this view itself.
        return canScrollView(v, checkV, dx);
    }

    protected boolean canScrollView(View v, boolean checkV, int dx)
    {
        // A drag to the right (dx > 0) reveals content to the left, so the child is asked about
        // the opposite direction.
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);
    }

    /**
     * When the active pointer lifts, tracking moves to the other pointer (index 1 if the lifted
     * one was 0, otherwise 0). The scroller's last x is reset to that pointer's position so the
     * next delta does not jump, and any running animation stops.
     */
    private void switchActivePointer(MotionEvent event)
    {
        final int newIndex = MotionEventCompat.getActionIndex(event);
        if (MotionEventCompat.getPointerId(event, newIndex) == activePointerId)
        {
            int nextPointerIndex = newIndex == 0 ? 1 : 0;
            final float lastTouchX = MotionEventCompat.getX(event, nextPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, nextPointerIndex);
            scroller.setActivePointer(activePointerId);
            scroller.setLastTouchX(lastTouchX);
            scroller.stopScrolling();
        }
    }

    /**
     * One scroll step: work out the applied (possibly damped) delta, move the current slide, let
     * updateLayout place the slides around it, report progress, instantiate any newly reachable
     * slides, then repaint only the accumulated dirty area.
     */
    private void scrollSlidesBy(int delta)
    {
        //calculate how much we need to scroll and accumulate increment
        handleScrollDelta(delta);

        // The current slide must move before updateLayout, because the neighbouring positions are
        // derived from its new offset.
        offsetSlide(getSlideViewAt(getSelectedViewIndex()), lastScrollDelta);
        updateLayout();
        notifyScrollListener();
        refreshSlides();

        if (!dirtyRect.isEmpty())
        {
            invalidate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
            dirtyRect.setEmpty();
        }
    }

    /**
     * Fills the gap uncovered between this slide and the slide above it with the slide's space
     * drawable. The bounds are widened right to the previous slide's left edge, to the view's left
     * for the bottom-most visible slide, and to the view's right for slide 0.
     */
    private void drawSlideSpace(Canvas canvas, View child)
    {
        final int slideIndex = getSlideIndex(child);
        Rect space = getSlideBounds(child);

        if (slideIndex >= 1)
        {
            // slideIndex - 1 is used directly as a view index here, which matches the adapter
            // position only while firstVisiblePosition is 0.
            Rect previousSlideBounds = getSlideBounds(getSlideViewAt(slideIndex - 1));

            int previousRight = previousSlideBounds.left;
            if (previousRight > space.right)
            {
                space.right = previousRight;
            }
        }

        if (slideIndex == getChildCount() + firstVisiblePosition - 1)
        {
            space.left = getLeft();
        }

        if (slideIndex == 0)
        {
            space.right = getRight();
        }

        if (!space.isEmpty())
        {
            drawSpaceDrawable(canvas, slideIndex, space);
        }
    }

    /**
     * Instantiates every adapter slide after the last one present (all of them when there are no
     * children), then recomputes which children are visible.
     */
    private void refreshSlides()
    {
        final int startFromPosition = getChildCount() > 0 ? getLastVisiblePosition() + 1 : 0;
        instantiateSlides(startFromPosition);
        updateChildVisibility();
    }

    /**
     * Children are stored in reverse: view index 0 is the last child, which is drawn last and so
     * appears on top.
     */
    private View getSlideViewAt(int index)
    {
        return getChildAt(getChildCount() - 1 - index);
    }

    private View getFirstVisibleView()
    {
        return getChildCount() > 0 ? getSlideViewAt(0) : null;
    }

    /**
     * View index of the slide just before the current one, or -1 when slide 0 is current; indices
     * 0 through this value are the parked slides.
     */
    private int getLastHiddenSlideIndex()
    {
        return currentSlide > 0 ? currentSlide - firstVisiblePosition - 1 : -1;
    }

    private View getLastVisibleView()
    {
        return getChildCount() > 0 ? getSlideViewAt(getChildCount() - 1) : null;
    }

    /**
     * The slide's rectangle minus every part hidden by the slides above it, as used for clipping
     * the child's own drawing.
     */
    private Rect getSlideBounds(View child)
    {
        final Rect rect = getViewRect(child);
        final int slideIndex = getSlideIndex(child);
        clipByPreviousSlides(rect, slideIndex);
        return rect;
    }

    /**
     * Bounds widened by the left shadow, and for slide 0 also by the right shadow when enabled.
     * Without a left shadow drawable the plain rect is returned and the right shadow is not added.
     */
    private Rect getSlideBoundsWithShadow(View child)
    {
        final Rect rect = getViewRect(child);
        final Rect shadowRect = getLeftShadowRect(rect);
        if (shadowRect.isEmpty())
        {
            return rect;
        }

        rect.union(shadowRect);

        final int slideIndex = getSlideIndex(child);
        if (slideIndex == 0 && drawShadowForFirstSlide)
        {
            final Rect rightShadowRect = getRightShadowRect(rect);
            if(!rightShadowRect.isEmpty())
                rect.union(rightShadowRect);
        }

        return rect;
    }

    /**
     * Left edge of a slide at offset 0, as reported by the adapter; 0 when no adapter is set.
     */
    private int getSlideWidth(int slideIndex)
    {
        return slideAdapter == null ? 0 : slideAdapter.getSlideOffset(slideIndex);
    }

    /**
     * Right edge at which a slide sits when parked. With getRight 1000 and offsets 150/50, index 1
     * gives 1000 - 200 = 800 and index -1 gives 1000.
     */
    private int getSlideRightEdge(int slideIndex)
    {
        return getRight() - getClosedSlideOffset(slideIndex);
    }

    /**
     * Delta that, once subtracted from the current slide's offset, puts its left edge on its rest
     * edge. onScrollRelease scrolls by this to park the slide.
     */
    private int getRightOffset()
    {
        final int rightEdge = getSlideRightEdge(currentSlide);
        SlideInfo selectedInfo = getSlideInfoAt(getSelectedViewIndex());
        return getSlideWidth(currentSlide) + selectedInfo.offset - rightEdge;
    }

    private int getSelectedViewIndex()
    {
        return currentSlide - firstVisiblePosition;
    }

    /**
     * Width of the strip each parked slide keeps visible. It grows by slideInvisibleOffset per
     * index: with defaults 150/50, index 0 gives 150 and index 2 gives 250. Negative indices give
     * 0, so the slide before position 0 is treated as the view's right edge.
     */
    private int getClosedSlideOffset(int slideIndex)
    {
        if (slideIndex < 0)
        {
            return 0;
        }

        return firstSlideInvisibleOffset + slideInvisibleOffset * slideIndex;
    }

    /**
     * Places the child's left edge at an absolute x and stores offset as that x minus its slide
     * width. The old and new bounds, shadows included, are invalidated at once, unlike
     * offsetSlide, which defers to dirtyRect.
     */
    private void setSlidePosition(View child, int position)
    {
        final SlideInfo slideInfo = getSlideInfo(child);
        final Rect origRect = getSlideBoundsWithShadow(child);

        slideInfo.offset = position - getSlideWidth(slideInfo.adapterIndex);

        child.offsetLeftAndRight(position - child.getLeft());
        origRect.union(getSlideBoundsWithShadow(child));
        invalidate(origRect);
    }

    /**
     * Moves the child left by offset (right when negative) and keeps SlideInfo.offset in step. The
     * repaint area goes into dirtyRect for scrollSlidesBy to flush.
     */
    private void offsetSlide(View child, int offset)
    {
        final SlideInfo slideInfo = getSlideInfo(child);
        final Rect origRect = getSlideBoundsWithShadow(child);

        slideInfo.offset -= offset;

        child.offsetLeftAndRight(-offset);
        origRect.union(getSlideBoundsWithShadow(child));
        dirtyRect.union(origRect);
    }

    /**
     * Same formula as getRightOffset for any position: slide width plus offset minus rest edge,
     * the distance still to travel to the parked position.
     */
    private int getSlideDeltaTo(int slidePosition)
    {
        final int slideRightEdge = getSlideRightEdge(slidePosition);
        final int slidePosition2 = getSlideWidth(slidePosition);
        SlideInfo slideInfo = getSlideInfoAt(slidePosition - firstVisiblePosition);
        return slidePosition2 + slideInfo.offset - slideRightEdge;
    }

    /**
     * Draws the left shadow beside each slide except the last adapter slide unless
     * drawShadowForLastSlide is set. The right shadow is drawn only beside slide 0 and only when
     * enabled and present.
     */
    private void drawShadows(Canvas canvas, View child)
    {
        if (shadowDrawable == null)
        {
            return;
        }
        final int slideIndex = getSlideIndex(child);

        Rect rect = new Rect();
        child.getHitRect(rect);

        if (slideIndex != slideAdapter.getCount() - 1 || drawShadowForLastSlide)
            drawShadowDrawable(canvas, slideIndex, getLeftShadowRect(rect), shadowDrawable);

        if (slideIndex == 0 && drawShadowForFirstSlide && shadowRightDrawable != null)
            drawShadowDrawable(canvas, slideIndex, getRightShadowRect(rect), shadowRightDrawable);
    }

    /**
     * Shadow strip of the drawable's intrinsic width directly left of rect, or an empty rect when
     * there is no shadow drawable, so callers can test with isEmpty.
     */
    private Rect getLeftShadowRect(Rect rect)
    {
        if (shadowDrawable == null)
        {
            return new Rect();
        }
        else
        {
            return new Rect(rect.left - shadowDrawable.getIntrinsicWidth(), rect.top, rect.left, rect.bottom);
        }
    }

    private Rect getRightShadowRect(Rect rect)
    {
        if (shadowRightDrawable == null)
        {
            return new Rect();
        }
        else
        {
            return new Rect(rect.right, rect.top, rect.right + shadowRightDrawable.getIntrinsicWidth(), rect.bottom);
        }
    }

    /**
     * Climbs the parent chain from any descendant to the direct child of this view, then finds its
     * view index and converts it to an adapter position. Reaching a parent that is not a View
     * makes the cast throw, and NO_POSITION is returned.
     */
    public int getSlideIndex(View view)
    {
        try
        {
            while (!((View) view.getParent()).equals(this))
            {
                view = (View) view.getParent();
            }
        }
        catch (ClassCastException e)
        {
            return NO_POSITION;
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i)
        {
            if (getSlideViewAt(i).equals(view))
            {
                return firstVisiblePosition + i;
            }
        }

        return NO_POSITION;
    }

    /**
     * Parks a slide: marks it unsettled and shifts it by getSlideDeltaTo, so its left edge lands
     * on its rest edge and its offset becomes rest edge minus slide width.
     */
    private void moveSlideToRest(int slideIndex)
    {
        final View firstVisibleView = getSlideViewAt(slideIndex - firstVisiblePosition);
        SlideInfo firstVisibleInfo = getSlideInfo(firstVisibleView);
        firstVisibleInfo.settled = false;
        offsetSlide(firstVisibleView, getSlideDeltaTo(slideIndex));
    }

    /**
     * Asks the adapter for each position from startFromPosition to its count, each inside its own
     * startUpdate/finishUpdate pair. onAllSlidesInstantiated fires only when this call requested
     * at least one slide, so repeated refreshes with nothing new stay silent.
     */
    private void instantiateSlides(int startFromPosition)
    {
        if (slideAdapter == null || slideAdapter.getCount() == 0)
        {
            return;
        }

        int currentIndex = startFromPosition;
        for (; currentIndex < slideAdapter.getCount(); currentIndex++)
        {
            // The first instantiation after setAdapter resets firstVisiblePosition from
            // NO_POSITION to 0.
            if (firstVisiblePosition == -1)
                firstVisiblePosition = 0;
            slideAdapter.startUpdate(this);
            slideAdapter.instantiateSlide(this, currentIndex, true);
            slideAdapter.finishUpdate(this);
        }


        if (currentIndex > startFromPosition && slideAdapter.getCount() == currentIndex && stateListener != null)
        {
            stateListener.onAllSlidesInstantiated();
        }
    }

    /**
     * While settling, and in every case not listed below, the delta is applied whole and only
     * recorded in the accumulator. A negative delta (slide moving right) while isAtStackEnd holds,
     * or a positive one while canSlideNext holds, goes through scrollByAccumulated and may shrink
     * lastScrollDelta.
     */
    private void handleScrollDelta(int delta)
    {
        lastScrollDelta = delta;
        if (scroller.isSettling())
        {
            accumulateScroll(delta);
        }
        else if (lastScrollDelta < 0 && isAtStackEnd())
        {
            scrollByAccumulated(delta);

        }
        else if (lastScrollDelta > 0 && canSlideNext())
        {
            scrollByAccumulated(delta);
        }
        else
        {
            accumulateScroll(delta);
        }
    }

    /**
     * A touch that lands on the parked slides, widened by touchExtension, makes the slide before
     * the current one the target of the drag.
     */
    private void reselectPreviousSlide()
    {
        if (isTouchOnHiddenSlides(true))
        {
            currentSlide--;
        }
    }

    /**
     * Walks from the topmost slide down while growing visibleArea, which starts as a zero-width
     * column at the right edge. A child stays VISIBLE if its left edge extends past the area
     * covered so far or its left shadow pokes out, provided it intersects the view; all others
     * become INVISIBLE.
     */
    private void updateChildVisibility()
    {
        Rect visibleArea = new Rect();
        visibleArea.left = getRight();
        visibleArea.top = getTop();
        visibleArea.right = getRight();
        visibleArea.bottom = getTop() + getHeight();

        Rect screen = getViewRect(this);

        for (int i = 0; i < getChildCount(); ++i)
        {
            View child = getSlideViewAt(i);

            Rect childRect = getViewRect(child);
            boolean visible = false;

            if (childRect.left < visibleArea.left && Rect.intersects(screen, childRect))
            {
                visibleArea.union(childRect);
                visible = true;
            }
            else
            {
                Rect shadowRect = getLeftShadowRect(childRect);
                if (shadowRect.left < visibleArea.left && Rect.intersects(screen, shadowRect))
                {
                    visible = true;
                }
            }

            child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Tests the last DOWN point against the union of hit rects of the parked slides, built from
     * the one just before the current slide toward view index 0. Because rects are unioned, gaps
     * between them also count as hits.
     */
    private boolean isTouchOnHiddenSlides(boolean accountExtension)
    {
        int touchX = (int) touchDownX;
        int touchY = (int) touchDownY;

        Rect hitRect = new Rect();
        boolean found = false;
        for (int i = getLastHiddenSlideIndex(); i >= 0 && !found; --i)
        {
            View slideView = getSlideViewAt(i);
            Rect r = new Rect();
            slideView.getHitRect(r);
            hitRect.union(r);

            if (hitRect.contains(touchX, touchY) || accountExtension && hitRect.contains(touchX + touchExtension, touchY))
            {
                found = true;
            }
        }

        return found;
    }

    private boolean isScrollable()
    {
        return isAtStackEnd() || canSlideNext();
    }

    /**
     * True when the selected child's right edge plus its offset lies left of the rest edge of the
     * slide before it.
     */
    private boolean canSlideNext()
    {
        final View firstVisibleView = getSlideViewAt(getSelectedViewIndex());
        final SlideInfo slideInfo = getSlideInfo(firstVisibleView);
        return firstVisibleView.getRight() + slideInfo.offset < getSlideRightEdge(currentSlide - 1);
    }

    /**
     * True when the current slide is the last child and its offset exceeds its slide width, or
     * when its left edge (offset plus slide width) lies right of its own rest edge.
     */
    private boolean isAtStackEnd()
    {
        SlideInfo slideInfo = getSlideInfoAt(getSelectedViewIndex());
        if (currentSlide == getFirstVisiblePosition() + getChildCount() - 1 && slideInfo.offset > getSlideWidth(slideInfo.adapterIndex))
        {
            return true;
        }

        return slideInfo.offset + getSlideWidth(currentSlide) > getSlideRightEdge(currentSlide);
    }

    /**
     * Near a limit the raw delta is added and the scaled copy is rebuilt from it. Otherwise both
     * sums reset to 0, so damping always starts fresh at the next limit.
     */
    private void accumulateScroll(int delta)
    {
        lastScrollDelta = delta;
        if (isScrollable())
        {
            scrollAccumulator += lastScrollDelta;
            scaledScrollAccumulator = (int) (scrollAccumulator * scaleFactor);
        }
        else
        {
            scrollAccumulator = 0;
            scaledScrollAccumulator = 0;
        }
    }

    /**
     * During a drag, the damped step is the scaled sum divided by scaleFactor minus what was
     * already applied. With sums 10/60 and delta 12, scaled becomes 72, 72 / 6 = 12, so the slide
     * moves 12 - 10 = 2 px. Without a drag the delta stays whole and the fling is extended.
     */
    private void scrollByAccumulated(int delta)
    {
        if (!scroller.isDragging())
        {
            scroller.extendFling(minFlingSpeed);
        }
        else
        {
            scaledScrollAccumulator += delta;
            int scrollBy = (int) (scaledScrollAccumulator / scaleFactor) - scrollAccumulator;
            scrollAccumulator += scrollBy;
            lastScrollDelta = scrollBy;
        }
    }

    private void notifyScrollListener()
    {
        dispatchSlideScroll(currentSlide);
    }

    /**
     * Subtracts viewRect from rect. When viewRect lies wholly inside rect, viewRect is first
     * stretched to rect's full height and one pixel past its right, so everything from viewRect's
     * left edge rightward is cut. For rect 0..1000 and viewRect 300..700, rect ends as 0..300.
     */
    private static boolean clipOverlap(Rect rect, Rect viewRect)
    {
        boolean changed = subtractRect(rect, viewRect);

        if (!changed)
        {
            if (rect.contains(viewRect))
            {
                viewRect.right = rect.right + 1;
                viewRect.top = rect.top;
                viewRect.bottom = rect.bottom;
                changed = subtractRect(rect, viewRect);
            }
        }

        return changed;
    }

    /**
     * Removes r2 from r1 only along edges they share after r2 is cut down to the overlap. r1 is
     * emptied if fully covered, and left unchanged if it fully contains r2 or they do not meet.
     */
    private static boolean subtractRect(Rect r1, Rect r2)
    {
        if (r1.isEmpty() || r2.isEmpty())
        {
            return false;
        }

        if (r2.contains(r1))
        {
            r1.setEmpty();
            return true;
        }

        if (r1.contains(r2))
        {
            return false;
        }

        // Rect.intersect changes r2 to the overlap, which the edge comparisons below rely on.
        if (!r2.intersect(r1))
        {
            return false;
        }

        boolean changed = false;

        if (r1.left == r2.left)
        {
            r1.left = r2.right;
            changed = true;
        }

        if (r1.right == r2.right)
        {
            r1.right = r2.left;
            changed = true;
        }

        if (r1.top == r2.top)
        {
            r1.top = r2.bottom;
            changed = true;
        }

        if (r1.bottom == r2.bottom)
        {
            r1.bottom = r2.top;
            changed = true;
        }

        // When r1 and r2 share both top and bottom, both are swapped into each other's place; sort
        // restores them, so only the horizontal cut remains.
        r1.sort();
        return changed;
    }

    /**
     * Clips rect by every view drawn above the given slide, from the one directly above up to view
     * index 0. Negative indices such as NO_POSITION leave rect untouched.
     */
    private void clipByPreviousSlides(Rect rect, int slideIndex)
    {
        if (slideIndex >= 0)
        {
            for (int i = slideIndex - firstVisiblePosition - 1; i >= 0; --i)
            {
                final Rect viewRect = getViewRect(getSlideViewAt(i));
                clipOverlap(rect, viewRect);
            }
        }
    }

    private void dispatchSlideSelected()
    {
        if (slideScrollListener != null)
        {
            slideScrollListener.onSlideSelected(currentSlide);
        }
    }

    private void dispatchSlideScroll(int slideIndex)
    {
        if (slideScrollListener != null)
        {
            final float offset = getSlideProgress(slideIndex);
            slideScrollListener.onSlideScrolled(slideIndex, offset, getSlidePosition(slideIndex));
        }
    }

    /**
     * Fraction of the way from open to parked: offset over width minus closed strip minus slide
     * width. With width 1000, closed strip 150 and slide width 50, an offset of 400 gives 400 /
     * 800 = 0.5.
     */
    private float getSlideProgress(int slideIndex)
    {
        final SlideInfo info = getSlideInfoAt(slideIndex);
        return info.offset / ((float) (getWidth() - getClosedSlideOffset(info.adapterIndex) - getSlideWidth(info.adapterIndex)));
    }

    /**
     * Absolute x of the slide's left edge.
     */
    private int getSlidePosition(int slideIndex)
    {
        final SlideInfo info = getSlideInfoAt(slideIndex);
        return (info.offset + getSlideWidth(slideIndex));
    }

    /**
     * Lazily attaches a SlideInfo to the child under a view tag, so every child has exactly one
     * and later lookups see the same object.
     */
    private SlideInfo getSlideInfo(View child)
    {
        SlideInfo result = (SlideInfo) child.getTag(R.id.slide_stack_view_info);
        if (result == null)
        {
            result = new SlideInfo();
            child.setTag(R.id.slide_stack_view_info, result);
        }

        return result;
    }

    /**
     * The index counts from the last child, the same ordering as getSlideViewAt.
     */
    private SlideInfo getSlideInfoFromEnd(int index)
    {
        return getSlideInfo(getChildAt(getChildCount() - index - 1));
    }

    private SlideInfo getSlideInfoAt(int index)
    {
        return getSlideInfo(getSlideViewAt(index));
    }

    /**
     * Reads every attribute inside try/finally, so the TypedArray is recycled even if a lookup
     * throws.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs)
    {
        TypedArray arr = null;
        try
        {
            arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideStackView, 0, 0);
            firstSlideInvisibleOffset = arr.getDimensionPixelSize(R.styleable.SlideStackView_closedSlideVisibilityOffset, DEFAULT_FIRST_INVISIBLE_OFFSET);
            slideInvisibleOffset = arr.getDimensionPixelSize(R.styleable.SlideStackView_multipleClosedSlideVisibilityOffset, DEFAULT_INVISIBLE_OFFSET);

            shadowDrawable = arr.getDrawable(R.styleable.SlideStackView_shadow);

            rightOverScrollInFling = arr.getDimensionPixelSize(R.styleable.SlideStackView_rightOverScrollInFling, 10);
            leftOverScrollInFling = arr.getDimensionPixelSize(R.styleable.SlideStackView_leftOverScrollInFling, 10);
            lastSlideTransition = arr.getDimensionPixelSize(R.styleable.SlideStackView_lastSlideTransition, 0);
            drawShadowForLastSlide = arr.getBoolean(R.styleable.SlideStackView_drawShadowForLastSlide, true);
            drawShadowForFirstSlide = arr.getBoolean(R.styleable.SlideStackView_drawShadowForFirstSlide, false);

            shadowRightDrawable = arr.getDrawable(R.styleable.SlideStackView_shadowRight);

            touchExtension = arr.getDimensionPixelSize(R.styleable.SlideStackView_touchExtension, 0);
        }
        finally
        {
            if (arr != null)
            {
                arr.recycle();
            }
        }
    }

    /**
     * Rect of the view in its parent's coordinates, shifted by its own scroll.
     */
    protected final Rect getViewRect(View view)
    {
        Rect rect = new Rect();
        rect.left = view.getLeft() - view.getScrollX();
        rect.top = view.getTop() - view.getScrollY();
        rect.right = rect.left + (view.getRight() - view.getLeft());
        rect.bottom = rect.top + (view.getBottom() - view.getTop());
        return rect;
    }

    /**
     * Tags the child with an adapter index if it has none, attaches its space drawable, adds it
     * (inside a layout pass without requesting layout, and with a forced measure), and parks it at
     * once if it lies before the current slide.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        if (!checkLayoutParams(params))
        {
            params = generateLayoutParams(params);
        }

        LayoutParams layoutParams = (LayoutParams) params;
        SlideInfo slideInfo = getSlideInfo(child);
        if (slideInfo.adapterIndex == -1 && slideAdapter != null)
        {
            // The index is derived from how many children already exist: with 5 slides and no
            // children an untagged child gets 4, the next 3, and so on.
            slideInfo.adapterIndex = slideAdapter.getCount() - getChildCount() - 1;
        }

        if (slideAdapter != null)
        {
            slideInfo.spaceDrawable = slideAdapter.getSlideShadow(slideInfo.adapterIndex);
        }

        if (inLayoutPass)
        {
            layoutParams.needsMeasure = true;
            addViewInLayout(child, index, params);
        }
        else
        {
            super.addView(child, index, params);
        }

        if (slideInfo.adapterIndex < currentSlide)
        {
            moveSlideToRest(slideInfo.adapterIndex);
        }
    }

    /**
     * Paints the uncovered space and the shadows before the child, then clips the child to the
     * part not hidden by slides above it. The save is paired with restore in finally.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        final Rect rect = getSlideBounds(child);
        drawSlideSpace(canvas, child);
        drawShadows(canvas, child);

        try
        {
            canvas.save();
            canvas.clipRect(rect);
            return super.drawChild(canvas, child, drawingTime);
        }
        finally
        {
            canvas.restore();
        }
    }

    /**
     * The drawable keeps its full bounds while only the canvas is clipped to the part not covered
     * by upper slides, so the shadow is cut off rather than squeezed.
     */
    protected void drawShadowDrawable(Canvas canvas, int slideIndex, Rect shadowRect, Drawable shadowDrawable)
    {
        shadowDrawable.setBounds(shadowRect);
        clipByPreviousSlides(shadowRect, slideIndex);
        try
        {
            canvas.save();
            canvas.clipRect(shadowRect);
            shadowDrawable.draw(canvas);
        }
        finally
        {
            canvas.restore();
        }
    }

    protected void drawSpaceDrawable(Canvas canvas, int slideIndex, Rect clipRect)
    {
        final SlideInfo info = getSlideInfoAt(slideIndex);
        Drawable spaceDrawable = info.spaceDrawable;

        if (spaceDrawable != null)
        {
            try
            {
                canvas.save();
                canvas.clipRect(clipRect);

                spaceDrawable.setBounds(clipRect);
                spaceDrawable.draw(canvas);
            }
            finally
            {
                canvas.restore();
            }
        }
    }

    /**
     * Places a slide from its slide width plus offset to the previous slide's rest edge plus
     * offset. With getRight 1000, offsets 150/50 and slide width 40, slide 1 at offset 0 spans
     * 40..850. On a changed layout, slides before the current one are parked first and reported to
     * the scroll listener.
     */
    protected void layoutChild(View child, int slideIndex, boolean forceLayout)
    {
        if (child.getVisibility() == View.GONE)
        {
            return;
        }

        if (slideIndex < currentSlide && forceLayout)
        {
            moveSlideToRest(slideIndex);
            dispatchSlideScroll(slideIndex);
        }

        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final SlideInfo info = getSlideInfo(child);
        final int left = getSlideWidth(slideIndex) + info.offset;
        final int right = getSlideRightEdge(slideIndex - 1) + info.offset;

        // Children added during a layout pass are measured here to exactly the span they are
        // given.
        if (lp.needsMeasure)
        {
            lp.needsMeasure = false;
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        child.layout(left, getTop(), right, getBottom());
    }

    /**
     * When canSlideNext holds, each slide before the current one is placed at its rest edge plus a
     * share of the current offset, as shaped by primaryInterpolator. Otherwise all of them sit
     * exactly at their rest edges.
     */
    protected void layoutSlides()
    {
        if (canSlideNext())
        {
            final SlideInfo slideInfo = getSlideInfoAt(currentSlide);
            // Reads the info at view index currentSlide and converts it to a fraction of the view
            // width.
            float offset = slideInfo.offset / (float) getWidth();

            for (int i = currentSlide - firstVisiblePosition - 1; i >= 0; --i)
            {
                final View child = getSlideViewAt(i);
                final SlideInfo childInfo = getSlideInfo(child);
                int value = Math.round(primaryInterpolator.interpolate(currentSlide, firstVisiblePosition + i, offset) * getWidth()) + getSlideRightEdge(childInfo.adapterIndex);
                setSlidePosition(child, value);
            }
        }
        else
        {
            for (int i = currentSlide - firstVisiblePosition - 1; i >= 0; --i)
            {
                View child = getSlideViewAt(i);
                setSlidePosition(child, getSlideRightEdge(getSlideInfo(child).adapterIndex));
            }
        }
    }

    /**
     * When the current slide is pushed past its rest edge, the slide after it moves a quarter as
     * far. With width 1000 and an 80 px overshoot the fraction is -0.08, the interpolator gives
     * -0.02, and the next slide sits 20 px right of its slide width. Otherwise every later slide
     * sits at its slide width.
     */
    protected void layoutRightSlides()
    {
        if (isAtStackEnd())
        {
            final View selectedView = getSlideViewAt(getSelectedViewIndex());
            final SlideInfo info = getSlideInfo(selectedView);

            final int selectedRightEdge = info.offset + getSlideWidth(getSelectedViewIndex());
            final float selectedOffset = (getSlideRightEdge(getSelectedViewIndex()) - selectedRightEdge) / ((float) getWidth());

            final int secondVisibleView = currentSlide - getFirstVisiblePosition() + 1;
            if (secondVisibleView < getChildCount())
            {
                View nextView = getSlideViewAt(secondVisibleView);
                SlideInfo nextViewInfo = getSlideInfo(nextView);
                final float offset = secondaryInterpolator.interpolate(currentSlide, secondVisibleView + getFirstVisiblePosition(), selectedOffset);
                final int position = Math.round(offset * getWidth());
                setSlidePosition(nextView, getSlideWidth(nextViewInfo.adapterIndex) - position);
            }
        }
        else
        {
            int i = currentSlide - firstVisiblePosition + 1;
            for (; i < getChildCount(); ++i)
            {
                View child = getSlideViewAt(i);
                setSlidePosition(child, getSlideWidth(getSlideInfo(child).adapterIndex));
            }
        }
    }

    /**
     * After placing the neighbours, pulls the last slide left by lastSlideTransition scaled by how
     * far the slide before it has opened. With transition 40, boundary 500 and offset 250 the
     * factor is 1 - 0.5 and the compound assignment truncates -20.0 to -20.
     */
    protected void updateLayout()
    {
        layoutSlides();
        layoutRightSlides();

        int currentIndex = slideAdapter.getCount() - 1;
        int prevIndex = currentIndex - 1;

        // Applies only when all slides are present as children, the current slide is not the last,
        // and it is not pushed past its edge.
        if (!isAtStackEnd() && getChildCount() > currentIndex && currentSlide < currentIndex)
        {
            int slideOffset = -lastSlideTransition;

            SlideInfo currentInfo = getSlideInfoAt(prevIndex);
            int boundaryOffset = getSlideRightEdge(prevIndex) - getSlideWidth(prevIndex);

            slideOffset *= 1.0f - (float) Math.max(Math.min(currentInfo.offset, boundaryOffset), 0) / (float) boundaryOffset;

            View child = getSlideViewAt(currentIndex);
            setSlidePosition(child, getSlideWidth(currentIndex) + slideOffset);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * Instantiates missing slides under the layout-pass flag so they skip another requestLayout,
     * then lays out every child. The dirty rect is cleared because layout has already placed
     * everything.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        inLayoutPass = true;
        refreshSlides();
        inLayoutPass = false;

        for (int i = 0; i < getChildCount(); ++i)
        {
            layoutChild(getSlideViewAt(i), firstVisiblePosition + i, changed);
        }

        // Anything queued by offsetSlide is covered by this full layout, so a stale union is not
        // invalidated later.
        dirtyRect.setEmpty();
    }

    /**
     * Takes whatever size the parent offers, then gives each child the width between its slide
     * width and the previous slide's closed edge. With width 1000, offsets 150/50 and slide width
     * 30, slide 2 gets 1000 - (200 + 30) = 770.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        inLayoutPass = true;
        refreshSlides();
        inLayoutPass = false;

        for (int i = 0; i < getChildCount(); ++i)
        {
            View child = getSlideViewAt(i);
            if (child.getVisibility() != View.GONE)
            {
                final int offset = getClosedSlideOffset(firstVisiblePosition + i - 1) + getSlideWidth(firstVisiblePosition + i);
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - offset, MeasureSpec.EXACTLY), height);
            }
        }
    }

    /**
     * With no children the view declines every touch, so events fall through to views behind it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (getChildCount() == 0)
        {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Takes over a gesture when a scroll animation is running, when DOWN lands on parked slides,
     * or when a MOVE is clearly horizontal and no child can scroll that way. Vertical moves past
     * the slop hand the whole gesture to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action)
        {
            // Releasing inside a child still settles the stack, so a partly dragged slide never
            // stays between positions.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptingTouch = false;
                touchIgnored = false;
                scroller.settleSlide();
                return false;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                activePointerId = MotionEventCompat.getPointerId(event, 0);
                scroller.setActivePointer(activePointerId);
                // A touch during an animation is taken over so the scroller can stop it; a touch
                // on the parked slides is taken so a tap or drag can bring one back.
                if (scroller.isScrollActive() || isTouchOnHiddenSlides(false))
                {
                    interceptingTouch = true;
                    touchIgnored = false;
                    return true;
                }

                interceptingTouch = false;
                touchIgnored = false;
                break;
        }

        if (interceptingTouch)
        {
            return true;
        }
        else if (touchIgnored)
        {
            return false;
        }

        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
                // An active drag keeps every later move with this view.
                if (scroller.isDragging())
                {
                    return true;
                }

                if (activePointerId != -1)
                {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    // The pointer may have left the event; such a move is skipped.
                    if (pointerIndex < 0 || pointerIndex >= MotionEventCompat.getPointerCount(event))
                        break;

                    final float x = MotionEventCompat.getX(event, pointerIndex);

                    final float dx = x - touchDownX;
                    final float xDiff = Math.abs(dx);

                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    final float yDiff = Math.abs(y - touchDownY);

                    // A descendant that can scroll in the drag's direction wins, unless the touch
                    // started on the parked slides.
                    if (dx != 0 && canScrollAt(this, false, (int) dx, (int) x, (int) y))
                    {
                        if (!isTouchOnHiddenSlides(false))
                        {
                            touchIgnored = true;
                            return false;
                        }
                    }

                    // The drag must pass the slop and be more than twice as wide as it is tall:
                    // with xDiff 20, yDiff 9 passes (10 > 9) but yDiff 11 does not.
                    if (xDiff > touchSlop && xDiff * 0.5f > yDiff)
                    {
                        // Rewriting the action makes the scroller take its DOWN branch and record
                        // the current x, so the first drag delta is measured from here.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        reselectPreviousSlide();
                        scroller.onTouch(this, event);
                        interceptingTouch = true;
                    }
                    else if (yDiff > touchSlop)
                    {
                        // Marks the gesture as vertical so it is left to the children until the
                        // next DOWN.
                        touchIgnored = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                switchActivePointer(event);
                break;
        }

        return interceptingTouch;
    }

    /**
     * Touches that reach this view, directly or after interception, go to the scroller. A second
     * pointer lifting only moves tracking to the remaining pointer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A DOWN that begins at a screen edge is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0)
        {
            return false;
        }

        final int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)
        {
            switchActivePointer(event);
            return true;
        }

        // On a fresh DOWN with no scroll running, a touch on the parked slides selects the
        // previous slide so the drag moves it.
        if (!scroller.isScrollActive() && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            reselectPreviousSlide();
        }

        return scroller.onTouch(this, event);
    }

    @Override
    public boolean getChildVisibleRect(View child, Rect r, Point offset)
    {
        return super.getChildVisibleRect(child, r, offset);
    }

    /**
     * Identity order: higher child indices draw later, so view index 0, the last child, ends up on
     * top.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        return i;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams();
    }

    /**
     * Any foreign params are replaced by match-parent defaults; their values are not carried over.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp)
    {
        return generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only this class's LayoutParams pass, so addView converts anything else before the cast.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    public SlideStateAdapter getAdapter()
    {
        return slideAdapter;
    }

    public int getCurrentSlide()
    {
        return currentSlide;
    }

    public int getFirstSlideInvisibleOffset()
    {
        return firstSlideInvisibleOffset;
    }

    public int getFirstVisiblePosition()
    {
        return firstVisiblePosition;
    }

    /**
     * With no children this returns firstVisiblePosition - 1.
     */
    public int getLastVisiblePosition()
    {
        return getFirstVisiblePosition() + getChildCount() - 1;
    }

    public int getLeftOverScrollInFling()
    {
        return leftOverScrollInFling;
    }

    public OnSlideScrollListener getOnSlideScrollListener()
    {
        return slideScrollListener;
    }

    public int getRightOverScrollInFling()
    {
        return rightOverScrollInFling;
    }

    public Drawable getShadowDrawable()
    {
        return shadowDrawable;
    }

    public int getSlideInvisibleOffset()
    {
        return slideInvisibleOffset;
    }

    /**
     * Makes the previous slide current and scrolls by its whole offset so it returns to its open
     * position, either animated or in one scrollSlidesBy step. Nothing happens on slide 0.
     */
    public void slideToPrevious(boolean smooth)
    {
        if (currentSlide <= 0)
        {
            return;
        }

        if (smooth)
        {
            // Passing 0 as the duration selects startSmoothScroll's default.
            SlideInfo info = getSlideInfoAt(--currentSlide);
            scroller.startSmoothScroll(info.offset, 0);
        }
        else
        {
            SlideInfo info = getSlideInfoAt(--currentSlide);
            scrollSlidesBy(info.offset);
        }
    }

    /**
     * Saves the two positions plus the adapter's own state when an adapter is set; per-slide
     * offsets are not saved.
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        SlideStackState ss = new SlideStackState(superState);

        ss.firstVisiblePosition = firstVisiblePosition;
        ss.currentSlide = currentSlide;
        if (slideAdapter != null)
        {
            ss.adapterState = slideAdapter.saveState();
        }

        return ss;
    }

    /**
     * Restores the positions, then the adapter state and the children, but only when an adapter is
     * already attached.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof SlideStackState))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SlideStackState ss = (SlideStackState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        firstVisiblePosition = ss.firstVisiblePosition;
        currentSlide = ss.currentSlide;
        if (slideAdapter != null)
        {
            slideAdapter.restoreState(ss.adapterState, null);
            refreshSlides();
        }
    }

    /**
     * Keeps each slide's progress fraction when the width changes: the offset is rescaled over the
     * travel distance. With closed strip 150 and slide width 50, an offset of 400 at width 1000
     * becomes 400 / 800 * 1000 = 500 at width 1200. The first sizing (old width 0) is skipped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (w != oldw && oldw != 0)
        {
            for (int i = 0; i < getChildCount(); ++i)
            {
                final View child = getSlideViewAt(i);
                final SlideInfo info = getSlideInfo(child);
                final int offset = (int) (((float) info.offset / (oldw - getClosedSlideOffset(info.adapterIndex) - getSlideWidth(info.adapterIndex)) * (w - getClosedSlideOffset(info.adapterIndex) - getSlideWidth(info.adapterIndex))));
                setSlidePosition(child, getSlideWidth(info.adapterIndex) + offset);
                info.offset = offset;
            }

            updateLayout();
        }
    }

    /**
     * Unhooks and clears the old adapter, stopping any scroll and removing every child, before
     * attaching the new one. Slides are created later by refreshSlides during measure or layout.
     */
    public void setAdapter(SlideStateAdapter adapter)
    {
        if (this.slideAdapter != null)
        {
            slideAdapter.removeDataSetObserver(dataObserver);
            firstVisiblePosition = NO_POSITION;
            scroller.stopScrolling();
            removeAllViews();
        }

        slideAdapter = adapter;
        if (adapter != null)
        {
            adapter.addDataSetObserver(dataObserver);
        }
    }

    public void setFirstSlideInvisibleOffset(int firstSlideInvisibleOffset)
    {
        this.firstSlideInvisibleOffset = firstSlideInvisibleOffset;
    }

    public void setLeftOverScrollInFling(int leftOverScrollInFling)
    {
        this.leftOverScrollInFling = leftOverScrollInFling;
    }

    public void setOnSlideScrollListener(OnSlideScrollListener slideScrollListener)
    {
        this.slideScrollListener = slideScrollListener;
    }

    public void setRightOverScrollInFling(int overScrollInFling)
    {
        this.rightOverScrollInFling = overScrollInFling;
    }

    public void setShadowDrawable(Drawable shadowDrawable)
    {
        this.shadowDrawable = shadowDrawable;
    }

    public void setSlideInvisibleOffset(int slideInvisibleOffset)
    {
        this.slideInvisibleOffset = slideInvisibleOffset;
    }

    /**
     * The index counts from the top of the stack, as view indices do.
     */
    public void setSpaceDrawable(int index, Drawable drawable)
    {
        getSlideInfoFromEnd(index).spaceDrawable = drawable;
    }

    public void setStateListener(SlideStackStateListener stateListener)
    {
        this.stateListener = stateListener;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        /**
         * Set for children added during a layout pass; layoutChild measures such a child once and
         * clears the flag.
         */
        boolean needsMeasure;

        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public LayoutParams()
        {
            super(FILL_PARENT, FILL_PARENT);
        }
    }

    /**
     * Both callbacks are empty, so data-set changes reported by the adapter leave the stack as it
     * is.
     */
    private static final class Observer extends DataSetObserver
    {

        @Override
        public void onChanged()
        {

        }

        @Override
        public void onInvalidated()
        {

        }
    }

    /**
     * onSlideScrolled receives the adapter position, the open-to-parked fraction and the left edge
     * in pixels; onSlideSelected fires once a scroll ends on a different slide than it started on.
     */
    public interface OnSlideScrollListener
    {

        void onSlideScrolled(int slideIndex, float slideOffset, int pixelsOffset);

        void onSlideSelected(int slideIndex);
    }

    /**
     * Per-slide state kept as a view tag. Only offset, settled and adapterIndex go into a Parcel;
     * the space drawable does not.
     */
    public static final class SlideInfo implements Parcelable
    {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
        {
            @Override
            public SlideInfo createFromParcel(Parcel source)
            {
                return new SlideInfo(source);
            }

            @Override
            public SlideInfo[] newArray(int size)
            {
                return new SlideInfo[size];
            }
        };
        /**
         * Horizontal displacement from the open position, where the left edge equals the slide
         * width; positive values move the slide right.
         */
        private int offset = 0;
        /**
         * False while the slide is being parked, which tells onScrollFinished to advance
         * currentSlide.
         */
        private boolean settled = true;
        private Drawable spaceDrawable;
        /**
         * -1 until addView assigns one.
         */
        private int adapterIndex = -1;

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(offset);
            dest.writeInt(settled ? 1 : 0);
            dest.writeInt(adapterIndex);
        }

        public SlideInfo()
        {}

        public SlideInfo(Parcel source)
        {
            offset = source.readInt();
            settled = source.readInt() != 0;
            adapterIndex = source.readInt();
        }
    }

    protected static final class SlideStackState extends BaseSavedState
    {
        private Parcelable adapterState;
        private int currentSlide;
        private int firstVisiblePosition;
        public static final Creator<SlideStackState> CREATOR = new Creator<SlideStackState>()
        {
            public SlideStackState createFromParcel(Parcel source)
            {
                return new SlideStackState(source);
            }

            public SlideStackState[] newArray(int size)
            {
                return new SlideStackState[size];
            }
        };

        public SlideStackState(Parcelable superState)
        {
            super(superState);
        }

        /**
         * Fields are written in the same order the Parcel constructor reads them, which the
         * unparcelling depends on.
         */
        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(firstVisiblePosition);
            out.writeInt(currentSlide);
            out.writeParcelable(adapterState, flags);
        }

        public SlideStackState(Parcel source)
        {
            super(source);
            firstVisiblePosition = source.readInt();
            currentSlide = source.readInt();
            adapterState = source.readParcelable(null);
        }
    }

    /**
     * Bridges the scroller and gesture detector to the view: applies deltas, picks settle targets,
     * handles taps on parked slides and converts flings into scroller flings.
     */
    private final class SlideScrollListener extends GestureDetector.SimpleOnGestureListener implements ScrollingListener
    {
        /**
         * Slide that was current when the scroll began; -1 means no scroll has started yet.
         */
        private int anchorSlide = -1;

        @Override
        public void onScrollStarted()
        {
            if (anchorSlide == -1)
            {
                anchorSlide = currentSlide;
            }
        }

        /**
         * Zero deltas are dropped so a finished animation frame does not trigger a layout and
         * listener pass.
         */
        @Override
        public void onScrollBy(int delta)
        {
            if (delta == 0)
            {
                return;
            }

            scrollSlidesBy(delta);
        }

        /**
         * Picks the settle target. A slide moved no further than half the width of the next view,
         * or the last adapter slide, returns to offset 0 and is marked settled. Any other slide is
         * parked at its rest edge and marked unsettled.
         */
        @Override
        public void onScrollRelease()
        {
            SlideInfo slideInfo = getSlideInfoAt(currentSlide);
            // The next view's index is clamped to the last child.
            int index = slideInfo.adapterIndex + (slideInfo.adapterIndex >= getChildCount() - 1 ? 0 : 1);
            // With a next view 800 px wide, an offset of 350 returns the slide and 450 parks it.
            if (slideInfo.offset <= getSlideViewAt(index).getWidth() / 2)
            {
                slideInfo.settled = true;
                scroller.startSmoothScroll(slideInfo.offset, 0);
            }
            else if (currentSlide == slideAdapter.getCount() - 1)
            {
                slideInfo.settled = true;
                scroller.startSmoothScroll(slideInfo.offset, 0);
            }
            else
            {
                int offset = getRightOffset();
                slideInfo.settled = false;
                scroller.startSmoothScroll(offset, 0);
            }
        }

        /**
         * A parked slide promotes the next one to current; the selection callback fires only if
         * the current slide differs from the one the scroll started on.
         */
        @Override
        public void onScrollFinished()
        {
            if (!getSlideInfoAt(getSelectedViewIndex()).settled)
            {
                currentSlide++;
            }

            if (currentSlide != anchorSlide)
            {
                dispatchSlideSelected();
                anchorSlide = currentSlide;
            }

            lastScrollDelta = 0;
        }

        /**
         * A confirmed tap on the parked slides animates the previous slide back into place.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (attachedToWindow && isTouchOnHiddenSlides(false))
            {
                slideToPrevious(true);
                return true;
            }

            return super.onSingleTapConfirmed(e);
        }

        /**
         * Consumes scroll gestures; the drag itself is handled in SlideScroller.onTouch.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        /**
         * Velocity whose square grows linearly with distance, signed like the distance; four times
         * the distance gives twice the speed.
         */
        private float getFlingVelocity(final int distance)
        {
            float velocity = (float) Math.sqrt(2.0f * scroller.getPhysicalCoeff() * Math.abs(distance));
            return distance >= 0 ? velocity : -velocity;
        }

        /**
         * A rightward fling aims just past the parked offset by rightOverScrollInFling; a leftward
         * fling aims just past 0 by leftOverScrollInFling.
         */
        private int getFlingTarget(float velocityX)
        {
            int targetOffset;
            if (velocityX > 0)
            {
                targetOffset = getSlideRightEdge(currentSlide) - getSlideWidth(currentSlide) + rightOverScrollInFling;
            }
            else
            {
                targetOffset = 0 - leftOverScrollInFling;
            }
            return targetOffset;
        }

        /**
         * Scroller x moving up lowers the slide offset, so the velocity is negated to make the
         * offset travel toward the target. When the fling ends, settleSlide snaps to rest or parks
         * the slide.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            SlideInfo info = getSlideInfoAt(currentSlide);
            int targetOffsetX = getFlingTarget(velocityX) - info.offset;

            scroller.startFling(-(int) getFlingVelocity(targetOffsetX));
            return true;
        }
    }

    /**
     * Turns touch moves and Handler-stepped scroll animations into deltas for a ScrollingListener,
     * and tracks whether a drag, a settle, or any scroll is active.
     */
    public static class SlideScroller extends Scroller implements View.OnTouchListener
    {
        private final ScrollingListener listener;
        /**
         * Pointer whose x drives the drag; INVALID_POINTER after ACTION_UP.
         */
        private int activePointerId = INVALID_POINTER;
        private float lastTouchX;
        /**
         * Scroller x at the previous animation frame; each step reports the distance from it.
         */
        private int lastScrollX;

        /**
         * True from settleSlide until the settle animation ends or a new touch arrives; while set,
         * handleScrollDelta applies deltas undamped.
         */
        private boolean settling;
        private boolean scrollActive;
        private boolean dragging;

        private final Handler animationHandler = new AnimationHandler();
        private final GestureDetector gestureDetector;

        /**
         * Advances the animation one step per message: reports the x change, finishes once within
         * a pixel of the final x, and re-posts the same code until done. A finished scroll phase
         * hands over to settling; a finished settle ends the scroll.
         */
        private final class AnimationHandler extends Handler
        {
            @Override
            public void handleMessage(Message msg)
            {
                computeScrollOffset();
                int currentX = getCurrX();
                // The sign is flipped twice, so listeners receive currentX - lastScrollX.
                int delta = lastScrollX - currentX;
                lastScrollX = currentX;

                if (delta != 0)
                {
                    listener.onScrollBy(-delta);
                }

                if (Math.abs(currentX - getFinalX()) < 1)
                {
                    setFinished(true);
                }

                if (!isFinished())
                {
                    this.sendEmptyMessage(msg.what);
                }
                else if (msg.what == SLIDE_SCROLL_MSG)
                {
                    settleSlide();
                }
                else
                {
                    notifyScrollEnded();
                }
            }
        }

        public SlideScroller(Context context, ScrollingListener listener, GestureDetector.OnGestureListener gestureListener)
        {
            super(context);
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, gestureListener);
            this.gestureDetector.setIsLongpressEnabled(false);
        }

        /**
         * Asks the listener for a target, which starts a smooth scroll under SLIDE_SCROLL_MSG.
         * Rescheduling at once under SLIDE_SETTLE_MSG cancels that message, so the animation ends
         * through notifyScrollEnded rather than settling again.
         */
        private void settleSlide()
        {
            settling = true;
            listener.onScrollRelease();
            scheduleMessage(SLIDE_SETTLE_MSG);
        }

        /**
         * Animates from x 0 to deltaX; a duration of 0 means 500. Resetting lastScrollX makes the
         * first frame's delta start from 0.
         */
        public void startSmoothScroll(int deltaX, int duration)
        {
            setFinished(true);
            lastScrollX = 0;

            if (duration == 0)
                duration = 500;

            startScrollWithDuration(0, 0, deltaX, 0, duration);
            scheduleMessage(SLIDE_SCROLL_MSG);
            notifyScrollStarted();
        }

        /**
         * The bounds are effectively unlimited, so the fling runs until its own deceleration stops
         * it.
         */
        public void startFling(int velocityX)
        {
            lastScrollX = 0;
            fling(0, 0, velocityX, 0, Integer.MIN_VALUE + 1, Integer.MAX_VALUE, 0, 0);
            scheduleMessage(SLIDE_SCROLL_MSG);
        }

        void setActivePointer(int pointerId)
        {
            activePointerId = pointerId;
        }

        /**
         * Resets both the drag reference x and the animation reference x to the new pointer's
         * position.
         */
        void setLastTouchX(float x)
        {
            lastScrollX = (int) x;
            lastTouchX = x;
        }

        /**
         * Only one animation message is ever queued, so two step loops never run at the same time.
         */
        private void scheduleMessage(int messageId)
        {
            cancelMessages();
            animationHandler.sendEmptyMessage(messageId);
        }

        private void cancelMessages()
        {
            animationHandler.removeMessages(SLIDE_SCROLL_MSG);
            animationHandler.removeMessages(SLIDE_SETTLE_MSG);
        }

        /**
         * Guarded so onScrollFinished fires once per scroll even if the end is reached more than
         * once.
         */
        void notifyScrollEnded()
        {
            if (scrollActive)
            {
                settling = false;
                listener.onScrollFinished();
                scrollActive = false;
            }
        }

        /**
         * Guarded so onScrollStarted fires once per scroll even though every drag move calls this.
         */
        private void notifyScrollStarted()
        {
            if (!scrollActive)
            {
                settling = false;
                scrollActive = true;
                listener.onScrollStarted();
            }

        }

        public void stopScrolling()
        {
            setFinished(true);
            cancelMessages();
        }

        boolean isSettling()
        {
            return settling;
        }

        boolean isScrollActive()
        {
            return scrollActive;
        }

        boolean isDragging()
        {
            return dragging;
        }

        /**
         * DOWN stops any animation and records x; MOVE reports whole-pixel changes as negated
         * deltas; UP ends the drag. Every event then goes to the gesture detector, and UP or
         * CANCEL settles the stack unless the detector consumed the event while the stack is not
         * scrollable.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Only the pointer chosen by the view is tracked; if it is absent the DOWN
                    // changes nothing.
                    final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                    if (pointerIndex != -1)
                    {
                        final float x = MotionEventCompat.getX(event, pointerIndex);
                        lastTouchX = x;

                        settling = false;
                        setFinished(true);
                        cancelMessages();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
                    if (index != -1)
                    {
                        final float x = MotionEventCompat.getX(event, index);
                        // Moves under one pixel do not update lastTouchX, so they add up until
                        // they reach a whole pixel; the fraction cut off by the int cast is
                        // dropped.
                        final float moveX = x - lastTouchX;
                        final int dx = (int) moveX;
                        if (dx != 0)
                        {
                            dragging = true;
                            notifyScrollStarted();
                            listener.onScrollBy(-dx);
                            lastTouchX = x;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    activePointerId = INVALID_POINTER;
                    break;
            }

            if (!gestureDetector.onTouchEvent(event) || ((SlideStackView) v).isScrollable())
            {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    settleSlide();
                }
            }

            return true;
        }
    }

    public interface ScrollingListener
    {
        void onScrollFinished();
        void onScrollRelease();
        void onScrollStarted();
        void onScrollBy(int deltaX);
    }

    /**
     * Maps the current slide, a slide position and the current offset fraction to that slide's
     * offset as a fraction of the view width.
     */
    private interface OverscrollInterpolator
    {
        float interpolate(int slideCount, int position, float positionOffset);
    }
}
