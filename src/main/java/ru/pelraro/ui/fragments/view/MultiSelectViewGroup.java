/*
 * Turns a mostly horizontal drag across its only child into bulk selection or deselection of the
 * items under the finger, using the QuickSelectable given to setSelectable for hit-testing and
 * selection state. onInterceptTouchEvent watches each gesture: if a horizontally scrollable
 * descendant under the pointer can take the move, or the drag turns vertical first, selection is
 * blocked until the gesture ends. Once the horizontal move passes the touch slop, it intercepts
 * and picks SELECT or DESELECT from the state of the item at that point. onTouchEvent then applies
 * that mode to each new item id the pointer enters, and UP or CANCEL reset the mode and the
 * remembered id.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Log;

public class MultiSelectViewGroup extends ViewGroup {

    /**
     * Contract the group relies on: getIdAt maps a point in the child's coordinates (padding
     * already subtracted) to an item id, with -1 meaning no item; the other three read and change
     * selection by id.
     */
    public interface QuickSelectable {
        long getIdAt(float x, float y);

        void select(long id);

        boolean isSelected(long id);

        void deselect(long id);
    }

    // just helper
    public static abstract class SimpleViewGroupSelectable<T extends ViewGroup> implements QuickSelectable {

        private final T viewGroup;
        private int hitSlop;

        protected SimpleViewGroupSelectable(T viewGroup) {
            this.viewGroup = viewGroup;

            DisplayMetrics dm = viewGroup.getContext().getResources().getDisplayMetrics();
            // Extra touch margin of 10dp around each child, e.g. density 2.0 gives 20px.
            hitSlop = Math.round(10.0f * dm.density);
        }

        /**
         * The point must be in the coordinates of viewGroup, because getHitRect reports the
         * child's frame in its parent.
         */
        private boolean isHit(float x, float y, View view) {
            Rect localRect = new Rect();
            view.getHitRect(localRect);

            // A negative inset enlarges the rect, so a touch within hitSlop of a child's edge
            // matches that child.
            localRect.inset(-hitSlop, -hitSlop);
            return localRect.contains((int) x, (int) y);
        }

        /**
         * @return id of view in view group
         */
        protected abstract long getIdForView(View view);

        @Override
        public long getIdAt(float x, float y) {
            // Children are tested in index order and the first hit wins, so where two enlarged
            // rects overlap the lower index takes the touch.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (isHit(x, y, view)) {
                    return getIdForView(view);
                }
            }

            // -1 is the no-item value that isDifferentFromLast and resolveSelectingMode both check
            // for.
            return -1;
        }

        public T getViewGroup() {
            return viewGroup;
        }
    }

    private final static Log log = Log.getLog("MultiSelectViewGroup");

    /**
     * When null, both touch handlers return false at once and the group never selects.
     */
    private MultiSelectViewGroup.QuickSelectable selectable;
    private final int touchSlop;
    /**
     * True once this gesture has been claimed for selection; later events of the gesture are then
     * intercepted.
     */
    private boolean selecting;
    /**
     * Id most recently passed to the mode, so an item is acted on once per entry rather than on
     * every move over it.
     */
    private long lastSelectedId = -1;
    private int activePointerId;
    private float downX;
    private float downY;
    /**
     * Set when a scrollable child or a vertical drag owns the gesture; interception stays off
     * until the next DOWN, UP or CANCEL.
     */
    private boolean selectionBlocked;
    /**
     * Chosen when selection starts and used by onTouchEvent; NONE means nothing is applied.
     */
    private SelectingMode selectingMode = SelectingMode.NONE;

    /**
     * SELECT and DESELECT only change items not already in the target state, so dragging back over
     * an item leaves it as it is.
     */
    private enum SelectingMode {

        SELECT {
            @Override
            void impl(@NotNull QuickSelectable selectable, long id) {
                if (!selectable.isSelected(id)) {
                    log.d("select " + id);
                    selectable.select(id);
                }
            }
        },

        DESELECT {
            @Override
            void impl(@NotNull QuickSelectable selectable, long id) {
                if (selectable.isSelected(id)) {
                    log.d("deselect " + id);
                    selectable.deselect(id);
                }
            }
        },
        NONE {
            @Override
            void impl(@NotNull QuickSelectable selectable, long id) {
                // onTouchEvent checks for NONE before calling impl, so this branch is not reached
                // from this class.
                throw new UnsupportedOperationException("don't do that");
            }
        };

        abstract void impl(@NotNull QuickSelectable selectable, long id);
    }

    public MultiSelectViewGroup(Context context) {
        this(context, null);
    }

    public MultiSelectViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public MultiSelectViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Touch slop scaled to the screen density; a horizontal move must exceed it before
        // selection starts.
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Throws as soon as one child exists, so every addView overload below admits only the first
     * child.
     */
    private void checkSingleChild() {
        int count = getChildCount();
        if (count > 0) {
            throw new IllegalStateException("can't add more than 1 child to this View Group implementations");
        }
    }

    @Override
    public void addView(View child) {
        checkSingleChild();
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        checkSingleChild();
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        checkSingleChild();
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        checkSingleChild();
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        checkSingleChild();
        super.addView(child, index, params);
    }

    /**
     * Walks down from v to the child under (x, y), moving the point into each child's coordinates
     * by adding the parent's scroll and subtracting the child's left/top, e.g. x=100, scrollX=0,
     * child left 40 gives x=60 for the child. Returns true when any view on that path can scroll
     * horizontally for dx.
     */
    protected boolean canScrollRecursive(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                        y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                        canScrollRecursive(child, true, dx, x + scrollX - child.getLeft(),
                                y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return canScrollView(v, checkV, dx);
    }

    protected boolean canScrollView(View v, boolean checkV, int dx) {
        // The sign flips because a finger moving right (dx > 0) drags content toward its start,
        // which is scroll direction -1. checkV false lets the root caller skip itself.
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Nullable
    public MultiSelectViewGroup.QuickSelectable getSelectable() {
        return selectable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a selectable or a child there is nothing to hit-test, so touches pass straight
        // through.
        if (selectable == null || getChildCount() == 0) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        // The gesture is over, so all flags are cleared; the switch has no case for these actions
        // and selecting, now false, is returned.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            selecting = false;
            selectionBlocked = false;
            selectingMode = SelectingMode.NONE;
        } else if (action != MotionEvent.ACTION_DOWN) {
            if (selecting) {
                return true;
            }

            if (selectionBlocked) {
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                // Displacement is measured from the DOWN position, not from the previous MOVE.
                final float dx = x - downX;
                final float absDx = Math.abs(dx);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float absDy = Math.abs(y - downY);

                // let scrollable children handle the horizontal move first
                if (dx != 0 && canScrollRecursive(this, false, (int) dx, (int) x, (int) y)) {
                    resetSelectionState();

                    return false;
                }

                // Horizontal motion must pass the slop and absDy must stay under 40% of absDx.
                // With slop 16 and dx 30: dy 10 starts selection (12 > 10); dy 13 does nothing yet
                // and the next MOVE decides.
                if (absDx > touchSlop && absDx * 0.4f > absDy) {
                    selecting = true;
                    // The mode comes from the item at the point where the drag crossed the slop,
                    // not from the DOWN point.
                    selectingMode = resolveSelectingMode(x, y);
                } else if (absDy > touchSlop) {
                    resetSelectionState();
                }

                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // DOWN stores the origin and the tracked pointer; selectingMode is left as it is,
                // since UP and CANCEL already reset it.
                downX = ev.getX();
                downY = ev.getY();

                final int index = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, index);

                selecting = false;
                selectionBlocked = false;

                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                updatePointerOnUp(ev);
                break;
        }

        // Returning true steals the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return selecting;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }

        View child = getChildAt(0);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // The child fills the area inside the padding, sized from this view's own bounds.
        child.layout(paddingLeft, paddingTop, right - left - getPaddingRight(), bottom - top - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY; the child then gets the
        // unchanged specs, padding not subtracted.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        if (getChildCount() == 0) {
            return;
        }

        View child = getChildAt(0);
        child.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Uses the pointer at the action index, which for MOVE is index 0, and shifts by padding into
     * the child's coordinates so it matches where onLayout placed the child.
     */
    private long getSelectableId(MotionEvent event) {
        int pointerIndex = MotionEventCompat.getActionIndex(event);
        float x = MotionEventCompat.getX(event, pointerIndex);
        float y = MotionEventCompat.getY(event, pointerIndex);

        return selectable.getIdAt(x - getPaddingLeft(), y - getPaddingTop());
    }

    /**
     * -1 never counts as a change, so crossing a gap between items keeps lastSelectedId: moving A,
     * gap, A applies the mode to A only once.
     */
    private boolean isDifferentFromLast(long id) {
        if (id == -1) {
            return false;
        }

        return lastSelectedId != id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectable == null || getChildCount() == 0) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(event);
        // End of gesture: the next drag must choose its mode again and may act on the same item
        // again.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            selectingMode = SelectingMode.NONE;
            lastSelectedId = -1;

            return super.onTouchEvent(event);
        }

        long id = getSelectableId(event);
        // Only acts after onInterceptTouchEvent has set a mode and the pointer has entered a
        // different item.
        if (selectingMode != SelectingMode.NONE && isDifferentFromLast(id)) {
            lastSelectedId = id;
            selectingMode.impl(selectable, id);

        }

        return super.onTouchEvent(event);
    }

    /**
     * When the tracked pointer lifts, tracking moves to the other of the first two pointers; downX
     * and downY are kept.
     */
    private void updatePointerOnUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Starting on a selected item gives DESELECT; starting on an unselected item or on empty space
     * gives SELECT.
     */
    private SelectingMode resolveSelectingMode(float x, float y) {
        if (selectable == null) {
            throw new IllegalArgumentException("Quick selectable interface is null");
        }
        long id = selectable.getIdAt(x - getPaddingLeft(), y - getPaddingTop());
        return id != -1 ? (selectable.isSelected(id) ? SelectingMode.DESELECT : SelectingMode.SELECT) : SelectingMode.SELECT;
    }

    /**
     * Blocks selection for the rest of the gesture and discards any chosen mode.
     */
    private void resetSelectionState() {
        selectionBlocked = true;
        selectingMode = SelectingMode.NONE;
    }

    public void setSelectable(@Nullable QuickSelectable selectable) {
        this.selectable = selectable;
    }

}
