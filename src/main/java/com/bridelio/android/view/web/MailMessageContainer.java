/*
 * Hosts a mail message as one vertically scrolling column: a header view, a message viewer (a
 * stub, a GeckoView-based viewer or an inflated WebView, chosen once at construction), an optional
 * placeholder over the viewer, and a footer. Touch drags, mouse-wheel input and onScrollTo
 * callbacks all end in scrollBy, which hands the delta to a chain of vertical scrollers (header,
 * viewer inner scroll, viewer extension, footer); each consumes what it can and passes the rest
 * on, in reverse order for upward scrolls. The container's own View scroll values are not used:
 * its position is the sum of the four offsets, and layout replays that sum after re-placing the
 * children. setHeader must be called before the first measure, and scroll changes made inside the
 * viewer are moved back into the header by checkVerticalBounds.
 */
package com.bridelio.android.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.view.web.stub.StubMailMessageViewer;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dependencies.GeckoEntryPoint;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.dynamicfeature.geckoview.DynamicFeatureGeckoViewProvider;
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeatureAccessor;
import ru.pelraro.ui.fragments.mailbox.MailViewFragmentErrorTracker;
import ru.pelraro.ui.scroller.MailMessageScroller;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Log;

/**
 * Receives positions from its MailMessageScroller through the ScrollingListener callback
 * onScrollTo.
 */
public class MailMessageContainer extends ViewGroup implements MailMessageScroller.ScrollingListener {
    private static final Log LOG = Log.getLog("MailMessageContainer");
    private static final float SCALE_FACTOR_ZOOM_IN = 1.4f;
    /**
     * Created once in the constructor; its kind depends on the stub attribute and on whether
     * GeckoView is enabled and installed. All horizontal scrolling and most geometry queries go
     * through it.
     */
    private final MailMessageViewer mailMessageViewer;
    @Nullable
    private final View contentPlaceholder;
    /**
     * Each of these scrollers owns one of the offset fields below and returns the part of a delta
     * it could not absorb.
     */
    private final WebViewInnerScroller mWebViewInnerScroller = new WebViewInnerScroller();
    private final HeaderScroller mHeaderScroller = new HeaderScroller();
    private final FooterScroller mFooterScroller = new FooterScroller();
    private final int mDisplayHeight;
    private final int mDisplayWidth;
    /**
     * Fraction of the display size moved per unit of wheel axis value, read as a raw float from a
     * dimension resource.
     */
    private final float mMouseScrollPercent;
    private final MailMessageScroller mScroller;
    private final int mTouchSlop;
    /**
     * Views whose taps must not trigger the container's click listener; see
     * isPointInClickProceedViews.
     */
    private final List<View> mViewsToProceedClick = new LinkedList<>();
    /**
     * Height set through setContentHeight; depending on configuration it either replaces the
     * viewer's own content height or acts as a lower bound for it.
     */
    private int mContentHeight;
    /**
     * Pixels the header has been pushed up, kept between 0 and the limit of HeaderScroller.
     */
    private int mHeaderScrollY = 0;
    /**
     * Extra scroll applied past the viewer's internal scroll, which moves the viewer up by
     * translation; owned by WebViewExtendScroller.
     */
    private int mWebViewOverScroll;
    /**
     * Pixels the footer region has been scrolled, owned by FooterScroller; it also moves the
     * viewer up.
     */
    private int mFooterScrollY = 0;
    private final SimpleOnGestureListener mGestureListener = new SimpleOnGestureListener();
    private final GestureDetector mGestureDetector;
    private final MailMessageViewer.OnScrollChangeListener mWebViewScrollListener = new WebViewScrollListener();
    /**
     * Must stay declared after the three scroller fields above, because its constructor reads them
     * and fields initialise in textual order.
     */
    private final MailMessageContainerScroller mContainerScroller = new MailMessageContainerScroller();
    /**
     * Set from the first styled attribute in readAttributes before the viewer type is chosen.
     */
    private Boolean useStubViewer = false;

    /**
     * When true, the viewer's own content height is ignored and only mContentHeight counts.
     */
    private final boolean mUsingJsCalculatedHeight;

    private ClickListener mClickListener;
    private float mInitialMotionX;
    private float mInitialMotionY;

    /**
     * Set on ACTION_DOWN when the touch starts inside the viewer's drawn bounds; only such
     * gestures scroll horizontally.
     */
    private boolean mIsStartGestureOnWebView;
    /**
     * Both flags are cleared on every ACTION_DOWN and set during ACTION_MOVE once the gesture is
     * classified; either one makes onInterceptTouchEvent take the gesture, except a horizontal one
     * that began off the viewer.
     */
    private boolean mIsNeedScrollChildVertically;
    private boolean mIsNeedScrollChildHorizontally;
    /**
     * Null until setHeader runs; measuring and layout use it without a null check, so setHeader
     * must come first.
     */
    private View mHeader;
    /**
     * Starts as an empty View that is never added as a child, so the footer math works before
     * setFooter supplies a real footer.
     */
    private View mFooter;

    private OnScrollListener mScrollListener;
    private ToolBarAnimator mToolbarAnimator;

