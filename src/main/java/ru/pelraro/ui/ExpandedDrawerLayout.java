/*
 * Extends a left-side DrawerLayout so that horizontal swipes are steered by a gesture detector and
 * a touch zone over the accounts list. Each intercepted event first goes to a GestureDetector. Its
 * scroll listener uses DrawerPullingDetector to test whether the finger moves within a configured
 * angle near its start point, and sets the drawer lock mode from the last state reported to
 * OpenCloseListener. onInterceptTouchEvent takes an event only when the drawer's own intercept
 * agrees, the drawer is visible or open or the listener claimed a right swipe, and the touch falls
 * outside the zone.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.utils.MotionEventCompat;
import ru.pelraro.ui.fragments.view.UnderlyingScrollabilityDetector;
import androidx.drawerlayout.widget.DrawerLayout;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class ExpandedDrawerLayout extends DrawerLayout {

    private static final Log LOG = Log.getLog("ExpandedDrawerLayout");
    /**
     * Its onScroll result becomes resumedInteraction in onInterceptTouchEvent.
     */
    private final GestureDetector gestureDetector;
    /**
     * Cached by getRecycler after the first lookup.
     */
    private View accountsRecycler;
    /**
     * Filled on the first intercepted event; while it stays empty it is recomputed on every call.
     */
    private final Rect recyclerRect = new Rect();
    /**
     * Copy of recyclerRect; touches inside it are never intercepted.
     */
    private final RectF touchArea = new RectF();
    /**
     * Last state reported by the drawer listener; onScroll reads it to choose a lock mode.
     */
    private State drawerState = State.IDLE;

    public ExpandedDrawerLayout(Context context) {
        this(context, null);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new CompositeScrollGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        addDrawerListener(new OpenCloseListener());
    }

    /**
     * Takes 0.7777778 of the default display width, truncated, capped at nav_drawer_max_width;
     * e.g. a 1080 px display gives 840 px when the cap is larger.
     */
    public static int computeDrawerWidth(Context context) {
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return Math.min((int) (wm.getDefaultDisplay().getWidth() * 0.7777778f), getMaxDrawerWidth(context));
    }

    private static int getMaxDrawerWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.nav_drawer_max_width);
    }

    /**
     * True when the left drawer is at least partly visible or open, or when the gesture listener
     * claimed the current move.
     */
    private boolean isDrawerInteracting(MotionEvent ev, boolean resumedInteraction) {
        return isDrawerVisible(Gravity.LEFT) || isDrawerOpen(Gravity.LEFT) || resumedInteraction;
    }

    /**
     * Looks up accounts_recycler on the first call and caches it; the layout must contain that id,
     * since onInterceptTouchEvent uses the result without a null check.
     */
    @NotNull
    public View getRecycler() {
        if (accountsRecycler == null) {
            accountsRecycler = findViewById(R.id.accounts_recycler);
        }
        return accountsRecycler;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final View recycler = getRecycler();
        // The zone keeps the recycler's on-screen top and bottom but spans from the left edge to
        // the drawer width, so it covers the whole drawer strip at the list's height.
        if (recyclerRect.isEmpty()) {
            recycler.getGlobalVisibleRect(recyclerRect);
            recyclerRect.left = 0;
            recyclerRect.right = computeDrawerWidth(getContext());
            touchArea.set(recyclerRect);
        }

        // Coordinates of the pointer that caused this event, which is not always the first
        // pointer.
        final float x = MotionEventCompat.getX(ev, ev.getActionIndex());
        final float y = MotionEventCompat.getY(ev, ev.getActionIndex());

        // Runs before the intercept decision so the detector sees every event, including the down
        // event it needs to start a scroll.
        final boolean resumedInteraction = gestureDetector.onTouchEvent(ev);
        // super.onInterceptTouchEvent is the left operand, so DrawerLayout still processes every
        // event even when the drawer is not interacting.
        final boolean isDrawerInteracting = super.onInterceptTouchEvent(ev) && isDrawerInteracting(ev, resumedInteraction);
        // Example: a touch at (100, 400) inside a zone of (0, 300, 840, 900) is never intercepted
        // and is left to the accounts list.
        return !touchArea.contains(x, y) && isDrawerInteracting;
    }

    /**
     * Decides whether a move, measured from the gesture's start point, still counts as a drawer
     * pull: it must lie within maxAngle of the horizontal, and counting stops once a move has gone
     * beyond the catch radius, until a new origin is set.
     */
    private static class DrawerPullingDetector {
        /**
         * Stored squared so the distance check needs no square root.
         */
        private final double catchRadiusSquared;
        /**
         * In radians, compared with the angle from the horizontal axis.
         */
        private final double maxAngle;
        private double originX;
        private double originY;
        private boolean exceededCatchRadius;

        public DrawerPullingDetector(double catchRadius, double angle) {
            this.catchRadiusSquared = Math.pow(catchRadius, 2);
            this.maxAngle = angle;
        }

        /**
         * Absolute deltas fold all directions into 0 to pi/2; e.g. dx 100 and dy 50 give atan2(50,
         * 100) ≈ 0.464 rad, inside a 30° (≈ 0.524 rad) limit.
         */
        private boolean isWithinAngle(double x, double y) {
            return Math.atan2(Math.abs(y - originY), Math.abs(x - originX)) < maxAngle;
        }

        private boolean isBeyondCatchRadius(double x, double y) {
            return Math.pow(x - originX, 2) + Math.pow(y - originY, 2) > catchRadiusSquared;
        }

        /**
         * The angle is taken before the radius flag is set, so the event that first leaves the
         * circle still returns its angle result; later calls return false until updateOrigin sees
         * a new origin.
         */
        public boolean isPulling(double x, double y) {
            if (exceededCatchRadius) {
                return false;
            }
            final boolean isWithinAngle = isWithinAngle(x, y);
            if (isBeyondCatchRadius(x, y)) {
                exceededCatchRadius = true;
            }
            return isWithinAngle;
        }

        /**
         * onScroll passes the gesture's first event on every call, so state resets only when a
         * gesture starts at a different point from the previous one.
         */
        public void updateOrigin(MotionEvent ev) {
            final float newOriginX = MotionEventCompat.getX(ev, ev.getActionIndex());
            final float newOriginY = MotionEventCompat.getY(ev, ev.getActionIndex());
            if (originX != newOriginX || originY != newOriginY) {
                originX = newOriginX;
                originY = newOriginY;
                exceededCatchRadius = false;
            }
        }
    }

    private class CompositeScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final UnderlyingScrollabilityDetector scrollabilityDetector;
        private final DrawerPullingDetector pullingDetector;

        {
            // Set up in an instance initializer because both detectors read resources and
            // configuration through the enclosing layout, which has already passed super() when
            // this listener is created.
            scrollabilityDetector = new UnderlyingScrollabilityDetector();
            pullingDetector = new DrawerPullingDetector(getCatchDistance(), getScrollAngle());
        }

        private double getCatchDistance() {
            return getResources().getDimensionPixelSize(R.dimen.drawer_catch_distance);
        }

        private double getScrollAngle() {
            // The configured value is treated as degrees and converted to radians.
            return Math.toRadians(Locator.from(getContext().getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration().getDrawerScrollAngle());
        }

        /**
         * xDelta is the previous x minus the current x, so a negative value means the finger moved
         * right. While the move counts as a pull, the drawer is unlocked (0) unless it is
         * settling; while it settles, a right swipe locks it open (2) and a left swipe locks it
         * closed (1). Returns true only for a right swipe where scrollabilityDetector reports that
         * the content under the point cannot scroll by that delta.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float xDelta, float yDelta) {
            pullingDetector.updateOrigin(e1);
            final boolean rightSwipe = xDelta < 0;
            final float x = MotionEventCompat.getX(e2, e2.getActionIndex());
            final float y = MotionEventCompat.getY(e2, e2.getActionIndex());
            if (pullingDetector.isPulling(x, y)) {
                if (drawerState != State.SETTLING) {
                    setDrawerLockMode(0);
                } else {
                    setDrawerLockMode(rightSwipe ? 2 : 1);
                }
                return !scrollabilityDetector.canScroll(ExpandedDrawerLayout.this, false, (int) -xDelta, (int) x, (int) y)
                        && rightSwipe;
            }
            return false;
        }
    }

    /**
     * Only state changes are used; the slide, open and close callbacks do nothing.
     */
    private class OpenCloseListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerStateChanged(int state) {
            // State.get throws for any value other than 0, 1 or 2.
            drawerState = State.get(state);
            LOG.d("onDrawerStateChanged: new State : " + drawerState);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }

    /**
     * Values match DrawerLayout's STATE_IDLE, STATE_DRAGGING and STATE_SETTLING.
     */
    private enum State {
        IDLE(0),
        SETTLING(2),
        DRAGGING(1);

        private final int mValue;

        State(int value) {
            this.mValue = value;
        }

        public static State get(int value) {
            for (State state : values()) {
                if (state.mValue == value) {
                    return state;
                }
            }
            throw new IllegalArgumentException("value not found :" + value);
        }
    }
}
