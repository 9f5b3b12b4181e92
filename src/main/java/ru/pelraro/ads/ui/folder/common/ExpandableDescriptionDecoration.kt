/*
 * Adds a collapsible description to a folder banner laid out in a ConstraintLayout ad container,
 * with an expand toggle and height, margin and fade animations. `apply` waits for the
 * description's next pre-draw, measures how many lines the title and description need, and then
 * either calls `applyDecoration` (collapsed look, toggle shown) or `restoreRegularState`. A toggle
 * click runs `expandDescription` and, if a timeout is configured, starts a main-thread coroutine
 * that later calls `collapseDescription`. `state` guards against repeated expand or collapse
 * calls, and `reset` returns the views to their undecorated layout. The disclaimer callbacks set
 * `attached`, which decides whether a finished collapse shows the toggle at once or leaves it for
 * `onDisclaimerHidden`.
 */
package ru.pelraro.ads.ui.folder.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdConfiguration.ExpandableDescription.Mode
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.ads.ui.folder.holders.DisclaimerDelegate
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.util.log.Logger

/**
 * `holder` supplies the title, description, close icon and ad container views.
 * `onExpandClickListener` runs only when an expansion actually starts, not when the description is
 * already expanded.
 */
internal class ExpandableDescriptionDecoration(
    itemView: View,
    private val holder: BaseBannerHolder,
    adConfig: AdConfiguration,
    private val onExpandClickListener: () -> Unit
): DisclaimerDelegate.DisclaimerListener {

    companion object {

        /**
         * Duration in milliseconds, shared by every height, margin and fade animation here.
         */
        private const val ANIMATION_DURATION = 300L
    }

    /**
     * DEFAULT means no decoration is applied. COLLAPSED is set by `applyDecoration` or at the end
     * of the collapse animation. EXPANDED is set as soon as `expandDescription` starts its
     * animations, so a second collapse call made during the collapse animation is not blocked.
     */
    private enum class State {
        DEFAULT, COLLAPSED, EXPANDED
    }

    /**
     * Layout values that differ between the two modes. Margins are in pixels, and `constraintSide`
     * is the side of `adContainerView` that the description's END is attached to.
     */
    interface ModeParams {
        val accentColor: Int
        val bottomMargin: Int
        val startMargin: Int
        val topMargin: Int
        val endMargin: Int
        val linesCount: Int
        val constraintSide: Int
        val horizontalBias: Float
        val anchorView: View
        val isHideDescriptionEnabled: Boolean
        val adContainerView: View

        /**
         * While collapsed, the description is hidden (zero lines, `isHideDescriptionEnabled`), the
         * toggle sits below the title, and the description's end is tied to the container's end.
         */
        class NoLineParams(
            context: Context,
            adContainer: View,
            private val title: View,
        ): ModeParams {
            /**
             * A theme attribute id, not a color; it is resolved through MaterialColors in
             * `toggleColor`.
             */
            override val accentColor: Int = ru.pelraro.design_system_attributes.R.attr.vkuiColorIconPrimary
            override val linesCount: Int = 0
            override val horizontalBias = 0f
            override val startMargin: Int = 10.dpToPx(context)
            override val endMargin: Int = 8.dpToPx(context)
            override val topMargin: Int = 4.dpToPx(context)
            override val bottomMargin: Int = 12.dpToPx(context)
            override val isHideDescriptionEnabled: Boolean = true
            override val constraintSide: Int = ConstraintSet.END
            override val adContainerView: View = adContainer
            override val anchorView: View
                get() = title
        }

        /**
         * While collapsed, the description keeps one line with its end tied to the toggle's start.
         * The toggle sits below the close icon and is pushed to the end by a bias of 1.
         */
        class OneLineParams(
            context: Context,
            toggle: View,
            private val closeIcon: View
        ): ModeParams {
            override val accentColor: Int = ru.pelraro.design_system_attributes.R.attr.vkuiColorIconSecondaryAlpha
            override val linesCount: Int = 1
            override val horizontalBias = 1f
            override val startMargin: Int = 4.dpToPx(context)
            override val endMargin: Int = 0
            override val topMargin: Int = 0
            override val bottomMargin: Int = 8.dpToPx(context)
            override val isHideDescriptionEnabled: Boolean = false
            override val constraintSide = ConstraintSet.START
            override val adContainerView: View = toggle
            override val anchorView: View
                get() = closeIcon
        }
    }

    /**
     * Stays null until the first `apply`, so calls made before then log nothing.
     */
    private var logger: Logger? = null
    /**
     * Pending auto-collapse coroutine. It is cancelled by a new `apply`, by `reset` and by each
     * toggle click before a new one starts.
     */
    private var job: Job? = null
    /**
     * True between `onDisclaimerShown` and `onDisclaimerHidden`; `reset` also clears it.
     */
    private var attached = false
    /**
     * Set when a collapse finishes while the disclaimer is shown, so that `onDisclaimerHidden`
     * brings the toggle back.
     */
    private var toggleHidden = false
    /**
     * Holds only the description's collapse animator, so that `cancelAnimations` can stop it.
     */
    private var heightAnimator: ValueAnimator? = null
    private var state: State = State.DEFAULT

    private val context = itemView.context

    private val expandToggle by lazy { itemView.findViewById<ImageView>(R.id.ad_expand) }

    private val designConfig = adConfig.designConfig
    private val expandableDescription: AdConfiguration.ExpandableDescription = designConfig.expandableDescription
    private val mode: Mode = expandableDescription.mode

    /**
     * Any mode other than NO_LINE gets `OneLineParams`, including DISABLED, which `applicable`
     * rejects anyway.
     */
    private val modeParams by lazy {
        if (mode == Mode.NO_LINE) {
            ModeParams.NoLineParams(context, adContainer, titleView)
        } else {
            ModeParams.OneLineParams(context, expandToggle, holder.close)
        }
    }

    /**
     * The banner height from resources, truncated to whole pixels. It is the target whenever the
     * container is collapsed.
     */
    private val containerCollapsedHeight by lazy {
        context.resources.getDimension(R.dimen.ad_banner_height).toInt()
    }

    private val toggleColor by lazy { MaterialColors.getColor(itemView, modeParams.accentColor) }
    /**
     * These casts throw if the holder's views are not of these types.
     */
    private val descriptionView by lazy { holder.description as EllipsizedTextView }
    private val titleView by lazy { holder.title as EllipsizedTextView }
    private val adContainer by lazy {holder.adContainer as ConstraintLayout }
    /**
     * Read once, on first use. One line height is the collapsed description height, and line
     * height times line count is the expanded height.
     */
    private val descriptionLineHeight by lazy { descriptionView.lineHeight }

    private val foldingSupported = SystemUtils.isTablet(context, adConfig.isFoldingDevicesSupportEnabled)

    /**
     * Computed once and cached, so a later orientation change does not change the result. Tablet
     * support with landscape gives true, no tablet support with portrait gives true, and every
     * other combination gives false.
     */
    private val applicable: Boolean by lazy {
        if (mode == Mode.DISABLED || designConfig.bannersSize != 110) {
            // Expandable description is only used for banners of size 110
            false
        } else {
            // To be applicable:
            // For tablet mode, orientation should be landscape
            // Otherwise (mobile), portrait only
            if (foldingSupported && !SystemUtils.isPortrait(context)) {
                true
            } else {
                !foldingSupported && SystemUtils.isPortrait(context)
            }
        }
    }

    private fun animateBottomMargin(view: View, targetMargin: Int) {
        // The animation starts from the current bottom margin, or from 0 when the layout params
        // carry no margins.
        val marginValues = intArrayOf((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0, targetMargin)
        ValueAnimator.ofInt(*marginValues).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { updateBottomMargin(this, view, it) }
        }.start()
    }

    private fun updateBottomMargin(animator: ValueAnimator, view: View, animation: ValueAnimator) {
        // Reassigning the layout params on every frame makes the parent lay the view out again.
        val margin = animator.animatedValue as Int
        (view.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.bottomMargin = margin
            view.layoutParams = it
        }
    }

    /**
     * Starts from the last measured height, so a view that has never been measured animates up
     * from 0. `doOnComplete` runs from `onAnimationEnd`.
     */
    private fun animateHeightChange(view: View, targetHeight: Int, doOnComplete: (() -> Unit)? = null): ValueAnimator {

        val animator = ValueAnimator.ofInt(view.measuredHeight, targetHeight)
        with(animator) {
            duration = ANIMATION_DURATION
            addUpdateListener { updateHeight(this, view, it) }

            if (doOnComplete != null) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        doOnComplete()
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                })
            }

            start()
        }

        return animator
    }

    private fun updateHeight(animator: ValueAnimator, view: View, animation: ValueAnimator) {
        val height = animator.animatedValue as Int
        view.layoutParams.let {
            it.height = height
            view.layoutParams = it
        }
    }

    /**
     * Fades the view out, then makes it INVISIBLE so it keeps its space in the layout. The
     * listener stays on the view's animator until it is replaced, which is why `animateShow` sets
     * a null listener.
     */
    private fun animateHide(
        view: View
    ) = view.animate()
        .alpha(0f)
        .setDuration(ANIMATION_DURATION)
        .setInterpolator(DecelerateInterpolator())
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.INVISIBLE
            }
        })

    private fun animateShow(
        view: View
    ): ViewPropertyAnimator {
        // Stops any running fade, then starts fully transparent but visible, so the fade-in always
        // runs over the full range.
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        return view.animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)
            .setListener(null)
    }

    /**
     * Only the description's collapse animator and the two fades are stopped here. Container
     * height and margin animators are not stored and keep running.
     */
    private fun cancelAnimations() {
        heightAnimator?.cancel()
        heightAnimator = null
        descriptionView.animate().cancel()
        expandToggle.animate().cancel()
    }

    /**
     * Clones the container's current constraints and changes only the description's END, so all
     * other constraints stay as they are. Both views must have ids and sit inside `adContainer`.
     */
    private fun connectToSide(view: View, viewSide: Int) {
        ConstraintSet().apply {
            clone(adContainer)
            connect(descriptionView.id, ConstraintSet.END, view.id, viewSide, 0)
        }.applyTo(adContainer)
    }

    /**
     * Same clone-and-apply approach, moving only the toggle's TOP to the given view's bottom.
     */
    private fun connectToggleBelow(view: View) {
        ConstraintSet().apply {
            clone(adContainer)
            connect(expandToggle.id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM, 0)
        }.applyTo(adContainer)
    }

    /**
     * First shrinks the description to one line height. When that ends, the description goes back
     * to WRAP_CONTENT with the mode's line count. At the same time the container shrinks to the
     * banner height and the bottom margin moves to 24dp.
     */
    private fun collapseDescription(ad: BannersAdapter.FolderBannerModel) {
        logger?.d("Collapse description. State = $state")
        if (state == State.COLLAPSED) {
            logger?.i("Already collapsed, return (banner '${ad.title}')")
            return
        }
        descriptionView.resetMaxLines()

        heightAnimator = animateHeightChange(descriptionView, descriptionLineHeight) {
            logger?.d("Do on collapse description animation (banner '${ad.title}'). Current state $state")
            heightAnimator = null

            // In NO_LINE mode the single remaining line then fades out completely.
            if (modeParams.isHideDescriptionEnabled) {
                animateHide(descriptionView)
            }
            // Re-attaches the description end to the mode's view; in one-line mode that is the
            // toggle's start.
            connectToSide(modeParams.adContainerView, modeParams.constraintSide)

            descriptionView.layoutParams.also {
                it.height = WRAP_CONTENT
                descriptionView.ellipsize = TextUtils.TruncateAt.END
                descriptionView.layoutParams = it
            }
            descriptionView.setLines(modeParams.linesCount)
            // While the disclaimer is shown the toggle stays hidden, and the flag lets
            // `onDisclaimerHidden` restore it later.
            if (attached) {
                toggleHidden = true
            } else {
                animateShow(expandToggle)
            }
            logger?.d("Do on collapse description animation completed (banner '${ad.title}'). Current state $state")
            state = State.COLLAPSED
        }

        animateHeightChange(adContainer, containerCollapsedHeight)
        animateBottomMargin(descriptionView, 24.dpToPx(context))
        logger?.d("Collapse description finished (animations may be pending) (banner '${ad.title}'). Current state $state")
    }

    /**
     * Cancels pending animations and lets the container wrap its content, so it grows with the
     * description. It then hides the toggle and animates the description to the measured height.
     * For example, a line height of 40px and 4 measured lines give a 160px target.
     */
    private fun expandDescription(ad: BannersAdapter.FolderBannerModel) {
        logger?.d("Expand description for banner '${ad.title}'. Current state = $state")
        if (state == State.EXPANDED) {
            logger?.i("Already expanded, return (banner '${ad.title}')")
            return
        }

        cancelAnimations()

        // The container's parent must be a FrameLayout, otherwise this cast fails.
        adContainer.updateLayoutParams<FrameLayout.LayoutParams> {
            height = WRAP_CONTENT
        }

        animateHide(expandToggle)
        if (modeParams.isHideDescriptionEnabled) {
            animateShow(descriptionView)
        }

        // The value returned by `ellipsize` is used as the line count for both `setLines` and the
        // target height.
        val linesCount = descriptionView.ellipsize(ad.description, expandableDescription.maxExpandedLines)
        val expandedHeight = descriptionLineHeight * linesCount
        logger?.d("Description expanded height $expandedHeight")

        val expandedDescription = descriptionView
        expandedDescription.setLines(linesCount)
        animateHeightChange(expandedDescription, expandedHeight)
        animateBottomMargin(descriptionView, modeParams.bottomMargin)

        // Runs after the animations have started and before `state` becomes EXPANDED.
        onExpandClickListener.invoke()

        state = State.EXPANDED
        logger?.d("Expand description finished for banner '${ad.title}'. Current state = $state")
    }

    /**
     * Undoes the decoration: single-line title, description end back to the container end, two
     * visible description lines, container back to the banner height, and toggle GONE. `ad` is
     * used only for logging, which is why `reset` can pass null.
     */
    private fun restoreRegularState(ad: BannersAdapter.FolderBannerModel?, withAnimations: Boolean) {
        logger?.d("Restore regular state (banner '${ad?.title}'). Current state = $state")
        cancelAnimations()

        if (titleView.maxLines != 1) {
            titleView.setMaxLines(1)
            titleView.setSingleLine(true)
        }

        connectToSide(adContainer, ConstraintSet.END)
        val action: () -> Unit = {
            logger?.d("Restore description state in post (banner '${ad?.title}'). Current state = $state")
            descriptionView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = WRAP_CONTENT
                bottomMargin = 0
                topMargin = 0
                marginEnd = 8.dpToPx(context)
            }
        }

        // With animations the margin reset is posted to run later on the main thread, instead of
        // immediately.
        if (withAnimations) {
            descriptionView.post(action)
        } else {
            action.invoke()
        }

        descriptionView.resetMaxLines()

        descriptionView.setLines(2)
        descriptionView.visibility = View.VISIBLE  // earlier it is set to invisible
        descriptionView.alpha = 1f

        // `measuredHeight` comes from the last layout pass, so the container only shrinks when it
        // was last laid out taller than the banner height.
        if (adContainer.measuredHeight > containerCollapsedHeight) {
            if (withAnimations) {
                animateHeightChange(adContainer, containerCollapsedHeight)
            } else {
                adContainer.layoutParams = adContainer.layoutParams.also {
                    it.height = containerCollapsedHeight
                }
            }
        }

        expandToggle.visibility = View.GONE

        toggleHidden = false

        logger?.d("Restore regular state completed (banner '${ad?.title}').")
        state = State.DEFAULT
    }

    /**
     * `titleLinesAmount` decides the bottom margin. Sets the description to its collapsed lines,
     * gives the title up to `maxTitleLines`, then places, tints and shows the toggle and sets
     * COLLAPSED without any animation.
     */
    private fun applyDecoration(titleLinesAmount: Int, ad: BannersAdapter.FolderBannerModel) {
        logger?.apply {
            d("Apply expandable description decoration for banner '${ad.title}'. Current state = $state")
        }

        descriptionView.apply {
            setEllipsizeMaxLines(expandableDescription.maxExpandedLines)
            setLines(modeParams.linesCount)

            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = modeParams.topMargin
            // The 24dp bottom margin is set only for a one-line title; otherwise the margin keeps
            // its previous value.
            if (titleLinesAmount == 1) {
                params.bottomMargin = 24.dpToPx(context)
            }
            params.marginEnd = modeParams.endMargin

            //restoring initial
            params.height = WRAP_CONTENT
            layoutParams = params
            // In NO_LINE mode the description starts hidden; `expandDescription` fades it in.
            if (modeParams.isHideDescriptionEnabled) {
                visibility = View.INVISIBLE
            }
        }

        if (titleView.maxLines != expandableDescription.maxTitleLines) {
            titleView.setSingleLine(false)
            titleView.setMaxLines(expandableDescription.maxTitleLines)
        }

        // Stops a stale fade so it does not run against the visibility set below.
        expandToggle.animate().cancel()

        expandToggle.layoutParams = expandToggle.layoutParams.let { params ->
            (params as ConstraintLayout.LayoutParams).also {
                it.horizontalBias = modeParams.horizontalBias
                it.marginStart = modeParams.startMargin
            }
        }

        connectToggleBelow(modeParams.anchorView)

        DrawableCompat.setTint(DrawableCompat.wrap(expandToggle.drawable), toggleColor)
        connectToSide(modeParams.adContainerView, modeParams.constraintSide)
        // Each `apply` replaces the listener with one bound to the current ad. A click while
        // already expanded does nothing in `expandDescription` but still restarts the
        // auto-collapse timer.
        expandToggle.setOnClickListener {
            expandDescription(ad)
            // The timeout is in milliseconds and is passed to `delay`; a value of zero or less
            // disables auto-collapse.
            if (designConfig.expandableDescription.collapseTimeout > 0) {
                job?.cancel()
                job = CoroutineScope(Dispatchers.Main).launch {
                    delay(designConfig.expandableDescription.collapseTimeout)
                    collapseDescription(ad)
                }
            }
        }

        expandToggle.alpha = 1f
        expandToggle.visibility = View.VISIBLE
        state = State.COLLAPSED

        logger?.d("Expandable description decoration applied for banner '${ad.title}'. Current state = $state")
    }

    /**
     * The actual work runs on the description's next pre-draw, when its width is known. The
     * decoration applies when description lines plus title lines minus one reach
     * `minLinesToEnable`. For example, 3 description lines, 2 title lines and a minimum of 4 give
     * 3+2-1=4, so it applies.
     */
    fun apply(ad: BannersAdapter.FolderBannerModel, logger: Logger) {
        this.logger = logger
        logger.d("Apply expandable description decoration for banner '${ad.title}\n${ad.description}'. Current state $state")

        job?.cancel()

        // OneShotPreDrawListener removes itself after its first call, so every `apply` measures
        // exactly once.
        OneShotPreDrawListener.add(descriptionView) {
            logger.d("Invoke description on layout callback for banner '${ad.title}'. Current state $state")
            val descriptionLinesAmount = descriptionView.ellipsize(ad.description, expandableDescription.maxExpandedLines)
            val lowerTitleLines = titleView.ellipsize(ad.title, expandableDescription.maxTitleLines)

            logger.d("Description measured lines amount is $descriptionLinesAmount for banner '${ad.title}; title - $lowerTitleLines'")

            // The decoration is applied only when description and title together take enough lines
            if (descriptionLinesAmount + lowerTitleLines - 1 >= expandableDescription.minLinesToEnable) {
                applyDecoration(lowerTitleLines, ad)
            } else {
                restoreRegularState(ad, true)
            }
        }
    }

    /**
     * Reads the cached value from `applicable`.
     */
    val isApplicable: Boolean
        get() = applicable

    /**
     * Does nothing when already DEFAULT. Otherwise it restores the layout without animations, but
     * only for an applicable banner, and sets DEFAULT in both cases.
     */
    fun reset() {
        if (state == State.DEFAULT) {
            logger?.i("Reset state won't be done: already reset")
            return
        }
        if (isApplicable) {
            logger?.d("Reset expandable description state. Current state = $state")
            job?.cancel()
            restoreRegularState(null, false)
            attached = false
        }
        state = State.DEFAULT
        logger?.i("Default state set")
    }

    //region interface implementation

    override fun onDisclaimerShown() {
        // From here until the disclaimer is hidden, a finished collapse leaves the toggle hidden.
        attached = true
    }

    /**
     * Brings back a toggle hidden by a collapse instantly, without a fade.
     */
    override fun onDisclaimerHidden() {
        attached = false
        if (toggleHidden) {
            with(expandToggle) {
                visibility = View.VISIBLE
                alpha = 1f

                toggleHidden = false
            }
        }
    }

    //endregion interface implementation

}
