/*
 * Switches a mail-list RecyclerView between adapters for the mail list, empty state,
 * waiting-for-IMAP and connection-error states, and animates each switch. When the recycler is
 * laid out, updateState runs transitionState: it draws the recycler into animationImageView, hides
 * the recycler, fades that snapshot out, swaps the adapter, and fades the recycler back in when
 * the fade-out ends. runningAnimator and fadingIn record which phase is running, so a state that
 * arrives mid-animation either restarts the transition or only swaps the adapter. States other
 * than MAIL_LIST use adapters built in applyConfiguration, so it must run before those states are
 * applied. Subclasses supply the empty view, and insertAdditionalView appends extra views to the
 * empty-state ConcatAdapter, replacing earlier ones.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.OneViewExtraScrollAdapter
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.mailbox.FlowViewProvider
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.pull.PreActionListener
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.tutorial.addAnimatorListener
import ru.pelraro.ui.fragments.tutorial.addEndListener
import ru.pelraro.ui.fragments.tutorial.addViewAnimatorListener
import ru.pelraro.uikit.adapter.OneViewAdapter
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.util.log.Log
import ru.pelraro.utils.StringResolver

abstract class BaseEmptyStateDelegate(private val stringResolver: StringResolver,
                                      private val pictureResolver: PictureResolver) : EmptyStateDelegate, PreActionListener {
    /**
     * Builds the views for the empty, IMAP, connection-error and pull states; it is set in
     * applyConfiguration.
     */
    protected lateinit var emptyStateViewProvider: EmptyStateViewProvider
    protected lateinit var screenConfig: ScreenConfiguration
    private var flowViewProvider: FlowViewProvider = StubViewProvider()

    protected abstract fun createEmptyViewProvider(): ViewProvider

    /**
     * The IMAP view is created only when the adapter asks for its view, not when this provider is
     * built.
     */
    private fun createWaitForImapViewProvider(): ViewProvider {
        return ViewProvider.getBy(emptyStateViewProvider::createImapActivationView)
    }

    private fun onRefreshClick() {
        LOG.d("Refresh button clicked")
        emptyStateClickListener.onRefreshClick()
    }

    /**
     * Skipping the assignment when this adapter is already attached stops RecyclerView from
     * tearing down and rebinding its views when nothing has changed.
     */
    private fun setRecyclerAdapter(adapter: RecyclerView.Adapter<*>) {
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        }
    }

    /**
     * Types not listed leave the current adapter in place but are still recorded as the current
     * state. The empty-state listener is notified each time EMPTY is applied, not only the first
     * time.
     */
    private fun applyState(state: MailListStateManager.State) {
        when (state.type) {
            MailListStateManager.State.Type.EMPTY -> {
                showEmptyState()
                emptyStateListener?.onEmptyStateAction()
            }
            MailListStateManager.State.Type.WAIT_FOR_IMAP -> showWaitForImap()
            MailListStateManager.State.Type.MAIL_LIST -> showMailList()
            MailListStateManager.State.Type.CONNECTION_ERROR -> showConnectionError()
            else -> {}
        }
        currentState = state
    }

    private fun showMailList() {
        setRecyclerAdapter(mailListAdapter)
    }

    private fun showWaitForImap() {
        setRecyclerAdapter(waitForImapAdapter)
    }

    /**
     * Holds the appearance animation of the latest additional view, so insertAdditionalView can
     * wait until it is over.
     */
    private var currentAnimator: ObjectAnimator? = null

    /**
     * Returns a provider that creates views exactly as the wrapped one does but runs doOnBind
     * after every setupView, which is where the appearance animation hooks in.
     */
    private fun wrapViewProvider(viewProvider: ViewProvider, doOnBind: (view: View) -> Unit): ViewProvider {
        return object : ViewProvider {
            override fun setupView(view: View) {
                viewProvider.setupView(view)
                doOnBind(view)
            }

            override fun createView(viewGroup: ViewGroup): View {
                return viewProvider.createView(viewGroup)
            }
        }
    }

    /**
     * The view stays invisible for the start delay and then slides up 200 px to its own
     * translation. For example, with translationY 0 it moves from 200 to 0 over 300 ms.
     */
    private fun animateAdditionalViewAppearance(v: View) {
        val y = v.translationY
        v.visibility = View.INVISIBLE
        ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, y + 200, y).apply {
            duration = 300L
            startDelay = CONNECTION_ERROR_WARNING_ANIMATION_DELAY
            interpolator = DecelerateInterpolator()
            addAnimatorListener(onStart = { v.visibility = View.VISIBLE })
            start()
        }.also { currentAnimator = it }
    }

    /**
     * Moves the whole recycler up by its own height over 200 ms. onFinish runs on both end and
     * cancel, so the pending pull action still proceeds if the slide is interrupted.
     */
    private fun animateContentSlideUp(onFinish: () -> Unit) {
        LOG.i("Animating content slide up")
        recyclerView.animate().translationYBy(-recyclerView.height.toFloat())
                .setDuration(200L)
                .addViewAnimatorListener(
                        onStart = { LOG.i("Animating content slide up started") },
                        onEnd = {
                            LOG.i("Animating content slide up finished")
                            onFinish()
                        },
                        onCancel = {
                            LOG.i("Animating content slide up cancelled")
                            onFinish()
                        })
                .setInterpolator(AccelerateInterpolator())
                .start()
    }

    /**
     * Starts fully transparent so the view does not flash before fading in.
     */
    private fun fadeInView(v: View) {
        v.alpha = 0f
        v.animate()
                .alpha(1f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(200L)
                .start()
    }

    /**
     * The refresh button goes through onRefreshClick to emptyStateClickListener. The offset and
     * fade-in wait for layout through applyEmptyViewOffset.
     */
    private fun bindConnectionErrorView(holder: EmptyStateViewProvider.Holder) {
        holder.bind(
                pictureResolver.getConnectionErrorPicture(),
                stringResolver.getString(R.string.cant_load_letters),
                stringResolver.getString(R.string.no_internet_check_settings),
                stringResolver.getString(R.string.refresh),
                ::onRefreshClick
        )
        applyEmptyViewOffset(holder.container)
    }

    /**
     * Requests a new layout, then copies what the recycler currently shows into the image view.
     * Appending is turned off only for the draw, and the previous setting is restored afterwards.
     */
    private fun captureSnapshot() {
        recyclerView.markLayoutPending()
        val appendOnKeep = mailListAdapter.isBaseKeepOnAppending
        mailListAdapter.setKeepOnAppending(false)
        // A zero-sized bitmap cannot be created, so a recycler that has no size yet leaves the
        // image unchanged.
        if (recyclerView.width > 0 && recyclerView.height > 0) {
            val bitmap = recyclerView.drawToBitmap()
            animationImageView.setImageBitmap(bitmap)
        }
        mailListAdapter.setKeepOnAppending(appendOnKeep)
    }

    /**
     * A fresh holder is created and bound each time the adapter creates its view.
     */
    private fun createConnectionErrorViewProvider(): ViewProvider {
        return ViewProvider.getBy { parent ->
            val holder = emptyStateViewProvider.createEmptyStateHolder(parent)
            bindConnectionErrorView(holder)
            holder.container
        }
    }

    /**
     * The one dispatcher is passed for both listener arguments of the pull view.
     */
    private fun createPullViewProvider(pullDispatcher: PullForActionDispatcher): ViewProvider {
        return ViewProvider.getBy { viewGroup ->
            emptyStateViewProvider.createPullToNavigateView(viewGroup, pullDispatcher, pullDispatcher)
        }
    }

    protected lateinit var recyclerView: MailList

    protected lateinit var animationImageView: ImageView

    protected lateinit var mailListAdapter: EndlessRegularAdapter<*>

    protected lateinit var emptyStateAdapter: ConcatAdapter

    protected lateinit var emptyStateClickListener: EmptyStateDelegate.ClickListener

    protected lateinit var connectionErrorAdapter: RecyclerView.Adapter<*>

    protected lateinit var waitForImapAdapter: OneViewAdapter

    /**
     * Last state passed to applyState. It is null until the first update, and updateState compares
     * against it.
     */
    private var currentState: MailListStateManager.State? = null

    /**
     * Animator of the leave or enter phase that started most recently; updateState checks whether
     * it is still running.
     */
    private var runningAnimator: Animator? = null

    /**
     * True during the enter (fade-in) phase and false during the leave (fade-out) phase.
     */
    private var fadingIn = false

    private var emptyStateListener: EmptyStateDelegate.EmptyStateListener? = null


    protected fun setFadingIn(fadingIn: Boolean) {
        this.fadingIn = fadingIn
    }

    protected fun setRunningAnimator(animator: Animator?) {
        runningAnimator = animator
    }

    /**
     * Applies the state as a non-forced update. It returns true when the type differs from the
     * current one, and false when only the screen id is refreshed.
     */
    override fun isStateSupported(state: MailListStateManager.State) = updateState(state, false)

    /**
     * Called by the pull dispatcher before its action, which continues only after the slide ends
     * or is cancelled.
     */
    override fun onPreAction(onFinish: () -> Unit) {
        animateContentSlideUp(onFinish)
    }

    override fun getState(): MailListStateManager.State? {
        return currentState
    }

    /**
     * This method force sets a [emptyStateListener] for this instance.
     *
     * Any [EmptyStateDelegate.EmptyStateListener] objects registered previously will no longer
     * be notified of changes.
     */
    protected fun setEmptyStateListener(emptyStateListener: EmptyStateDelegate.EmptyStateListener?) {
        this.emptyStateListener = emptyStateListener
    }

    fun onGoToInboxClick() {
        LOG.d("Go to Inbox button clicked")
        emptyStateClickListener.onSecondaryClick()
    }

    /**
     * Rebuilds all three state adapters from the new provider. Additional views inserted into the
     * old emptyStateAdapter are not copied into the new one.
     */
    open fun applyConfiguration(animationViewProvider: EmptyStateViewProvider, screenConfig: ScreenConfiguration) {
        this.emptyStateViewProvider = animationViewProvider
        this.screenConfig = screenConfig
        emptyStateAdapter = ConcatAdapter(OneViewAdapter(createEmptyViewProvider()))
        connectionErrorAdapter = OneViewAdapter(createConnectionErrorViewProvider())
        waitForImapAdapter = OneViewAdapter(createWaitForImapViewProvider())
        LOG.d("New config applied")
    }

    /**
     * The first global layout applies the offset, which triggers another layout. On the second
     * layout the listener removes itself and fades the view in, so the view appears only in its
     * offset position.
     */
    protected fun applyEmptyViewOffset(emptyView: View) {
        emptyView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var layoutCount = 0
            override fun onGlobalLayout() {
                ++layoutCount
                if (layoutCount == 1) {
                    OffsetSetter().applyOffset(recyclerView, screenConfig, emptyView)
                } else {
                    emptyView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    fadeInView(emptyView)
                }
            }
        })
    }

    private fun showConnectionError() {
        setRecyclerAdapter(connectionErrorAdapter)
    }

    private fun showEmptyState() {
        setRecyclerAdapter(emptyStateAdapter)
    }

    /**
     * The snapshot has to be taken before applyState swaps the adapter, or it would show the new
     * content. The recycler stays invisible until the leave animation ends, so the new adapter
     * lays out unseen.
     */
    private fun transitionState(previousState: MailListStateManager.State?, newState: MailListStateManager.State) {
        captureSnapshot()
        animationImageView.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        startLeaveAnimation(previousState, newState)
        applyState(newState)
    }

    /**
     * Undoes the hidden or transparent state an interrupted transition can leave on a recycler
     * that is being replaced.
     */
    private fun resetRecyclerView(recycler: RecyclerView) {
        runningAnimator?.cancel()
        recycler.visibility = View.VISIBLE
        recycler.alpha = 1f
        animationImageView.visibility = View.INVISIBLE
    }

    /**
     * Without forceUpdate, a state of the same type is not re-applied. For example, going from
     * MAIL_LIST on screen 1 to MAIL_LIST on screen 2 only stores the new state and returns false,
     * with no animation or adapter change.
     */
    private fun updateState(state: MailListStateManager.State, forceUpdate: Boolean): Boolean {
        val stateType = currentState?.type
        if (stateType == state.type && !forceUpdate) {
            if (currentState?.screenId != state.screenId) {
                currentState = state
            }
            return false
        } else {
            LOG.d("Set state: $state")
            if (!recyclerView.isLaidOut) {
                // View is not ready yet, so just set adapter to recycler without any animation
                applyState(state)
                LOG.d("Recycler is not measured, so just set adapter")
            } else {
                val animator = runningAnimator
                // With no animation running, a full transition starts. A running fade-in is
                // restarted with a new snapshot, while a running fade-out only needs the adapter
                // swapped, because its end handler fades the recycler in anyway.
                if (animator?.isRunning == true) {
                    if (fadingIn) {
                        // If we currently fading in animation (from previous transitioning),
                        // then we should stop this animation, fade out and fade in again with new state
                        LOG.d("Fading in ... Cancel animation, fade out and then fade in")
                        transitionState(currentState, state)
                    } else {
                        // If we currently fading out animation (from previous transitioning),
                        // then just set adapter, when animation will finish (by condition above) will appear
                        LOG.d("Fading out ... Just set adapter, it will appear when fade in")
                        applyState(state)
                    }
                } else {
                    LOG.d("Fade out current state and fade in with another one")
                    transitionState(currentState, state)
                }
            }
            return true
        }
    }

    /**
     * Fades the recycler from 0 to 1 over 200 ms. On start it marks the fade-in phase and
     * registers itself, so updateState sees it as the running animator.
     */
    private fun startEnterAnimation(previousState: MailListStateManager.State?, newState: MailListStateManager.State) {
        val holders = mutableListOf(PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f))
        if (isEmptyToMailList(previousState, newState)) {
            LOG.d("Adding translation animation for mails list")
            // Slides in from ANIMATION_SLIDE_OFFSET px below the recycler's current translation,
            // e.g. from 20 to 0 when the translation is 0.
            holders.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, recyclerView.translationY + ANIMATION_SLIDE_OFFSET, recyclerView.translationY))
        }
        // Animates the recycler itself, unlike the leave animation, which animates the snapshot
        // image.
        val animator = ObjectAnimator.ofPropertyValuesHolder(recyclerView, *holders.toTypedArray()).apply {
            duration = 200L
            interpolator = FastOutSlowInInterpolator()
        }
        animator.addAnimatorListener(onEnd = {
            LOG.d("Enter animation has finished")
        }, onStart = {
            LOG.d("Starting enter animation")
            setFadingIn(true)
            setRunningAnimator(animator)
        }, onCancel = {
            LOG.d("Enter animation has been cancelled")
        }
        )
        animator.start()
    }

    /**
     * The snapshot fades from the recycler's current alpha, so a fade-in interrupted at 0.4
     * continues down from 0.4 instead of jumping back to 1. Going from the mail list to empty on
     * the same screen also animates the snapshot's translation.
     */
    private fun startLeaveAnimation(previousState: MailListStateManager.State?, newState: MailListStateManager.State) {
        val holders = mutableListOf(PropertyValuesHolder.ofFloat(View.ALPHA, recyclerView.alpha, 0f))
        val originalY = animationImageView.y
        if (isMailListToEmpty(previousState, newState)) {
            LOG.d("Adding translation animation for mails list")
            holders.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, originalY + ANIMATION_SLIDE_OFFSET))
        }
        // Cancels the previous leave or enter animator before the new leave animator starts.
        runningAnimator?.cancel()
        val animator = ObjectAnimator.ofPropertyValuesHolder(animationImageView, *holders.toTypedArray()).apply {
            duration = 200L
            interpolator = FastOutLinearInInterpolator()
        }
        // Clears the snapshot and restores its position for the next transition, then shows the
        // recycler and starts the fade-in.
        animator.addAnimatorListener(onEnd = {
            LOG.d("Leave animation has finished")
            animationImageView.visibility = View.INVISIBLE
            animationImageView.setImageBitmap(null)
            if (animationImageView.y != originalY) {
                animationImageView.y = originalY
            }
            recyclerView.visibility = View.VISIBLE
            startEnterAnimation(previousState, newState)
        }, onStart = {
            LOG.d("Starting leave animation")
            setRunningAnimator(animator)
            setFadingIn(false)
        }, onCancel = {
            LOG.d("Leave animation has been cancelled")
        }
        )
        animator.start()
    }

    /**
     * The slide applies only within the same screen id, so switching screens is a plain fade.
     */
    private fun isMailListToEmpty(previousState: MailListStateManager.State?, newState: MailListStateManager.State): Boolean {
        return previousState?.type == MailListStateManager.State.Type.MAIL_LIST &&
                newState.type == MailListStateManager.State.Type.EMPTY &&
                previousState?.screenId == newState.screenId
    }

    /**
     * Same screen-id rule as isMailListToEmpty, for the opposite direction.
     */
    private fun isEmptyToMailList(previousState: MailListStateManager.State?, newState: MailListStateManager.State): Boolean {
        return previousState?.type == MailListStateManager.State.Type.EMPTY &&
                newState.type == MailListStateManager.State.Type.MAIL_LIST &&
                previousState?.screenId == newState.screenId
    }

    /**
     * Setting a dispatcher registers this delegate as its pre-action listener, so a pull first
     * slides the content up. Setting null leaves any earlier dispatcher registered.
     */
    var pullDispatcher: PullForActionDispatcher? = null
        set(value) {
            field = value
            value?.run {
                setPreActionListener(this@BaseEmptyStateDelegate)
            }
        }

    /**
     * Forcing the MAIL_LIST update re-applies that state even when the current state is already
     * MAIL_LIST, so the new recycler gets the mail adapter.
     */
    override fun setupEmptyState(
        recyclerView: MailList,
        wrapper: EndlessRegularAdapter<*>,
        refreshClickListener: EmptyStateDelegate.ClickListener,
        animationImageView: ImageView
    ) {
        LOG.d("New controller setup")
        // A different recycler replaces the old one, so the old one is restored and any running
        // animator is cancelled first.
        if (::recyclerView.isInitialized && this.recyclerView !== recyclerView) {
            // Restore (reset) previous state of recycler view
            resetRecyclerView(this.recyclerView)
        }
        this.recyclerView = recyclerView
        this.animationImageView = animationImageView
        mailListAdapter = wrapper
        emptyStateClickListener = refreshClickListener
        updateState(MailListStateManager.State(MailListStateManager.State.Type.MAIL_LIST), true)
    }

    /**
     * Adapters added by insertAdditionalView. Each new insert removes them, so at most one
     * additional view, plus its extra-scroll adapter, stays in the empty state.
     */
    private val additionalAdapters = mutableSetOf<RecyclerView.Adapter<*>>()

    open fun insertAdditionalView(viewProvider: ViewProvider, withAppearanceAnimation: Boolean, withExtraScroll: Boolean) {
        LOG.d("insertAdditionalView")
        // While an appearance animation has started, the insert is retried from that animation's
        // end listener instead of replacing the view mid-animation.
        val animatorRunning = currentAnimator?.isStarted == true
        if (animatorRunning) {
            LOG.d("Inserting delayed until current animation has finished")
            currentAnimator?.addEndListener {
                currentAnimator = null
                insertAdditionalView(viewProvider, withAppearanceAnimation, withExtraScroll)
            }
            return
        }

        // Collects only the adapters the ConcatAdapter actually removed, and drops just those from
        // the tracking set.
        val removed = additionalAdapters.fold(mutableSetOf<RecyclerView.Adapter<*>>()) { removed, adp ->
            if (emptyStateAdapter.removeAdapter(adp)) removed.add(adp)
            removed
        }
        LOG.d("${removed.size} adapters removed")
        additionalAdapters.removeAll(removed)

        val viewProvider = if (withAppearanceAnimation) {
            wrapViewProvider(viewProvider) {
                animateAdditionalViewAppearance(it)
            }
        } else viewProvider
        val mainAdapter = OneViewAdapter(viewProvider)
        // The extra-scroll pull view is added only when a dispatcher exists, and that dispatcher
        // is given the new adapter as its extra-scroll delegate.
        val extraScrollAdapter = if (withExtraScroll && pullDispatcher != null) {
            val scrollableViewProvider = createPullViewProvider(pullDispatcher!!)
            OneViewExtraScrollAdapter(scrollableViewProvider).also {
                pullDispatcher?.setExtraScrollDelegate(it)
            }
        } else {
            LOG.d("Extra scroll adapter will not be applied")
            null
        }
        // The main view is added before the extra-scroll adapter, so the pull view sits below it.
        additionalAdapters.add(mainAdapter)
        this.emptyStateAdapter.addAdapter(mainAdapter)
        extraScrollAdapter?.let {
            additionalAdapters.add(it)
            this.emptyStateAdapter.addAdapter(it)
        }
    }

    companion object {
        private val LOG = Log.getLog("BaseEmptyStateDelegate")
    }
}

/**
 * Delay in milliseconds before an additional view starts sliding in.
 */
const val CONNECTION_ERROR_WARNING_ANIMATION_DELAY = 200L
/**
 * Distance in pixels for the slide in the enter and leave animations.
 */
const val ANIMATION_SLIDE_OFFSET = 20
