/*
 * Turns a pull on an empty mail list into an action. While the list state is EMPTY, it listens to
 * the RecyclerView's touches and scrolls and to the back drop's slide. Each scroll or slide finds
 * where the extra scroll view sits on screen, feeds a progress between 0 and 1 to the animation
 * delegate, and decides whether the view is pulled far enough. With the sheet also past the
 * expanded threshold, the state is ready. Entering and leaving the ready state each notify the
 * pull state observer once, and lifting the finger while ready runs the action.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable
import ru.pelraro.ui.fragments.mailbox.MailListStateObserver
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Vibration

class PullForActionDispatcherImpl(context: Context, private val viewData: ViewData, private val actionOnPull: Runnable) : RecyclerView.OnScrollListener(), PullForActionDispatcher, RecyclerView.OnItemTouchListener, BackDropStateListener, MailListStateObserver {
    private var recyclerView: RecyclerView? = null
    private var backDropDelegate: BackDropDelegate? = null
    private var pullStateObserver: PullStateObserver? = null
    private var pullAnimationDelegate: PullAnimationDelegate? = null
    private var extraScrollDelegate: ExtraScrollDelegate? = null
    private var preActionListener: PreActionListener? = null
    private var mailListState: MailListStateManager.State? = null
    private var isPulled = false
    private var isSheetExpanded = false
    private var thresholdCrossed = false
    private var thresholdBackCrossed = false
    private var isListening = false
    /**
     * Set once the action runs on release; while true, updatePullProgress sends no progress.
     */
    private var actionExecuted = false
    /**
     * Application context set in init, used only for the vibration when the threshold is crossed.
     */
    private val appContext: Context
    override fun attach(recyclerView: RecyclerView, backDropDelegate: BackDropDelegate) {
    }

    override fun detach() {
        LOG.i("Detach from recycler view and back drop")
        // Listeners are removed before the references are cleared, because stopListening needs
        // them to unregister.
        stopListening()
        recyclerView = null
        backDropDelegate = null
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun onSlide(slideOffset: Float) {
        updatePullProgress(viewData)
        isPulled = isPulledEnough(viewData)
        // Example: a slide offset of 0.65 counts as not expanded, while 0.7 or more counts as
        // expanded.
        isSheetExpanded = slideOffset >= EXPANDED_THRESHOLD
        updateThresholdState()
    }

    override fun onOpened() {
    }

    override fun onClosed() {
    }

    override fun onStateChanged(state: MailListStateManager.State) {
        LOG.i("Mail list state changed: $state")
        mailListState = state
        // Listening runs only while the list is empty; any other state unregisters.
        if (state.type == MailListStateManager.State.Type.EMPTY) {
            startListening()
        } else {
            stopListening()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updatePullProgress(viewData)
        isPulled = isPulledEnough(viewData)
        updateThresholdState()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            LOG.d("Action down, enable extra scroll")
            extraScrollDelegate?.enableExtraScroll()
        } else if (e.action == MotionEvent.ACTION_UP) {
            LOG.d("Action up, disable extra scroll")
            extraScrollDelegate?.disableExtraScroll()
            if (isReadyToAct) {
                LOG.d("Execute action on pulled state")
                executeAction()
                // Keeps progress frozen until updateThresholdState sees the ready state end.
                actionExecuted = true
            }
            // The animation delegate hears of the release on every ACTION_UP, whether or not the
            // state is ready.
            pullAnimationDelegate?.onPullReleased()
        }
        // Returning false leaves the gesture to the RecyclerView; this listener only observes it.
        return false
    }

    private fun updatePullProgress(viewData: ViewData) {
        if (actionExecuted) return
        extraScrollDelegate?.scrollView?.let { scrollView ->
            if (scrollView.height == 0) return
            val location = getLocationY(scrollView)
            if (location <= 0) return

            // Example: root 2000 px, inset 100 and bottom bar 150 give a distance of 1750. A 200
            // px view at y 1650 gives a diff of 100 and progress 0.5, while y 1500 gives 1.25,
            // clamped to 1.
            val diff = getPullDistance(viewData) - location
            // While the view has not risen above the pull line, nothing is sent and the animation
            // keeps its last progress.
            if (diff <= 0) return
            val progress = diff.toFloat() / scrollView.height
            pullAnimationDelegate?.updateProgress(progress.coerceIn(MIN_SHOWING_PROGRESS, MAX_SHOWING_PROGRESS))
        }
    }

    private fun getPullDistance(viewData: ViewData): Int {
        // The root height minus the bottom system inset and the bottom bar gives the screen y that
        // the view must rise above.
        return viewData.rootView.height - getNavigationBarInset(viewData.rootView) - viewData.bottomBarHeight
    }

    private fun executeAction() {
        // With a listener set, the action runs only when the listener calls the callback. Because
        // onPreAction returns Unit, the fallback after ?: runs only when no listener is set.
        preActionListener?.onPreAction { actionOnPull.run() } ?: actionOnPull.run()
    }

    private fun getNavigationBarInset(view: View): Int {
        return view.rootWindowInsets.systemWindowInsetBottom
    }

    private fun getLocationY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Index 1 of the array from getLocationOnScreen holds the y coordinate.
        return location[1]
    }

    private fun isPulledEnough(viewData: ViewData): Boolean {
        val extraScrollView = extraScrollDelegate?.scrollView
        if (extraScrollView == null) {
            LOG.d("Extra scroll view is null")
            return false
        }

        val pullDistance = getPullDistance(viewData)
        val location = getLocationY(extraScrollView)
        // Example: a distance of 1750 and a 200 px view need 0 < y <= 1750 - 140 = 1610, so the
        // view must rise past the line by 70% of its height.
        return location > 0 && location <= pullDistance - extraScrollView.height * THRESHOLD_PERCENT
    }

    private val isReadyToAct: Boolean
        get() = isPulled && isSheetExpanded

    private fun updateThresholdState() {
        // Leaving the ready state clears actionExecuted, so progress updates and a new action can
        // resume.
        if (!isReadyToAct) actionExecuted = false
        // The flags make each notification fire once per transition. The first update that is not
        // ready also fires a back-cross, because thresholdBackCrossed starts false.
        if (isReadyToAct) {
            thresholdBackCrossed = false
            if (!thresholdCrossed) {
                LOG.d("Threshold crossed")
                Vibration.vibrate(appContext, 50, 50)
                pullStateObserver?.onThresholdCrossed()
                thresholdCrossed = true
            }
        } else {
            thresholdCrossed = false
            if (actionExecuted) return
            if (thresholdBackCrossed) return
            LOG.d("Threshold back-crossed")
            pullStateObserver?.onThresholdBackCrossed()
            thresholdBackCrossed = true
        }
    }

    private fun startListening() {
        // Needs both references set, and the isListening flag guards against registering twice.
        if (!isListening && recyclerView != null && backDropDelegate != null) {
            LOG.d("startScrollListening")
            isListening = true
            recyclerView?.addOnItemTouchListener(this)
            recyclerView?.addOnScrollListener(this)
            backDropDelegate?.addStateListener(this)
        }
    }

    private fun stopListening() {
        if (isListening) {
            LOG.d("stopScrollListening")
            backDropDelegate?.removeStateListener(this)
            recyclerView?.removeOnScrollListener(this)
            recyclerView?.removeOnItemTouchListener(this)
            isListening = false
        }
    }

    override fun observeMailListState(observable: MailListStateObservable) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun addPullStateObserver(observer: PullStateObserver) {
        LOG.i("Register pull state observer")
        // Only one observer is kept; a later call replaces the earlier one.
        pullStateObserver = observer
    }

    override fun setAnimationDelegate(animationDelegate: PullAnimationDelegate) {
        LOG.i("Inject animation delegate")
        pullAnimationDelegate = animationDelegate
    }

    override fun setExtraScrollDelegate(delegate: ExtraScrollDelegate) {
        LOG.i("Inject extra scroll delegate")
        extraScrollDelegate = delegate
    }

    override fun setPreActionListener(listener: PreActionListener) {
        preActionListener = listener
    }

    companion object {
        private val LOG = Log.getLog("PullForActionDispatcherImpl")
        private const val MAX_SHOWING_PROGRESS = 1f
        private const val MIN_SHOWING_PROGRESS = 0f
        /**
         * Fraction of the extra scroll view's height that it must pass beyond the pull line.
         */
        private const val THRESHOLD_PERCENT = 0.7
        /**
         * Lowest back drop slide offset that counts as expanded.
         */
        private const val EXPANDED_THRESHOLD = 0.7
    }

    init {
        appContext = context.applicationContext
    }
}
