/*
 * A horizontally swipeable list row: the content child slides over an action child, plus an
 * optional tutorial or pulsar child. Drags arrive through onInterceptTouchEvent/onTouchEvent, pass
 * through a GestureDetector and QuickActionScrollListener, and end in applyScroll, which moves the
 * signed offset mDistance, clamps it, fires listener callbacks and requests layout. On release the
 * row settles open, justifies back to the action width, or completes a right swipe. Those
 * animations run on a Scroller that AnimationHandler polls by re-sending the same message until it
 * finishes, turning each step into applyDelta. The State object mirrors the gesture fields so
 * setState can hand a running swipe from one view to another.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.core.widget.EdgeEffectCompat;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.android_utils.SystemUtils;
import com.my.mail.R;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.scroller.Scroller;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Vibration;
import ru.pelraro.utils.ViewUtils;

/**
 * Children are reached by fixed index and cast without checks, so child 0 must be a ViewGroup when
 * a pulsar is shown, child 1 must be a QuickActionLayout, and child 2, if present, is the tutorial
 * or pulsar.
 */
public class QuickActionView extends ViewGroup {

    static final Log log = Log.getLog("QuickActionView");

    // child indices
    private static final int CONTENT = 0;
    /**
     * The action child gets the width set through setAdapterForSwipeToLeft rather than the full
     * row width.
     */
    private static final int ACTION = 1;
    /**
     * Measured at the tutorial dimensions when it is WRAP_CONTENT, and laid out beside the content
     * at the row's right edge.
     */
    private static final int ANIMATED_CONTENT = 2;
    /**
     * Vertical offset for the content and action children; at zero both sit at the top of the row.
     */
    private static final int CONTENT_OFFSET = 0;
    private static final int SCROLL_DURATION = 250;
    private static final long VIBRATION_DURATION = 70L;
    /**
     * Factor handed to scroller.extendFling once an opening animation passes the action width;
     * FLING_COMPLETE steps use 2.0 instead.
     */
    private static final float PARTIAL_FULL_FLING = 4.0F;

    // messages handled by the animation handler
    private static final int SCROLLER_MSG_OPEN = 0;
    /**
     * OPEN, FLING and FLING_COMPLETE grow mDistance by each scroller step, while CLOSE, COMPLETE
     * and JUSTIFY shrink it, so the message, not the scroller's sign, picks the direction.
     */
    private static final int SCROLLER_MSG_CLOSE = 1;
    private static final int SCROLLER_MSG_JUSTIFY = 2;
    /**
     * FLING_COMPLETE is the one message that ends in justify() when its scroll finishes, pulling
     * an overshoot back to the action width.
     */
    private static final int SCROLLER_MSG_FLING_COMPLETE = 3;
    private static final int SCROLLER_MSG_FLING = 4;
    private static final int SCROLLER_MSG_COMPLETE = 5;

    /**
     * Paging touch slop; a horizontal move must exceed it, and the vertical move, before the row
     * intercepts the gesture.
     */
    private final int touchSlop;

    /**
     * Fixed at construction as 1.2 times the itemHeight read from attributes, e.g. 96 px gives
     * 115.2 px; later changes to itemHeight in setAdapterForSwipeToLeft leave it as is.
     */
    private final float openThreshold;
    private final int childHeight;
    private final int paddingLeft;
    private final int paddingRight;
    private int itemHeight;
    /**
     * On API 31 and up, draw() returns before painting edge effects, although applyScroll still
     * pulls them.
     */
    private final boolean skipEdgeEffect = SdkUtils.isAtLeastApi31();
    /**
     * -1 means no pending scroller message; setState only restarts an animation when the value
     * differs from it.
     */
    private int scrollerMsg = -1;
    private int rightEdgeWidth;
    private int itemWidth;
    private QAViewListener listener;

    /**
     * Restored state that asked for an open row but arrived before the action child was measured;
     * onLayout applies and clears it.
     */
    private QuickActionState pendingState;
    private boolean rightSwipeEnabled;
    /**
     * Keeps onRightSwipeStart to one call per gesture; cleared when the offset returns to zero.
     */
    private boolean rightSwipeStarted;
    private boolean vibrate;
    /**
     * Set by animateOpened and animateClosed; while true, onTouchEvent ignores events. Cleared
     * when the offset reaches zero or a drag is intercepted.
     */
    private boolean isAnimating;
    private int contentWidth;
    private int tutorialWidth;
    private int tutorialHeight;
    private int actionLayoutId;
    /**
     * Signed offset of the content in pixels: positive shifts it left to show the action child on
     * the right, negative (right-swipe mode) shifts it right. applyScroll clamps it to the action
     * width in either direction.
     */
    private int mDistance;
    /**
     * Whether openThreshold has been crossed in the current gesture, so the threshold callback and
     * vibration fire once.
     */
    private boolean thresholdReached;
    private GestureDetector gestureDetector;
    private QuickActionScrollListener gestureListener;
    /**
     * Last scroller x; handleScrollMessage applies the absolute difference from the new x, so only
     * magnitude is carried over.
     */
    private float lastX;
    /**
     * Coordinates of the last ACTION_DOWN, the origin for the drag direction and slop test in
     * onInterceptTouchEvent.
     */
    private float curX;
    private float curY;
    private Scroller scroller;
    private EdgeEffectCompat leftEdgeEffect;
    private EdgeEffectCompat rightEdgeEffect;
    /**
     * Set from the first move's direction while IDLE and reset to IDLE when the offset returns to
     * zero.
     */
    private SwipeState swipeState = SwipeState.IDLE;
    private InnerScrollProcessor innerScrollProcessor;
    private AnimationHandler animationHandler;
    /**
     * Current item of a chained scripted scroll; postPendingScroll moves to its successor after
     * each animation ends.
     */
    private MessageScroll messageScroll;
    /**
     * Main-looper handler created by init(); null before init, after release() and after any touch
     * while a tutorial view is attached, which stops scripted scrolls from being posted.
     */
    private Handler handler;
    /**
     * Mirror of the gesture fields that setState copies back, so a running animation can move to
     * another view.
     */
    private State state;
    private MailsTutorialPresenter.View tutorialView;