    public MailMessageContainer(final Context context) {
        this(context, null);
    }

    public MailMessageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: readAttributes sets useStubViewer before the viewer type is chosen, and
     * the placeholder is created only after the viewer exists because it depends on the viewer's
     * type. The viewer's scroll listener is attached so its own scrolling is rebalanced through
     * checkVerticalBounds.
     */
    public MailMessageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
        mailMessageViewer = getMessageViewer(getMessageViewerType());
        Configuration config = ConfigurationRepository.from(getContext()).getConfiguration();
        mailMessageViewer.setLoadingDelay(config.getHuaweiWebViewErrorConfig().getGeckoLoadingDelay());
        contentPlaceholder = inflateContentPlaceholder();
        mUsingJsCalculatedHeight = config.isUsingJsCalculatedHeight();
        mFooter = new View(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        mDisplayHeight = getResources().getDisplayMetrics().heightPixels;
        mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        final TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.percent_one_scroll_mouse_cycle, typedValue, true);
        mMouseScrollPercent = typedValue.getFloat();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mailMessageViewer.setScrollListener(mWebViewScrollListener);
        mScroller = new MailMessageScroller(context, this);
        // ViewGroups skip drawing by default; clearing this flag lets this container draw itself.
        setWillNotDraw(false);
    }

    /**
     * Null views are ignored; duplicates are kept and only cost an extra hit test.
     */
    public void addViewToProceedClicks(@Nullable View view) {
        if (view == null) {
            return;
        }
        mViewsToProceedClick.add(view);
    }

    /**
     * With the vertical margin fixed at 0 this reduces to: up is possible while the summed scroll
     * is positive, down while it is below getMaxScrollContainerY. Direction 0 always answers
     * false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollContainerY() > getWebViewVerticalMargin();
        } else if (direction > 0) {
            return getScrollContainerY() + getWebViewVerticalMargin() < getMaxScrollContainerY();
        }
        return false;
    }

    /**
     * Moves scroll the viewer made on its own into the header first, keeping the total unchanged.
     * Example: viewer scrollY 150, header at 0 with height 100: the header takes 100 and returns
     * 50, so the viewer is scrolled back by 100 to 50, and 100 + 50 still equals 150. When the
     * header is already full the viewer is not moved. The viewer and footer are then repositioned
     * from the new header offset.
     */
    public void checkVerticalBounds()  {
        int overscroll = mailMessageViewer.getScrollY();
        if (overscroll > 0) {
            int limited = mHeaderScroller.scrollVertically(overscroll);
            mWebViewInnerScroller.scrollVertically(limited - overscroll);
        }
        mailMessageViewer.setY(getWebViewTop());
        updateFooterY();
    }

    /**
     * All horizontal scrollbar values come from the viewer, the only child that scrolls sideways;
     * the extent is the container width.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollContainerX();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mailMessageViewer.computeHorizontalScrollRange();
    }

    /**
     * The visible part shrinks by the toolbar's current animated height when a toolbar animator is
     * set.
     */
    @Override
    protected int computeVerticalScrollExtent() {
        int height = getHeight();
        return mToolbarAnimator != null ? height - mToolbarAnimator.getAnimatedHeight() : height;
    }

    /**
     * The summed scroll is scaled by extent over height and shifted by the toolbar height scaled
     * by range over height. Example: height 1000, range 3000, toolbar 100 and scroll 500 give 500
     * * 0.9 + 100 * 3 = 750.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        float rangeToHeightRatio = ((float) computeVerticalScrollRange() / getHeight());
        float topPos = mToolbarAnimator != null ? mToolbarAnimator.getAnimatedHeight() * rangeToHeightRatio : 0;
        float extentToHeightRatio = ((float) computeVerticalScrollExtent() / getHeight());
        return Math.round(getScrollContainerY() * extentToHeightRatio + topPos);
    }

    /**
     * Header plus footer, plus the viewer's range only while it is visible, so a hidden body adds
     * nothing.
     */
    @Override
    protected int computeVerticalScrollRange() {
        final int contentExtent = isWebViewVisible() ? getWebViewVerticalScrollRange() : 0;
        return contentExtent + getHeaderHeight() + getFooterHeight();
    }

    /**
     * Classifies the gesture before children see it. ACTION_DOWN clears both flags, records the
     * start point and stops a running fling; ACTION_MOVE marks it horizontal when
     * isDxMoreThanTwiceDy holds, otherwise vertical once dy passes the touch slop. The flags stay
     * set until the next ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsNeedScrollChildHorizontally = false;
                mIsNeedScrollChildVertically = false;
                mIsStartGestureOnWebView = isWebViewContainsPoint(event.getX(), event.getY());
                mInitialMotionY = event.getY();
                mInitialMotionX = event.getX();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(event.getX() - mInitialMotionX);
                final float dy = Math.abs(event.getY() - mInitialMotionY);
                if (isDxMoreThanTwiceDy(dx, dy)) {
                    mIsNeedScrollChildHorizontally = true;
                } else if (dy > mTouchSlop) {
                    mIsNeedScrollChildVertically = true;
                }
                break;
        }
        // The gesture detector sees every event here, so scrolling works even when a child
        // consumes the touch. A click is reported only on an ACTION_UP that the detector did not
        // consume, such as the end of a double tap on the viewer, and that lies outside the
        // registered views.
        final boolean isHandled = dispatchToGestureDetectors(event);
        final boolean isClickProceedViews = isPointInClickProceedViews(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !isHandled && !isClickProceedViews) {
            notifyClickListener();
        }
        return super.dispatchTouchEvent(event);
    }

    @Nullable
    public RecyclerView getAttachGalleryView() {
        // Searches the header, so it needs setHeader to have run; it returns null when the header
        // has no such view.
        return mHeader.findViewById(R.id.attachments_gallery);
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    @Nullable
    public View getContentPlaceholder() {
        return contentPlaceholder;
    }

    public MailMessageViewer getMailMessageViewer() {
        return mailMessageViewer;
    }

    /**
     * Floored at 0 so content shorter than the container yields no scroll.
     */
    public int getMaxScrollContainerY() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    /**
     * Floored at 0 for content that fits within the viewer's height.
     */
    public int getMaxWebViewScrollY() {
        return Math.max(0, getWebViewVerticalScrollRange() - mailMessageViewer.getHeight());
    }

    /**
     * Removes mFooter from the parent of the given view, since a view that still has a parent
     * cannot be added again, then adds it here. On any exception it logs, reports through the
     * error tracker when a context exists, and returns false so setFooter stops before bringing it
     * to the front.
     */
    private boolean tryAddFooterToParent(View view) {
        try {
            final ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mFooter);
            }
            addView(mFooter);
        } catch (Exception e) {
            LOG.e("Unable to add footer to parent", e);
            final Context context = getContext();
            if (context != null) {
                MailViewFragmentErrorTracker.reportHeaderUpdateError(e, context, Collections.emptyList());
            }
            return false;
        }
        return true;
    }

    /**
     * The container's logical scroll is the sum of the four offsets; the viewer's internal and
     * extension parts count only while it is visible. scrollTo turns targets into deltas against
     * this sum.
     */
    public final int getScrollContainerY() {
        return getHeaderScrollY() + (isWebViewVisible() ? getWebViewScrollY() + mWebViewOverScroll : 0) + mFooterScrollY;
    }

    public void hideFooter() {
        mFooter.setVisibility(GONE);
    }

    /**
     * Handles wheel events from pointer devices. The vertical axis is negated so a positive wheel
     * value scrolls toward the top, and each axis is multiplied by the display size in that
     * direction and by mMouseScrollPercent before rounding. Events with both axes zero fall
     * through to the default handling.
     */
    @Override
    public boolean onGenericMotionEvent(final MotionEvent ev) {
        if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 && ev.getAction() == MotionEvent.ACTION_SCROLL) {
            float hscroll = ev.getAxisValue(MotionEvent.AXIS_HSCROLL);
            float vscroll = -ev.getAxisValue(MotionEvent.AXIS_VSCROLL);
            if (hscroll != 0 || vscroll != 0) {
                hscroll = hscroll * mDisplayWidth * mMouseScrollPercent;
                vscroll = vscroll * mDisplayHeight * mMouseScrollPercent;
                scrollBy(Math.round(hscroll), Math.round(vscroll));
                return true;
            }
        }
        return super.onGenericMotionEvent(ev);
    }

    /**
     * A horizontal gesture that began off the viewer is never intercepted, so a child such as a
     * header gallery can scroll itself. Otherwise the container takes the gesture once it is
     * classified as vertical, or as horizontal from the viewer.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        if (mIsNeedScrollChildHorizontally && !mIsStartGestureOnWebView) {
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // While a second finger is down, ancestors are asked not to intercept the touch.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 1) {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return (mIsNeedScrollChildHorizontally && mIsStartGestureOnWebView) || mIsNeedScrollChildVertically;
    }

    /**
     * Saves the summed scroll, zeroes every offset and the viewer's vertical scroll, places the
     * children at their unscrolled positions, and finally scrollTo replays the saved total through
     * the scroller chain so the offsets fit the new sizes. Without the reset the replayed delta
     * would be measured against stale offsets.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int ourScrollY = getScrollContainerY();
        mWebViewOverScroll = mHeaderScrollY = mFooterScrollY = 0;

        // Layout header
        final int headerBottom = mHeader.getMeasuredHeight();
        mHeader.layout(0, 0, right - left, headerBottom);

        // Layout webview
        final int webviewTop = headerBottom + getWebViewVerticalMargin();
        final int webviewBottom = webviewTop + mailMessageViewer.getMeasuredHeight();
        mailMessageViewer.layout(0, webviewTop, right - left, webviewBottom);

        // Layout Content Placeholder
        mailMessageViewer.scrollTo(mailMessageViewer.getScrollX(), 0);
        if (contentPlaceholder != null) {
            contentPlaceholder.layout(0, webviewTop, right - left, webviewBottom);
        }

        // Short content puts the footer right after the content; otherwise it sits after the
        // viewer's full height. updateFooterY then sets its drawn Y from the viewer's current
        // position.
        final int footerTop = isContentLessThenView() ? webviewTop + getWebViewContentHeight() : webviewBottom;
        final int footerBottom = footerTop + mFooter.getMeasuredHeight() + getFooterPaddingBottom();
        mFooter.layout(0, footerTop, right - left, footerBottom);
        updateFooterY();
        scrollTo(getScrollContainerX(), ourScrollY);
    }

    /**
     * Header and footer are measured at their natural height (UNSPECIFIED), while the viewer and
     * placeholder are forced to exactly the container height, so the viewer always spans one
     * container height and scrolls its content internally.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        setMeasuredDimension(width, height);
        int dimension = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Measure Header
        mHeader.measure(dimension, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        // Measure MessageViewer
        mailMessageViewer.measure(dimension, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (contentPlaceholder != null) {
            contentPlaceholder.measure(dimension, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        //Measure footer
        mFooter.measure(dimension, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Called from scrollBy with the summed positions, so listeners receive deltas of the logical
     * scroll.
     */
    @Override
    protected void onScrollChanged(final int left, final int top, final int oldl, final int oldt) {
        super.onScrollChanged(left, top, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, left - oldl, top - oldt);
        }
    }

    /**
     * Ignored while detached. It invalidates only when the position actually changed, since
     * clamping can reduce the move to nothing.
     */
    @Override
    public void onScrollTo(final int x, final int y) {
        if (attachedToWindow()) {
            final int currentX = getScrollContainerX();
            final int currentY = getScrollContainerY();
            scrollTo(x, y);
            if (currentX != getScrollContainerX() || currentY != getScrollContainerY()) {
                invalidate();
            }
        }
    }

    /**
     * Always consumes the touch so the rest of the gesture keeps reaching this container;
     * scrolling itself is driven from dispatchTouchEvent, and a down event here only stops a
     * running fling.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();

        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        return true;
    }

    /**
     * Does nothing while detached or for a zero delta. Horizontal and vertical parts go through
     * the container scroller separately; whatever the chain returns as leftover is dropped, which
     * is how scrolling stops at both ends. onScrollChanged is called by hand because View's own
     * scroll fields never change.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void scrollBy(final int deltaX, final int deltaY) {
        if (!attachedToWindow() || (deltaX == 0 && deltaY == 0)) {
            return;
        }

        final int previousScrollX = getScrollContainerX();
        final int previousScrollY = getScrollContainerY();

        mContainerScroller.scrollHorizontally(deltaX);
        mContainerScroller.scrollVertically(deltaY);

        onScrollChanged(getScrollContainerX(), getScrollContainerY(), previousScrollX, previousScrollY);

        // awakenScrollBars returns false when it did not schedule a redraw, so invalidate is
        // needed to show the moved children.
        if (!awakenScrollBars()) {
            invalidate();
        }
    }

    /**
     * Turns an absolute target into a delta against the summed position, so every scroll passes
     * through scrollBy.
     */
    @Override
    public void scrollTo(final int x, final int y) {
        final int deltaX = x - getScrollContainerX();
        final int deltaY = y - getScrollContainerY();
        scrollBy(deltaX, deltaY);
    }

    @Override
    public void setScrollX(final int value) {
        // Scroll position is managed by the container scrollers.
    }

    @Override
    public void setScrollY(final int value) {
        // Scroll position is managed by the container scrollers.
    }

    public void setClickListener(final ClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Moves the footer at once; scroll limits that depend on this height are read again on the
     * next scroll.
     */
    public void setContentHeight(final int contentHeight) {
        mContentHeight = contentHeight;
        updateFooterY();
    }

    /**
     * Replaces the footer only when a different view is passed; if attaching fails the new footer
     * stays assigned but is left unattached and its visibility unchanged. Passing the current
     * footer just makes it visible again.
     */
    public void setFooter(final View footer) {
        if (footer != mFooter) {
            removeView(mFooter);
            mFooter = footer;
            if (!tryAddFooterToParent(footer)) {
                LOG.w("Unable to add footer");
                return;
            }
            bringChildToFront(mFooter);
        }

        mFooter.setVisibility(VISIBLE);
    }

    /**
     * The header is added as a child, then the viewer and after it the placeholder are brought to
     * the front so they draw above it. An EditableHeaderLayout also gets a listener that restores
     * its translation after size changes.
     */
    public void setHeader(final View header) {
        mHeader = header;
        if (header instanceof EditableHeaderLayout) {
            ((EditableHeaderLayout) mHeader).setOnSizeChangedListener(new HeaderSizeChangedListener());
        }
        addView(mHeader);
        bringChildToFront((View) mailMessageViewer);
        if (contentPlaceholder != null) {
            bringChildToFront(contentPlaceholder);
        }
    }

    /**
     * Hiding the body removes the viewer's range and scroll from every computation that checks
     * isWebViewVisible.
     */
    public void setNeedDrawBody(boolean value){
        mailMessageViewer.setVisibility(value ? VISIBLE : GONE);
    }

    public void setScrollListener(final OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setToolbarAnimator(ToolBarAnimator mToolbarAnimator) {
        this.mToolbarAnimator = mToolbarAnimator;
    }

    /**
     * Extra scroll allowed past the viewer's internal range, nonzero only for short content.
     * Content that fills the viewer allows the viewer height beyond the container height;
     * otherwise, when content and footer overflow, the hidden part of the footer is allowed.
     * Example: container and viewer 1000, header 200, scaled content 750, footer 300: the visible
     * part is min(300, 50) = 50, free space 250 is not above 300, so the result is 250 - 50 = 200.
     */
    private int computeWebViewAdditionalExtent() {
        if (!isContentLessThenView()) {
            return 0;
        }
        int freeSpace = getWebViewFreeSpace();
        if (freeSpace <= 0) {
            return Math.max(0, mailMessageViewer.getHeight() - getHeight());
        }
        if (contentIsBelowBound()) {
            if (freeSpace > getFooterHeight()) {
                return getFooterHeight() - getFooterStartVisiblePart();
            }
            return freeSpace - getFooterStartVisiblePart();
        }
        return 0;
    }

    /**
     * True when the scaled content, footer and margin together exceed the container height.
     */
    private boolean contentIsBelowBound() {
        return (getScaledContentHeight() + getFooterHeight() + getWebViewVerticalMargin()) > getHeight();
    }

    private boolean dispatchToGestureDetectors(final MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    private int getFooterHeight() {
        return mFooter.getHeight();
    }

    private int getFooterPaddingBottom() {
        return 0;
    }

    /**
     * How much of the footer shows below the header and content before any scroll, capped at the
     * footer height; negative when they already overflow the container.
     */
    private int getFooterStartVisiblePart() {
        return Math.min(getFooterHeight(), getHeight() - getHeaderHeight() - getScaledContentHeight());
    }

    /**
     * The footer follows the viewer's drawn top plus its visible height, so short content pulls it
     * up to the end of the content.
     */
    private float getFooterTop() {
        return mailMessageViewer.getY() + getWebViewHeight();
    }

    private int getHeaderHeight() {
        return mHeader.getHeight();
    }

    private int getHeaderScrollY() {
        return mHeaderScrollY;
    }

    /**
     * Long content lets the whole footer scroll; short content that, together with the footer,
     * fits needs none; otherwise the footer part not covered by the free space. With the numbers
     * from computeWebViewAdditionalExtent: free space 250 and footer 300 give 50.
     */
    private int getMaxFooterScroll() {
        if (isContentLessThenView()) {
            if (!contentIsBelowBound()) {
                return 0;
            }
            int freeSpace = getWebViewFreeSpace();
            if (freeSpace <= 0) {
                return getFooterHeight();
            }
            if (freeSpace > getFooterHeight()) {
                return 0;
            }
            return getFooterHeight() - freeSpace;
        }
        return getFooterHeight();
    }

    /**
     * For short content that fits the viewer, the header height is subtracted from the extent; the
     * result is floored at 0.
     */
    private int getMaxWebViewAdditionalExtent() {
        final int webViewAdditionalExtent = computeWebViewAdditionalExtent();
        return Math.max(0, isContentLessThenView() && getWebViewFreeSpace() >= 0 ? webViewAdditionalExtent - getHeaderHeight() : webViewAdditionalExtent);
    }

    private int getMaxWebViewScrollX() {
        return mailMessageViewer.computeHorizontalScrollRange() - mailMessageViewer.getWidth();
    }

    /**
     * Builds the viewer for the chosen type. The GeckoView path reloads the feature's libraries,
     * then inflates its view with this container as parent and takes its viewer; any other type
     * falls back to inflating the WebView layout.
     */
    private MailMessageViewer getMessageViewer(MailMessageViewer.Type messageViewerType) {
        if (messageViewerType == MailMessageViewer.Type.STUB) {
            return new StubMailMessageViewer(getContext());
        } else if (messageViewerType == MailMessageViewer.Type.GECKO_VIEW) {
            DynamicFeatureRepository dynamicFeatureRepository = DynamicFeatureRepository.Companion.from(getContext());
            final DynamicFeatureGeckoViewProvider provider = dynamicFeatureRepository.getGeckoViewProvider();
            provider.reloadLibraries();
            final GeckoViewFeatureAccessor accessor = (GeckoViewFeatureAccessor) provider.getAccessor();
            return accessor.inflateGeckoView(this.getContext(), this).getMailMessageViewer();
        }
        return inflateWebView();
    }

    /**
     * Checks in order: the stub attribute, then the Gecko manager switch together with the
     * provider being enabled and installed, and otherwise falls back to WebView.
     */
    private MailMessageViewer.Type getMessageViewerType() {
        if (useStubViewer) {
            LOG.d("Use StubViewer");
            return MailMessageViewer.Type.STUB;
        }
        if (EntryPointAccessors.fromApplication(getContext().getApplicationContext(), GeckoEntryPoint.class)
                .geckoManager().isEnabled()) {
            DynamicFeatureRepository dynamicFeatureRepository = DynamicFeatureRepository.Companion.from(getContext());
            final DynamicFeatureGeckoViewProvider provider = dynamicFeatureRepository.getGeckoViewProvider();
            if (provider.isGeckoViewEnabled() && provider.isInstalled()) {
                LOG.d("Use GeckoView");
                return MailMessageViewer.Type.GECKO_VIEW;
            } else {
                LOG.d("GeckoView is enabled but not found, fallback to use WebView");
            }
        }
        LOG.d("Use WebView");
        return MailMessageViewer.Type.WEB_VIEW;
    }

    /**
     * Converts content height into the viewer's scroll-range units by multiplying with range over
     * viewer height. Example: content 800, range 1600, viewer 1000 give 1280. A viewer not yet
     * laid out (height 0) yields 0.
     */
    private int getScaledContentHeight() {
        if (mailMessageViewer.getHeight() == 0) {
            return mailMessageViewer.getHeight();
        }
        int virtualHeight = getWebViewContentHeight() * mailMessageViewer.computeVerticalScrollRange();
        return virtualHeight / mailMessageViewer.getHeight();
    }

    private int getScrollContainerX() {
        return mailMessageViewer.getScrollX();
    }

    /**
     * In JS-height mode only mContentHeight is used; otherwise the larger of it and the viewer's
     * own value.
     */
    private int getWebViewContentHeight() {
        if (mUsingJsCalculatedHeight) {
            return mContentHeight;
        }
        return Math.max(mailMessageViewer.getContentHeight(), mContentHeight);
    }

    /**
     * Space left in the viewer below the scaled content; zero or negative when the content fills
     * it.
     */
    private int getWebViewFreeSpace() {
        return mailMessageViewer.getHeight() - getScaledContentHeight();
    }

    /**
     * Short content shows only its scaled height, capped at the viewer height.
     */
    private int getWebViewHeight() {
        if (isContentLessThenView()) {
            return Math.min(mailMessageViewer.getHeight(), getScaledContentHeight());
        }
        return mailMessageViewer.getHeight();
    }

    private float getWebViewScaleFactor() {
        return(float) mailMessageViewer.computeHorizontalScrollRange() / mailMessageViewer.getWidth();
    }

    private int getWebViewScrollY() {
        return mailMessageViewer.getScrollY();
    }

    /**
     * The viewer's drawn top is the header's drawn bottom, which already includes the header
     * translation, moved up further by the extension and footer offsets.
     */
    private float getWebViewTop() {
        return mHeader.getY() + getHeaderHeight() - mWebViewOverScroll - mFooterScrollY;
    }

    private int getWebViewVerticalMargin() {
        return 0;
    }

    /**
     * Short content reports its scaled height instead of the viewer's full range.
     */
    private int getWebViewVerticalScrollRange() {
        if (isContentLessThenView()) {
            return getScaledContentHeight();
        }
        return mailMessageViewer.computeVerticalScrollRange();
    }

    /**
     * For GeckoView only, adds a hidden, full-size child filled with the bg color; callers reach
     * it through getContentPlaceholder.
     */
    @Nullable
    private View inflateContentPlaceholder() {
        if (mailMessageViewer.getType().equals(MailMessageViewer.Type.GECKO_VIEW)) {
            final View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg));
            view.setVisibility(View.GONE);
            this.addView(view);
            return view;
        } else {
            return null;
        }
    }

    /**
     * Inflates the layout straight into this container and finds the viewer by id, so that layout
     * must contain a view with this id that implements MailMessageViewer.
     */
    private MailMessageViewer inflateWebView() {
        LayoutInflater.from(getContext()).inflate(R.layout.web_view, this);
        return findViewById(R.id.web_view);
    }

    private boolean attachedToWindow() {
        return isAttachedToWindow();
    }

    /**
     * A content height of 0 means unknown and is treated as filling the viewer.
     */
    private boolean isContentLessThenView() {
        return getWebViewContentHeight() != 0 && getWebViewContentHeight() < mailMessageViewer.getHeight();
    }

    /**
     * Horizontal needs dx past the touch slop and more than twice dy. Example with slop 16: dx 40
     * and dy 15 qualify, since 40 > 16 and 20 > 15.
     */
    private boolean isDxMoreThanTwiceDy(final float dx, final float dy) {
        return dx > mTouchSlop && (dx * 0.5) > dy;
    }

    /**
     * Only ACTION_UP counts. getHitRect gives bounds in the view's parent coordinates, so it lines
     * up with this container's event coordinates for direct children; the first match wins.
     */
    private boolean isPointInClickProceedViews(final MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        Rect rect = new Rect();
        for (View v : mViewsToProceedClick) {
            v.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses layout bounds shifted by translation, because the header scroller and setY move the
     * viewer by translation rather than by layout.
     */
    private boolean isWebViewContainsPoint(final float x, final float y) {
        final RectF rect = new RectF();
        rect.top = mailMessageViewer.getTop();
        rect.bottom = mailMessageViewer.getBottom();
        rect.right = mailMessageViewer.getRight();
        rect.left = mailMessageViewer.getLeft();
        rect.offset(mailMessageViewer.getTranslationX(), mailMessageViewer.getTranslationY());
        return rect.contains(x, y);
    }

    private boolean isWebViewVisible() {
        return mailMessageViewer.getVisibility() == VISIBLE;
    }

    private void notifyClickListener() {
        if (mClickListener != null) {
            mClickListener.onClicked();
        }
    }

    /**
     * Index 0 of the MailMessageContainer styleable is read as the stub flag, defaulting to false;
     * the TypedArray is recycled even if reading throws.
     */
    private void readAttributes(final AttributeSet attrs, int defStyle) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MailMessageContainer, defStyle, 0);
        try {
            useStubViewer = attributes.getBoolean(0, false);
        } finally {
            attributes.recycle();
        }
    }

    private void updateFooterY() {
        mFooter.setY(getFooterTop());
    }

    public interface ClickListener {
        void onClicked();
    }

    public interface OnScrollListener {
        void onScrolled(MailMessageContainer view, int dx, int dy);
    }

    /**
     * Adds the delta to mFooterScrollY, clamps it between 0 and the smaller of the container
     * maximum and getMaxFooterScroll, and returns the clipped part. The viewer and footer are
     * repositioned afterwards because footer scroll moves both up.
     */
    private class FooterScroller implements VerticalScroller {

        private int getMaxScrollY() {
            return Math.min(getMaxScrollContainerY(), getMaxFooterScroll());
        }

        @Override
        public int scrollVertically(int delta) {
            mFooterScrollY += delta;
            int overflow = 0;
            if(mFooterScrollY < 0) {
                overflow = mFooterScrollY;
                mFooterScrollY = 0;
            } else if(mFooterScrollY > getMaxScrollY()) {
                overflow = mFooterScrollY - getMaxScrollY();
                mFooterScrollY = getMaxScrollY();
            }
            mailMessageViewer.setY(getWebViewTop());
            updateFooterY();
            return overflow;
        }

    }

    /**
     * Pushes the header up by at most its own height, or the container maximum if smaller, and
     * translates header and viewer together. Example: header 200 at offset 150 with delta 100 ends
     * at 200 and returns 50 for the next scroller.
     */
    private class HeaderScroller implements VerticalScroller {

        private int getMaxScrollY() {
            return Math.min(getMaxScrollContainerY(), getHeaderHeight());
        }

        @Override
        public int scrollVertically(int delta) {
            final int headerY = getHeaderScrollY();
            mHeaderScrollY += delta;
            int overflow  =0;
            if (getHeaderScrollY() < 0) {
                overflow = getHeaderScrollY();
                mHeaderScrollY = 0;
            } else if (getHeaderScrollY() > getMaxScrollY()) {
                overflow = getHeaderScrollY() - getMaxScrollY();
                mHeaderScrollY = getMaxScrollY();
            }

            // Translations are rewritten whenever the offset changed or any delta was passed.
            if (headerY - getHeaderScrollY() != 0 || delta != 0) {
                mHeader.setTranslationY(-mHeaderScrollY);
                mailMessageViewer.setTranslationY(-mHeaderScrollY);
            }
            return overflow;
        }
    }

    /**
     * Restores the header translation from mHeaderScrollY when a size change left it different;
     * the listener is detached around the reset so the reset cannot call back into this method.
     */
    private class HeaderSizeChangedListener implements EditableHeaderLayout.OnSizeChangedListener {
        @Override
        public void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
            if (mHeader.getTranslationY() != -mHeaderScrollY) {
                EditableHeaderLayout header = (EditableHeaderLayout) mHeader;
                header.setOnSizeChangedListener(null);
                mHeader.setTranslationY(-mHeaderScrollY);
                header.setOnSizeChangedListener(this);
            }
        }
    }

    /**
     * Absorbs scroll beyond the viewer's internal range into mWebViewOverScroll, clamped between 0
     * and getMaxWebViewAdditionalExtent, returning what is clipped. A hidden viewer passes the
     * whole delta on.
     */
    private class WebViewExtendScroller implements VerticalScroller {

        @Override
        public int scrollVertically(int delta) {
            int overflow = 0;
            if (!isWebViewVisible()) {
                return delta;
            }
            mWebViewOverScroll += delta;
            if (mWebViewOverScroll < 0) {
                overflow = mWebViewOverScroll;
                mWebViewOverScroll = 0;
            } else if (mWebViewOverScroll > getMaxWebViewAdditionalExtent()) {
                overflow = mWebViewOverScroll - getMaxWebViewAdditionalExtent();
                mWebViewOverScroll = getMaxWebViewAdditionalExtent();
            }
            mailMessageViewer.setY(getWebViewTop());
            updateFooterY();
            return overflow;
        }
    }

    private interface VerticalScroller {

        int scrollVertically(int delta);
    }

    private interface HorizontalScroller {

        int scrollHorizontally(int delta);
    }

    /**
     * Scrolls the viewer's own content, clamping to 0 and its maximum on each axis and returning
     * the amount past the edge; a hidden viewer passes the whole delta on.
     */
    private class WebViewInnerScroller implements VerticalScroller, HorizontalScroller {

        @Override
        public int scrollVertically(int delta) {
            if (!isWebViewVisible()) {
                return delta;
            }

            int y = mailMessageViewer.getScrollY() + delta;
            int overScroll = 0;
            if (y > getMaxWebViewScrollY()) {
                overScroll = y - (getMaxWebViewScrollY());
                y = getMaxWebViewScrollY();
            } else if (y < 0) {
                overScroll = y;
                y = 0;
            }
            // Only the clamped difference goes to the viewer's scrollBy; the amount past the edge
            // is also handed to scrollByForGecko.
            int d = y - mailMessageViewer.getScrollY();
            mailMessageViewer.scrollBy(0, d);
            mailMessageViewer.scrollByForGecko(0, overScroll);
            return overScroll;
        }

        @Override
        public int scrollHorizontally(int delta) {
            if (!isWebViewVisible()) {
                return delta;
            }
            int x = mailMessageViewer.getScrollX() + delta;
            int overScroll = 0;
            if (x < 0) {
                overScroll = x;
                x = 0;
            } else if (x > getMaxWebViewScrollX()) {
                overScroll = x - getMaxWebViewScrollX();
                x = getMaxWebViewScrollX();
            }
            int d = x - mailMessageViewer.getScrollX();
            mailMessageViewer.scrollBy(d, 0);
            return overScroll;
        }
    }

    /**
     * Runs a delta through the scrollers in order, each receiving what the previous one returned:
     * header, inner, extension, footer when scrolling down and the reverse when scrolling up.
     * Example: header 200 at 0, viewer able to scroll 500, delta 800: the header takes 200, the
     * viewer 500, and the remaining 100 goes to the extension and then the footer. Only the viewer
     * scrolls horizontally.
     */
    private class MailMessageContainerScroller implements VerticalScroller, HorizontalScroller {
        List verticalScrollers = new ArrayList();
        List horizontalScrollers = new ArrayList();

        public MailMessageContainerScroller() {
            verticalScrollers.add(mHeaderScroller);
            verticalScrollers.add(mWebViewInnerScroller);
            verticalScrollers.add(new WebViewExtendScroller());
            verticalScrollers.add(mFooterScroller);
            horizontalScrollers.add(mWebViewInnerScroller);
        }

        @Override
        public int scrollVertically(int delta) {
            int value = delta;
            if (delta > 0) {
                for (VerticalScroller scroller : (List<VerticalScroller>) verticalScrollers) {
                    value = scroller.scrollVertically(value);
                }
            } else if(delta < 0) {
                for (int i = verticalScrollers.size() - 1 ;i >= 0;i--) {
                    VerticalScroller scroller = (VerticalScroller) verticalScrollers.get(i);
                    value = scroller.scrollVertically(value);
                }
            }
            return value;
        }

        @Override
        public int scrollHorizontally(int delta) {
            int value = delta;
            if (delta > 0) {
                for (HorizontalScroller scroller : (List<HorizontalScroller>) horizontalScrollers) {
                    value = scroller.scrollHorizontally(value);
                }
            } else if(delta < 0) {
                for (int i = horizontalScrollers.size() - 1 ;i >= 0;i--) {
                    HorizontalScroller scroller = (HorizontalScroller) horizontalScrollers.get(i);
                    value = scroller.scrollHorizontally(value);
                }
            }
            return value;
        }
    }

    private class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean enabled = true;

        /**
         * Consumes the up event of a double tap inside the viewer, so it is reported as handled
         * and does not notify the click listener.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return e.getAction() == MotionEvent.ACTION_UP
                    && MailMessageContainer.this.isWebViewContainsPoint(e.getX(), e.getY());
        }

        /**
         * Horizontal velocity counts only for gestures started on the viewer, and vertical
         * velocity is dropped for a horizontal gesture started off it. Velocities are negated
         * because scroll position grows opposite to the finger's motion. Bounds are left open
         * here; positions later applied through scrollTo are clamped by the scroller chain.
         */
        @Override
        public boolean onFling(final MotionEvent originalEvent, final MotionEvent event2, float vx, float vy) {
            final float x = !MailMessageContainer.this.mIsStartGestureOnWebView ? 0 : vx;
            final float y = (mIsNeedScrollChildHorizontally && !mIsStartGestureOnWebView) ? 0 : vy;
            mScroller.fling(getScrollContainerX(), getScrollContainerY(), -Math.round(x), -Math.round(y), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            return true;
        }

        /**
         * Uses the same axis rules as onFling; the detector's distances already point in scroll
         * direction, so they go to scrollBy unchanged.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float dX = !MailMessageContainer.this.mIsStartGestureOnWebView ? 0 : distanceX;
            float dY = (mIsNeedScrollChildHorizontally && !mIsStartGestureOnWebView) ? 0 : distanceY;
            MailMessageContainer.this.scrollBy(Math.round(dX), Math.round(dY));
            return true;
        }
    }

    /**
     * Every scroll change of the viewer is rebalanced through checkVerticalBounds; over-scroll
     * callbacks are ignored.
     */
    private class WebViewScrollListener implements MailMessageViewer.OnScrollChangeListener {
        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            MailMessageContainer.this.checkVerticalBounds();
        }

        @Override
        public void onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        }
    }
}
