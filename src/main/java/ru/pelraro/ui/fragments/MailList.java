/*
 * Mail list RecyclerView that shares touch handling with a separate header view and reports draw
 * passes to a listener. While the header state is SPAM_FOLDER or MULTISELECT_TUTORIAL, touches
 * above the header's bottom edge are shifted up by headerOffset and offered to the header first.
 * Touches elsewhere go to the list unchanged. An item decoration calls LayoutListener on each
 * draw, unless markLayoutPending was called since the previous draw. Interception is turned off
 * while the swipe refresh layout is running; otherwise a gesture detector can claim scrolls,
 * depending on QaEnableInfo.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;

public class MailList extends RecyclerView {
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private final GestureDetector gestureDetector;
    /**
     * Computed once in the constructor as the toolbar's minimum height plus the list's window y at
     * that moment. It is never updated afterwards.
     */
    private final int headerOffset;
    private View header;
    private QaEnableInfo qaEnableInfo;
    private LayoutListener layoutListener;
    /**
     * Suppresses exactly one LayoutListener callback. It is cleared after every draw, whether or
     * not a callback was made.
     */
    private boolean layoutPending;

    public interface LayoutListener {
        void onLayoutPass();
    }

    public interface QaEnableInfo {
        boolean isScrollLocked();
    }

    public MailList(Context context) {
        this(context, null);
    }

    public MailList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layoutPending = false;
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Example: after markLayoutPending, the next draw skips the callback and resets
                // the flag, and the draw after that calls onLayoutPass.
                if (!(MailList.this.layoutListener == null || MailList.this.layoutPending)) {
                    MailList.this.layoutListener.onLayoutPass();
                }
                MailList.this.layoutPending = false;
            }
        };
        this.headerState = MailListHeaderManager.Header.NONE;
        int[] location = new int[2];
        getLocationInWindow(location);
        // Example: a minimum toolbar height of 150 px and a window y of 0 give an offset of 150.
        this.headerOffset = new ThemeConfigToolbarConfigurationCreator(context).create().getMinHeight() + location[1];
        setWillNotDraw(false);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reports a claimed scroll only when QaEnableInfo is set and not locked. With no
                // info set, scrolls are never claimed here.
                return MailList.this.qaEnableInfo != null && !MailList.this.qaEnableInfo.isScrollLocked();
            }
        });
        addItemDecoration(this.itemDecoration);
    }

    private boolean dispatchHeaderTouchEvent(MotionEvent event) {
        MotionEvent headerEvent = MotionEvent.obtain(event);
        // Moves the event into the header's coordinates. Example: with an offset of 150, a touch
        // at y 200 reaches the header at y 50.
        headerEvent.setLocation(event.getX(), event.getY() - ((float) this.headerOffset));
        boolean handled = this.header.dispatchTouchEvent(headerEvent);
        // The copy came from obtain, so it is recycled once the header has seen it.
        headerEvent.recycle();
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Touches at or below the header's bottom edge in content coordinates (scroll offset plus
        // y) go straight to the list.
        // The header view (spam or tutorial) takes touches only while its state shows it.
        if (this.header == null || !isHeaderShown() || ((float) computeVerticalScrollOffset()) + e.getY() >= ((float) (this.headerOffset + this.header.getHeight()))) {
            return super.dispatchTouchEvent(e);
        }
        // The list gets a header-area touch only if the header did not handle it.
        return dispatchHeaderTouchEvent(e) || super.dispatchTouchEvent(e);
    }

    public void markLayoutPending() {
        this.layoutPending = true;
    }

    public boolean hasHeader() {
        return this.header != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        CustomSwipeRefreshLayout customSwipeRefreshLayout = this.swipeRefreshLayout;
        // While a refresh is running, the list never intercepts and leaves the gesture to its
        // children.
        if (customSwipeRefreshLayout == null || !customSwipeRefreshLayout.isRunning()) {
            boolean parent = super.onInterceptTouchEvent(e);
            // The detector is fed every event, even when super has already decided. A scroll that
            // the detector claims makes the list intercept even if RecyclerView itself would not.
            if (this.gestureDetector.onTouchEvent(e) && !parent) {
                return true;
            }
            return parent;
        }
        return false;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setQaEnabledInfo(QaEnableInfo info) {
        this.qaEnableInfo = info;
    }

    public void setSwipeRefreshLayout(CustomSwipeRefreshLayout layout) {
        this.swipeRefreshLayout = layout;
    }

    /**
     * Assigned in the constructor, where it is also registered as a decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private MailListHeaderManager.Header headerState;

    public MailListHeaderManager.Header getHeaderState() {
        return headerState;
    }

    public void setHeaderState(MailListHeaderManager.Header headerState) {
        this.headerState = headerState;
    }

    private boolean isHeaderShown() {
        // NONE and every other state count as hidden, so the header gets no touches in those
        // states.
        return headerState == MailListHeaderManager.Header.SPAM_FOLDER || headerState == MailListHeaderManager.Header.MULTISELECT_TUTORIAL;
    }
}