    public QuickActionView(Context context) {
        this(context, null);
    }

    public QuickActionView(Context context, AttributeSet attrs) {
        this(context, attrs, com.my.mail.R.attr.quickActionsStyle);
    }

    /**
     * Attributes are read first because openThreshold, a final field, depends on itemHeight; the
     * TypedArray is recycled in finally even if reading throws. getDimensionPixelSize fallbacks
     * such as 50 or 90 are raw pixels, not dp.
     */
    public QuickActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.QuickActionView, defStyleAttr, 0);
            rightEdgeWidth = a.getDimensionPixelSize(9, 50);
            itemWidth = a.getDimensionPixelSize(1, 90);
            itemHeight = a.getDimensionPixelSize(2, 96);
            openThreshold = 1.2f * itemHeight;

            childHeight = a.getDimensionPixelSize(0, 64);
            actionLayoutId = a.getResourceId(8, com.my.mail.R.layout.quick_action_element);
            paddingLeft = a.getDimensionPixelSize(3, 0);
            paddingRight = a.getDimensionPixelSize(4, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        gestureListener = new QuickActionScrollListener();
        gestureListener.setQuickActionView(this);
        // Long press is disabled because once GestureDetector reports a long press it stops
        // sending onScroll, which would freeze a drag begun after holding still.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        Interpolator interpolator = createInterpolator(context);
        scroller = new Scroller(getContext(), interpolator);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        animationHandler = new AnimationHandler();
        animationHandler.setQuickActionView(this);
        state = new State(this);
        setWillNotDraw(false);
        // Layout is forced left-to-right because onLayout places the action child from the right
        // edge and would otherwise mirror wrongly under an RTL locale.
        resetLayoutDirection();
        setFocusable(true);
    }

    private void resetActionLayout() {
        QuickActionLayout actionLayout = (QuickActionLayout) getChildAt(1);
        actionLayout.finishSwipe();
    }

    /**
     * Reports the label of the first right-swipe action; a null label sends onRightSwipeStart
     * through notifyRightSwipe instead of onRightSwipeAction.
     */
    private void fireRightSwipe() {
        QuickActionLayout actionLayout = ((QuickActionLayout) getChildAt(1));
        notifyRightSwipe(actionLayout.getAdapterSwipeToRight().getActionInfo(0).getAnalyticLabel());
        actionLayout.refreshAction();
    }

    /**
     * The action layout finishes its swipe before the action is reported and refreshed.
     */
    private void completeSwipe() {
        resetActionLayout();
        fireRightSwipe();
    }

    /**
     * Only a positive offset counts, so an offset made in right-swipe mode, which is negative,
     * reads as not revealed.
     */
    private boolean isRevealed() {
        return isFullyRevealed() || mDistance > 0;
    }

    private boolean isFullyRevealed() {
        // The non-zero width check keeps an unmeasured action child, width 0, from reading as
        // fully revealed at offset 0.
        return mDistance >= getChildAt(1).getMeasuredWidth() && getChildAt(1).getMeasuredWidth() != 0;
    }

    /**
     * In right-swipe mode the offset is negative, so its magnitude is compared with the action
     * width.
     */
    private boolean isPastActionWidth() {
        return (isSwipeLeftMode() ? mDistance : Math.abs(mDistance)) > getChildAt(ACTION).getMeasuredWidth();
    }

    private boolean isTabletLayout(Context context) {
        return SystemUtils.isTablet(context, false) && SystemUtils.isLandscape(context);
    }

    /**
     * Returns an overshoot to the action width: the scroll starts at mDistance minus the content
     * width and travels mDistance minus the action width under JUSTIFY, which subtracts. Example:
     * content 1080, action 300, offset 420 starts at -660 and travels 120, leaving the offset at
     * 300.
     */
    private void justify() {
        scroller.setFinished(true);
        lastX = mDistance - getChildAt(CONTENT).getWidth();
        log.v("justify() mLastX = " + lastX);
        state.setLastX(lastX);
        log.v("justify() -> startX = " + lastX + " distance = " + (mDistance - getChildAt(ACTION).getMeasuredWidth()));
        scroller.startScrollWithDuration((int) lastX, 0, mDistance - getChildAt(ACTION).getMeasuredWidth(), 0, SCROLL_DURATION);
        setNextMessage(SCROLLER_MSG_JUSTIFY);
    }

    private void runPendingScroll(MessageScroll pendingMessageScroll) {
        startMessageScroll(pendingMessageScroll);
    }

    /**
     * true calls onThresholdReached and false calls onThresholdCleared; nothing happens without a
     * listener.
     */
    private void notifyThreshold(boolean belowThreshold) {
        if (listener != null) {
            if (belowThreshold) {
                listener.onThresholdReached();
            } else {
                listener.onThresholdCleared();
            }
        }
    }

    private void notifyRightSwipe(String action) {
        if (listener != null) {
            if (action != null) {
                listener.onRightSwipeAction(action);
            } else {
                listener.onRightSwipeStart();
            }
        }
    }

    /**
     * The touch's vertical position as a fraction of the row height becomes the edge-effect pull
     * position.
     */
    private void scrollFromEvent(MotionEvent e, int delta) {
        applyScroll(delta, e.getY() / getHeight());
    }

    private void resetLayoutDirection() {
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    /**
     * Lets a nested scrollable take the drag; with no processor set the row always handles it.
     */
    private boolean canInnerScroll(float delta) {
        return innerScrollProcessor != null && innerScrollProcessor.processScroll(delta);
    }

    private void performVibration() {
        Vibration.vibrate(getContext(), VIBRATION_DURATION);
    }

    /**
     * Static entry points for QuickActionScrollListener; a new touch-down cancels every queued
     * animation step.
     */
    static void handleDown(QuickActionView view) {
        view.removeAllMessages();
    }

    static boolean handleFling(QuickActionView view, float velocityX) {
        return view.doFling(velocityX);
    }

    static void handleScroll(QuickActionView view, MotionEvent e2, int distanceX) {
        view.scrollFromEvent(e2, distanceX);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Advances a scripted scroll only while a tutorial view is attached and not idle and init()
     * has supplied a handler. Queued posts are cleared first, so at most one next step waits,
     * after the successor's own delay. The chain is dropped when it has no successor.
     */
    private void postPendingScroll() {
        if (messageScroll != null && handler != null && hasTutorialView() && !((QuickActionsTutorialView) getChildAt(2)).isIdle()) {
            cancelScrollMessages();
            MessageScroll nextMessage = messageScroll.getNext();
            if (nextMessage != null) {
                int delay = nextMessage.getDelay();
                handler.postDelayed(() -> runPendingScroll(nextMessage), delay);
            } else messageScroll = null;
        }
    }

    /**
     * Lets onMeasure push padding to the action layout only when it differs from what that layout
     * already has.
     */
    private boolean hasPaddingChanged(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return getQuickActionLayout().getPaddingLeft() != paddingLeft
                || getQuickActionLayout().getPaddingTop() != paddingTop
                || getQuickActionLayout().getPaddingRight() != paddingRight
                || getQuickActionLayout().getPaddingBottom() != paddingBottom;
    }

    public boolean hasPulsar() {
        return getChildAt(2) instanceof PulsarCircleView;
    }

    private QuickActionLayout getQuickActionLayout() {
        return (QuickActionLayout) getChildAt(ACTION);
    }


    /**
     * Scroller x for the current offset: in left mode the content width minus the offset, e.g.
     * 1080 - 300 = 780; in right mode the offset's magnitude.
     */
    private int getStartScrollX() {
        if (isSwipeLeftMode()) {
            return getChildAt(0).getWidth() - mDistance;
        } else {
            return Math.abs(mDistance);
        }
    }

    /**
     * Clears every runnable on the main handler but only FLING and COMPLETE from the animation
     * handler, so OPEN, CLOSE, JUSTIFY and FLING_COMPLETE steps keep running.
     */
    private void cancelScrollMessages() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        animationHandler.removeMessages(SCROLLER_MSG_FLING);
        animationHandler.removeMessages(SCROLLER_MSG_COMPLETE);
    }

    /**
     * Ensures one scroller-driven message type at a time; setNextMessage calls it before sending a
     * new one.
     */
    private void removeAllMessages() {
        animationHandler.removeMessages(SCROLLER_MSG_OPEN);
        animationHandler.removeMessages(SCROLLER_MSG_CLOSE);
        animationHandler.removeMessages(SCROLLER_MSG_FLING);
        animationHandler.removeMessages(SCROLLER_MSG_FLING_COMPLETE);
        animationHandler.removeMessages(SCROLLER_MSG_COMPLETE);
        animationHandler.removeMessages(SCROLLER_MSG_JUSTIFY);
    }

    /**
     * Estimates fling reach as velocity squared over twice the scroller's physical coefficient,
     * times the offset magnitude, and treats it as strong when it reaches openThreshold. A weak
     * fling in right-swipe mode returns false so onTouchEvent's release handling decides.
     * Otherwise an offset at or past the action width in left mode flings into FLING_COMPLETE, and
     * other cases complete a right swipe past the threshold or settle toward the fling's
     * direction.
     */
    private boolean doFling(float velocity) {
        float openVelocity = velocity * velocity / (scroller.getPhysicalCoeff() * 2.0F) * Math.abs(mDistance);
        float mSwipeVelocity = openVelocity >= openThreshold ? 1.0f : 0.0f;
        if (mSwipeVelocity != 0.0f || !isSwipeRightMode()) {
            lastX = isSwipeLeftMode() ? Math.abs(getStartScrollX()) : getStartScrollX();
            log.v("doFling() LastX = " + lastX);
            state.setLastX(lastX);
            int distance = isSwipeLeftMode() ? mDistance : Math.abs(mDistance);
            if (distance >= getChildAt(ACTION).getMeasuredWidth() && !isSwipeRightMode()) {
                fling(velocity, SCROLLER_MSG_FLING_COMPLETE);
            } else {
                // True when the velocity points toward opening: negative in left mode, positive in
                // right mode.
                boolean round = isSwipeLeftMode() ? velocity < 0 : velocity > 0;
                if (mSwipeVelocity > getChildAt(1).getMeasuredWidth() && round) {
                    fling(velocity, isSwipeLeftMode() ? SCROLLER_MSG_OPEN : SCROLLER_MSG_CLOSE);
                } else if (isSwipeRightMode() && distance >= openThreshold) {
                    completeSwipe();
                } else {
                    if (isSwipeRightMode()) return false;
                    settle(round);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * The message follows the sign of startX: positive picks OPEN, which adds each step, and zero
     * or negative picks CLOSE, which subtracts. Callers choose that sign to choose direction.
     */
    private void animateScroll(float startX, float endX, int duration) {
        scroller.setFinished(true);
        setLastXState(startX);
        scroller.startScrollWithDuration((int) startX, 0, (int) endX, 0, duration);
        if (startX > 0) setNextMessage(SCROLLER_MSG_OPEN);
        else setNextMessage(SCROLLER_MSG_CLOSE);
    }

    private void animateScrollThen(float startX, float endX, int duration, int nextMessage) {
        scroller.setFinished(true);
        setLastXState(startX);
        scroller.startScrollWithDuration((int) startX, 0, (int) endX, 0, duration);
        setNextMessage(nextMessage);
    }

    /**
     * Fling bounds run from content width minus action width up to content width; the start is
     * positive in left mode and negative in right mode.
     */
    private void fling(float velocityX, int nextMessage) {
        log.v("fling() startX = " + Math.abs(getStartScrollX()));
        int maxX = getChildAt(CONTENT).getWidth();
        int minX = getChildAt(CONTENT).getWidth() - getQuickActionLayout().getMeasuredWidth();
        scroller.setFinished(true);
        int startX = isSwipeLeftMode() ? Math.abs(getStartScrollX()) : -getStartScrollX();
        scroller.fling(startX, 0, (int) velocityX, 0,
                minX, maxX, 0, 0);
        setNextMessage(nextMessage);
    }

    private void setLastXState(float startX) {
        lastX = startX;
        log.v("doScroll() mLastX = " + lastX);
        state.setLastX(lastX);
    }

    /**
     * Must run before a scripted tutorial scroll can chain, since postPendingScroll needs the
     * handler created here; it also drops any chain in progress.
     */
    public void init() {
        tutorialWidth = getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.quick_action_tutorial_width);
        tutorialHeight = getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.quick_action_tutorial_height);
        handler = new Handler(Looper.getMainLooper());
        messageScroll = null;
    }

    /**
     * Left mode unless right swipes are enabled and available and no tutorial or pulsar is shown;
     * then an IDLE state also counts as right mode, and only SWIPE_LEFT forces left.
     */
    boolean isSwipeLeftMode() {
        return (swipeState == SwipeState.SWIPE_LEFT || !canSwipeRight() || hasTutorialView() || hasPulsar());
    }

    boolean isSwipeRightMode() {
        return !isSwipeLeftMode();
    }

    boolean canSwipeRight() {
        return rightSwipeEnabled && getQuickActionLayout().hasSwipeActions();
    }

    /**
     * Scrolling in the positive direction is always reported possible; the other direction only
     * while the row is revealed.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction > 0 || isRevealed();
    }

    /**
     * Left empty so children's drawable state transitions are not skipped when this row's state
     * jumps.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
    }

    /**
     * Each edge effect is drawn on a rotated canvas, 270 degrees and shifted by the height for the
     * left edge, 90 degrees and shifted by the width for the right, and redrawn on the next frame
     * while either still animates.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (skipEdgeEffect) return;
        boolean needsInvalidate = false;
        if (leftEdgeEffect != null && !leftEdgeEffect.isFinished()) {
            final int restoreCount = canvas.save();
            canvas.rotate(270);
            canvas.translate(-getHeight(), 0);
            needsInvalidate = leftEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (rightEdgeEffect != null && !rightEdgeEffect.isFinished()) {
            final int restoreCount = canvas.save();
            final int width = getWidth();
            canvas.rotate(90);
            canvas.translate(0, -width);
            needsInvalidate |= rightEdgeEffect.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate) ViewCompat.postInvalidateOnAnimation(this);
    }


    /**
     * Starts one scripted step from the current position, travelling the step's endX under the
     * step's message; handleScrollMessage calls postPendingScroll when it ends.
     */
    void startMessageScroll(MessageScroll messageScroll) {
        this.messageScroll = messageScroll;
        animateScrollThen(Math.abs(getStartScrollX()), messageScroll.getEndX(), messageScroll.getDuration(), messageScroll.getNextMessage());
    }

    /**
     * true animates to the action width and false back to zero. Example in left mode with action
     * 300, offset 200, content 1080: opening starts at 880 (OPEN) and travels 100 to 300; closing
     * starts at -880 (CLOSE) and travels 200 to 0.
     */
    public void settle(boolean toRight) {
        int start;
        int end;
        if (isSwipeLeftMode()) {
            start = toRight ? Math.abs(getStartScrollX()) : -getStartScrollX();

            end = (toRight ? Math.abs(getChildAt(ACTION).getMeasuredWidth() - mDistance) : mDistance);
        } else {
            start = (toRight ? -getStartScrollX() : Math.abs(mDistance));

            end = (toRight ? getChildAt(ACTION).getMeasuredWidth() - Math.abs(mDistance) : Math.abs(mDistance));
        }
        animateScroll(start, end, SCROLL_DURATION);
    }

    /**
     * Programmatic moves pull edge effects from the vertical middle.
     */
    void applyDelta(int delta) {
        applyScroll(delta, .5f);
    }

    public int getActionLayoutId() {
        return actionLayoutId;
    }

    public AnimationHandler getAnimationHandler() {
        return animationHandler;
    }

    public float getCurX() {
        return curX;
    }

    public float getCurY() {
        return curY;
    }

    public int getDistance() {
        return mDistance;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public float getLastX() {
        return lastX;
    }

    public QuickActionScrollListener getQuickActionScrollListener() {
        return gestureListener;
    }

    public Scroller getScroller() {
        return scroller;
    }

    public int getScrollerMsg() {
        return scrollerMsg;
    }

    State getState() {
        return state;
    }

    String getStringState() {
        return stateToString(state);
    }

    /**
     * Central step for drags and animations alike. A move past zero in the wrong direction is
     * clamped to 0 and pulls the left edge effect; a move past the action width is clamped there
     * and pulls the right one. Example in left mode with action 300: offset 280 plus 50 gives 330,
     * clamped to 300, pulling by 30 over the row width.
     */
    void applyScroll(int dx, float scrollPercent) {
        if (dx == 0) return;
        mDistance += dx;
        // Creates both edge effects on first use, which the pulls below rely on.
        initEdgeEffects();
        if (mDistance < 0 && !rightSwipeStarted) {
            notifyRightSwipe(null);
            rightSwipeStarted = true;
        }
        int distance = isSwipeLeftMode() ? mDistance : Math.abs(mDistance);
        if ((mDistance < 0 && isSwipeLeftMode())
                || (mDistance > 0 && isSwipeRightMode())) {
            final float over = (float) Math.abs(mDistance) / getWidth();
            mDistance = 0;
            if (leftEdgeEffect.onPull(over, scrollPercent)) ViewCompat.postInvalidateOnAnimation(this);
        } else if (distance > getQuickActionLayout().getMeasuredWidth()) {
            final int extra = distance - getQuickActionLayout().getMeasuredWidth();
            mDistance = isSwipeLeftMode() ? getQuickActionLayout().getMeasuredWidth() : -getQuickActionLayout().getMeasuredWidth();
            final float over = (float) Math.abs(extra) / getWidth();
            if (rightEdgeEffect.onPull(over, scrollPercent)) ViewCompat.postInvalidateOnAnimation(this);
        }
        state.setDistance(mDistance);
        getQuickActionLayout().setSwipeOffset(mDistance, isSwipeLeftMode());
        int newDistance = isSwipeLeftMode() ? mDistance : Math.abs(mDistance);
        // Crossing the threshold fires once per gesture; vibration only happens in right-swipe
        // mode and when enabled.
        if (newDistance >= openThreshold && !thresholdReached) {
            if (vibrate && isSwipeRightMode()) performVibration();
            state.setActive(true);
            notifyThreshold(true);
            thresholdReached = true;
        } else if (mDistance == 0) {
            rightSwipeStarted = false;
            thresholdReached = false;
            state.setActive(false);
            notifyThreshold(false);
            isAnimating = false;
            swipeState = SwipeState.IDLE;
        }
        requestLayout();
    }

    /**
     * Stops pending scripted scrolls and drops the handler so none can be posted again until
     * init().
     */
    public void release() {
        cancelScrollMessages();
        handler = null;
    }

    /**
     * In left mode the start is made non-positive so CLOSE is chosen, and the travel is the
     * offset; in right mode the start is the magnitude, which picks OPEN to add back toward zero.
     */
    public void animateClosed() {
        isAnimating = true;
        animateScroll(isSwipeLeftMode() ? getStartScrollX() < 0 ? getStartScrollX() : -getStartScrollX() : Math.abs(mDistance), (isSwipeLeftMode() ? mDistance : Math.abs(mDistance)), SCROLL_DURATION);
    }

    /**
     * Left mode travels a full row width under OPEN, which handleScrollMessage turns into
     * FLING_COMPLETE and then justify once past the action width. Right mode starts from a
     * non-positive x, so CLOSE subtracts and the negative offset grows.
     */
    public void animateOpened() {
        isAnimating = true;
        int startX = getStartScrollX() < 0 ? getStartScrollX() : -getStartScrollX();
        if (isSwipeLeftMode()) animateScrollThen(Math.abs(mDistance), getWidth(), 350, SCROLLER_MSG_OPEN);
        else animateScroll(startX, getWidth(), 350);
    }

    /**
     * ACTION_DOWN only records the origin. On a move, the first direction fixes swipeState; once
     * the drag is horizontal and past the slop, the parent is told not to intercept and the event
     * is rewritten to ACTION_DOWN, so the gesture detector starts a fresh gesture from this point.
     * The row then intercepts if revealed or if no inner scroller takes the drag.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: {
                if (isSwipeRightMode() && getChildAt(1).getX() >= openThreshold) {
                    completeSwipe();
                    return true;
                } else {
                    return false;
                }
            }
            case MotionEvent.ACTION_DOWN: {
                curX = ev.getX();
                state.setCurX(curX);
                curY = ev.getY();
                state.setCurY(curY);
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dx = curX - ev.getX();
                final float dy = curY - ev.getY();
                if (dx < 0 && swipeState == SwipeState.IDLE) {
                    swipeState = SwipeState.SWIPE_RIGHT;
                } else if (dx > 0 && swipeState == SwipeState.IDLE) {
                    swipeState = SwipeState.SWIPE_LEFT;
                }
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    if (isAnimating) {
                        isAnimating = false;
                        listener.onThresholdReached();
                    }
                    gestureDetector.onTouchEvent(ev);
                    return isRevealed() || !canInnerScroll(dx);
                }
                return false;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Example with right edge 1080, offset 300, action 300: content spans -300..780 and the action
     * 780..1080. In right mode at -300 the content spans 300..1380 and the action 0..300. A pulsar
     * is centred on the content's first child and moves with it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (pendingState != null) {
            // Reopens a restored row fully, now that the action child has a measured width.
            applyDelta(getQuickActionLayout().getMeasuredWidth());
            pendingState = null;
        }
        final View background = getChildAt(CONTENT);
        final int backgroundWidth = background.getMeasuredWidth();
        final int backgroundHeight = background.getMeasuredHeight();
        background.layout(-mDistance, CONTENT_OFFSET, backgroundWidth - mDistance, backgroundHeight + CONTENT_OFFSET);
        final View actionView = getChildAt(ACTION);
        final int actionWidth = actionView.getMeasuredWidth();
        int pos = right - mDistance;
        actionView.layout(isSwipeLeftMode() ? pos : -actionWidth - mDistance, CONTENT_OFFSET
                , !isSwipeLeftMode() ? -mDistance : pos + actionWidth, CONTENT_OFFSET + backgroundHeight);

        if (hasTutorialView()) {
            View tutorialView = getChildAt(ANIMATED_CONTENT);
            int width = tutorialView.getMeasuredWidth();
            int padding = (backgroundHeight - tutorialView.getMeasuredHeight()) / 2;
            tutorialView.layout(pos, padding
                    , pos + width, backgroundHeight - padding);
        } else if (hasPulsar()) {
            View pulsar = getChildAt(ANIMATED_CONTENT);
            View child = ((ViewGroup) background).getChildAt(0);
            int widthDiff = pulsar.getMeasuredWidth() / 2 - child.getMeasuredWidth() / 2;
            int heightDiff = pulsar.getMeasuredHeight() / 2 - child.getMeasuredHeight() / 2;
            pulsar.layout(child.getLeft() - widthDiff - mDistance, child.getTop() - heightDiff,
                    child.getRight() + widthDiff - mDistance, child.getBottom() + heightDiff);
        }
    }

    /**
     * Each child is measured by its layout width: a fixed width as given, MATCH_PARENT as the row
     * width, and WRAP_CONTENT as the row width for the content, the tutorial size for the animated
     * child and contentWidth for the action child. Then the shorter of content and action is
     * remeasured to the taller height, which becomes the row height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = this.contentWidth;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        getQuickActionLayout().setItemWidth(itemWidth, itemHeight, openThreshold);
        if (hasPaddingChanged(paddingLeft, 0, paddingRight, 0)) {
            getQuickActionLayout().setPadding(paddingLeft, 0, paddingRight, 0);
        }
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            int localWidth = contentWidth;
            int localHeight = childHeight;
            final View child = getChildAt(i);
            if (child.getLayoutParams().width > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight,
                                MeasureSpec.UNSPECIFIED));
            } else if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(width,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight,
                                MeasureSpec.UNSPECIFIED));
            } else if (child.getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                if (i == CONTENT) localWidth = width;
                else if (i == ANIMATED_CONTENT) {
                    localWidth = tutorialWidth;
                    localHeight = tutorialHeight;
                }
                child.measure(MeasureSpec.makeMeasureSpec(localWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(localHeight,
                                MeasureSpec.UNSPECIFIED));
            }
        }

        int measuredHeight;
        View action = getChildAt(ACTION);
        View content = getChildAt(CONTENT);
        measuredHeight = Math.max(action.getMeasuredHeight(), content.getMeasuredHeight());
        if (action.getMeasuredHeight() > content.getMeasuredHeight()) {
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        } else if (action.getMeasuredHeight() < content.getMeasuredHeight()) {
            action.measure(MeasureSpec.makeMeasureSpec(action.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, measuredHeight);
    }

    /**
     * Only the revealed flag is restored, and a revealed row opens to the full action width,
     * either now or at the next layout if the action child is unmeasured.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof QuickActionState) {
            QuickActionState oState = (QuickActionState) state;
            super.onRestoreInstanceState(oState.getSuperState());
            if (QuickActionState.isSwipeActive(oState)) {
                if (!getQuickActionLayout().isMeasured()) {
                    pendingState = oState;
                } else {
                    applyDelta(getQuickActionLayout().getMeasuredWidth());
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final QuickActionState ss = new QuickActionState(superState);
        QuickActionState.setSwipeActive(ss, isRevealed());
        return ss;
    }

    /**
     * Keeps the offset proportional to the width. Example: 300 at width 1080 becomes 400 at width
     * 1440, applied as a delta of 100.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != w && w != 0) {
            final float distanceRatio = (float) mDistance / oldw;
            final int newDistance = (int) (distanceRatio * w);
            final int dx = newDistance - mDistance;
            applyDelta(dx);
        }
    }

    /**
     * Any touch dismisses an attached tutorial and stops its scripted scrolls for good. A
     * touch-down outside the right edge strip on a closed row, and every event during
     * animateOpened or animateClosed, are ignored. When the detector does not handle a release,
     * the row completes a right swipe past the threshold, justifies an overshoot, or settles open
     * only if the offset is beyond openThreshold.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        if (tutorialView != null) {
            cancelScrollMessages();
            handler = null;
            tutorialView.dismissQuickActionsTutorial();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isRevealed() && ev.getX() < getRight() - rightEdgeWidth
                || isAnimating) {
            return false;
        }
        boolean result = gestureDetector.onTouchEvent(ev);
        if (!result) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isSwipeRightMode() && Math.abs(mDistance) >= openThreshold) {
                        completeSwipe();
                    } else {
                        if (isPastActionWidth())
                            justify();
                        else
                            settle((isSwipeLeftMode() ? mDistance : Math.abs(mDistance)) > openThreshold);
                    }
            }
            return super.onTouchEvent(ev);
        }
        return result;
    }

    /**
     * Created lazily on the first scroll with width and height swapped, because draw() paints them
     * on a canvas rotated by 90 or 270 degrees.
     */
    void initEdgeEffects() {
        if (rightEdgeEffect != null) {
            return;
        }

        rightEdgeEffect = new EdgeEffectCompat(getContext());
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        rightEdgeEffect.setSize(height, width);

        leftEdgeEffect = new EdgeEffectCompat(getContext());
        leftEdgeEffect.setSize(height, width);
    }

    public Interpolator createInterpolator(Context context) {
        return AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in);
    }

    /**
     * Sizes items from screen width. Example: screen 1080, no padding, 5 actions gives a 216
     * share. More than 3 actions on a screen no wider than the maximum keep the larger of that
     * share and itemWidth. Otherwise itemWidth becomes 90 dp, except with more than 4 actions on a
     * landscape tablet, then the smaller of that and the share. contentWidth is capped by the
     * maximum width and is 0 for an empty adapter.
     */
    public void setAdapterForSwipeToLeft(ActionsAdapter adapter) {
        if (adapter.getCount() > 0) {
            Context context = getContext();
            int contentMaxWidth = context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.max_screen_width_for_match_parent_footer),
                    screenWidth = getScreenWidth(context),
                    mainActionDimen = (screenWidth - paddingLeft - paddingRight) / adapter.getCount();
            if (adapter.getCount() > 3 && screenWidth <= contentMaxWidth) {
                itemWidth = Math.max(mainActionDimen, itemWidth);
            } else {
                if (!(adapter.getCount() > 4 && isTabletLayout(context)))
                    itemWidth = ViewUtils.dpToPx(90, context);
                itemWidth = Math.min(mainActionDimen, itemWidth);
            }
            // Item height is capped at a fifth of the screen width, e.g. 216 px on a 1080 px
            // screen.
            itemHeight = Math.min((screenWidth / 5), itemHeight);

            contentWidth = Math.min(contentMaxWidth, paddingLeft + paddingRight + (adapter.getCount() * itemWidth));
        } else {
            contentWidth = 0;
        }
        getQuickActionLayout().setAdapterForSwipeToLeft(adapter);
    }

    public void setAdapterForSwipeToRight(ActionsAdapter adapter) {
        getQuickActionLayout().setAdapterForSwipeToRight(adapter);
    }

    public void setCurX(float curX) {
        this.curX = curX;
    }

    public void setCurY(float curY) {
        this.curY = curY;
    }

    public void setDistance(int distance) {
        this.mDistance = distance;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setInnerScrollProcessor(InnerScrollProcessor innerScrollProcessor) {
        this.innerScrollProcessor = innerScrollProcessor;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public void setMailsTutorialView(MailsTutorialPresenter.View mailsTutorialView) {
        this.tutorialView = mailsTutorialView;
    }

    /**
     * Replaces any queued animation message and records it in State so setState can resume it.
     */
    void setNextMessage(int next) {
        removeAllMessages();
        state.setScrollerMsg(next);
        animationHandler.sendEmptyMessage(next);
    }


    public void setQAViewListener(QuickActionView.QAViewListener listener) {
        this.listener = listener;
    }

    void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }

    public void setScrollerMsg(int scrollerMsg) {
        this.scrollerMsg = scrollerMsg;
    }

    /**
     * Adopts another view's scroller, gesture detector, listener and animation handler, rebinds
     * the last two to this view, moves the offset to the stored distance through applyDelta and
     * restarts any recorded message.
     */
    void setState(State state) {
        this.state = state;
        lastX = state.getLastX();
        curX = state.getCurX();
        curY = state.getCurY();
        scrollerMsg = state.getScrollerMsg();
        gestureDetector = state.getGestureDetector();
        gestureListener = state.getScrollListener();
        gestureListener.setQuickActionView(this);
        animationHandler = state.getAnimationHandler();
        animationHandler.setQuickActionView(this);
        scroller = state.getScroller();
        applyDelta(state.getDistance() - mDistance);
        if (state.getScrollerMsg() != -1)
            setNextMessage(state.getScrollerMsg());
    }

    void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    String stateToString(State state) {
        return state != null ? state.toString() : null;
    }

    /**
     * One animation step: advances the scroller, takes the magnitude of its x change and adds or
     * subtracts it by message type. The step re-sends itself while the scroller runs; when done,
     * FLING_COMPLETE justifies unless animateOpened or animateClosed is running, and every other
     * message advances a scripted chain.
     */
    void handleScrollMessage(int msg) {
        scroller.computeScrollOffset();
        int currentX = scroller.getCurrX();
        int delta = (int) Math.abs(lastX - currentX);
        lastX = currentX;
        state.setLastX(lastX);

        if (msg == SCROLLER_MSG_OPEN || msg == SCROLLER_MSG_FLING || msg == SCROLLER_MSG_FLING_COMPLETE) {
            if (hasTutorialView() || hasPulsar()) swipeState = SwipeState.SWIPE_LEFT;
            applyDelta(delta);
        } else if (msg == SCROLLER_MSG_CLOSE || msg == SCROLLER_MSG_COMPLETE || msg == SCROLLER_MSG_JUSTIFY) {
            applyDelta(-delta);
        }

        if (msg == SCROLLER_MSG_JUSTIFY || msg == SCROLLER_MSG_FLING_COMPLETE)
            requestLayout();

        if (msg == SCROLLER_MSG_OPEN) {
            // Once an opening run passes the action width, the fling is extended and the loop
            // continues as FLING_COMPLETE, which will justify back afterwards.
            if (isPastActionWidth()) {
                scroller.extendFling(PARTIAL_FULL_FLING);
                state.setScrollerMsg(SCROLLER_MSG_FLING_COMPLETE);
                animationHandler.sendEmptyMessage(SCROLLER_MSG_FLING_COMPLETE);
                return;
            }
        }
        if (msg == SCROLLER_MSG_FLING_COMPLETE)
            scroller.extendFling(2.0F);

        if (!scroller.isFinished()) {
            animationHandler.sendEmptyMessage(msg);
            state.setScrollerMsg(msg);
        } else if (msg == SCROLLER_MSG_FLING_COMPLETE && !isAnimating) {
            justify();
        } else {
            postPendingScroll();
        }
    }

    public boolean hasTutorialView() {
        return getChildAt(ANIMATED_CONTENT) instanceof QuickActionsTutorialView;
    }

    enum SwipeState {
        SWIPE_LEFT, SWIPE_RIGHT, IDLE
    }

    /**
     * onThresholdReached and onThresholdCleared follow openThreshold crossings; onRightSwipeStart
     * comes when the offset first turns negative, and onRightSwipeAction when a right swipe
     * completes.
     */
    public interface QAViewListener {
        void onThresholdReached();

        void onThresholdCleared();

        void onRightSwipeAction(String action);

        void onRightSwipeStart();
    }

    /**
     * Saves a single flag, whether the row was revealed, written to the parcel as 1 or 0 after the
     * parent state.
     */
    protected static class QuickActionState extends BaseSavedState {
        public static final Parcelable.Creator<QuickActionState> CREATOR = new Parcelable.Creator<QuickActionState>() {
            public QuickActionState createFromParcel(Parcel in) {
                return new QuickActionState(in);
            }

            public QuickActionState[] newArray(int size) {
                return new QuickActionState[size];
            }
        };

        private boolean swipeActive;

        public QuickActionState(Parcelable superState) {
            super(superState);
        }

        public QuickActionState(Parcel in) {
            super(in);
            swipeActive = in.readInt() > 0;
        }

        static boolean isSwipeActive(QuickActionState state) {
            return state.swipeActive;
        }

        static void setSwipeActive(QuickActionState state, boolean active) {
            state.swipeActive = active;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(swipeActive ? 1 : 0);
        }
    }

    /**
     * Immutable singly linked script of scrolls; each item's delay is the wait before it runs
     * after the previous item ends.
     */
    protected static class MessageScroll {
        private final int nextMessage;
        private final int endX;
        private final int duration;
        private final MessageScroll next;
        private final int delay;

        private MessageScroll(int nextMessage, int endX, int duration, int delay, MessageScroll next) {
            this.nextMessage = nextMessage;
            this.endX = endX;
            this.duration = duration;
            this.delay = delay;
            this.next = next;
        }

        public int getEndX() {
            return endX;
        }

        public int getDuration() {
            return duration;
        }

        public int getNextMessage() {
            return nextMessage;
        }

        public MessageScroll getNext() {
            return next;
        }

        public int getDelay() {
            return delay;
        }

        /**
         * Unset fields stay zero, and a null next marks the last item of the chain.
         */
        public static class Builder {
            private int nextMessage;
            private int endX;
            private int duration;
            private int delay;
            private MessageScroll next;

            public Builder() {
                next = null;
            }

            public MessageScroll build() {
                return new MessageScroll(nextMessage, endX, duration, delay, next);
            }

            public Builder setEndX(int endX) {
                this.endX = endX;
                return this;
            }

            public Builder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            public Builder setMessageType(int nextMessage) {
                this.nextMessage = nextMessage;
                return this;
            }

            public Builder setNext(MessageScroll next) {
                this.next = next;
                return this;
            }

            public Builder setDelay(int delay) {
                this.delay = delay;
                return this;
            }
        }
    }

    /**
     * Forwards gesture callbacks to the bound view; onDown returning true is what lets
     * GestureDetector report the later scroll and fling.
     */
    static final class QuickActionScrollListener extends GestureDetector.SimpleOnGestureListener {

        private QuickActionView quickActionView;

        void setQuickActionView(QuickActionView quickActionView) {
            this.quickActionView = quickActionView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            handleDown(quickActionView);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The disallow request goes up through the view's parents so none of them takes the
            // fling.
            quickActionView.requestDisallowInterceptTouchEvent(true);
            return handleFling(quickActionView, velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            quickActionView.requestDisallowInterceptTouchEvent(true);
            // The distance is cut to whole pixels, so a move of 0.8 px becomes 0 and applyScroll
            // ignores it.
            handleScroll(quickActionView, e2, (int) distanceX);
            return true;
        }
    }

    /**
     * Each message's what code is handed to handleScrollMessage of the currently bound view, which
     * setState can rebind.
     */
    static final class AnimationHandler extends Handler {
        private QuickActionView quickActionView;

        void setQuickActionView(QuickActionView quickActionView) {
            this.quickActionView = quickActionView;
        }

        @Override
        public void handleMessage(Message msg) {
            quickActionView.handleScrollMessage(msg.what);
        }
    }
}
