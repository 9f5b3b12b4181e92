/*
 * Builds a floating action menu with a main button plus forward and reply items, laid over a fast
 * reply view inside one inflated RelativeLayout. onCreateView inflates the layout and wires the
 * menu. The menu's expand and collapse callbacks fade the reply menu and fast reply views, switch
 * the menu state object, update accessibility roles and toggle a back-press callback.
 * invalidateMenu recomputes item visibility, main-button state, clickability and alpha from flags
 * that the setters only store. A lazily built toolbar action slides the menu; hideActionItems
 * registers it and onStop removes it.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.getbase.floatingactionbutton.FloatActionMenuItem
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.my.mail.R

import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.tutorial.addEndListener
import ru.pelraro.ui.fragments.tutorial.addStartListener
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.uikit.utils.TypeFaceUtil
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.uikit.view.Fonts
import ru.pelraro.util.log.Log

/**
 * Registers itself in setupMenuViews as the menu's update listener, so expand and collapse start,
 * end and change events arrive at the overrides below.
 */
open class ReplyMenuFragment : FastReplyMenuFragment(), FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    /**
     * Контейнер всего меню и fast reply
     */
    var menuRoot: RelativeLayout? = null
        private set

    /**
     * Меню
     */
    var floatingMenu: FloatingActionsMenu? = null
        private set

    /**
     * Кнопка forward
     */
    var forwardItem: FloatActionMenuItem? = null
        private set

    /**
     * Кнопка reply
     */
    var replyItem: FloatActionMenuItem? = null
        private set

    /**
     * Основная кнопка меню
     */
    var mainButton: MainActionButton? = null
        private set
    /**
     * Built on demand by orCreateMenuAction and reset to null in onStop, so the next access
     * creates a fresh instance.
     */
    private var menuAction: FloatingMenuAction? = null
    private val accessibilityDelegate: ReplyMenuAccessibilityDelegate = ReplyMenuAccessibilityDelegate()
    private val fadeAnimation: FadeAnimation = FadeAnimation()
    /**
     * These four flags start true and are read only by invalidateMenu, so changing them has no
     * visible effect until that runs.
     */
    private var mailViewMode: Boolean = true
    private var forwardEnabled: Boolean = true
    private var replyEnabled: Boolean = true
    private var actionsEnabled: Boolean = true

    /**
     * Subclasses override this. When true, the main button takes the create-note state, the reply
     * item stays visible in mail view, and the main button stays fully opaque.
     */
    open val isCreateNoteMode: Boolean
        get() = false

    protected open val hasReplyAllAction: Boolean
        get() = true

    /**
     * Reads resources on first access, so it needs the fragment attached; later calls return the
     * cached action until onStop clears it.
     */
    private val orCreateMenuAction: FloatingMenuAction?
        get() {
            if (menuAction == null) {
                val resources = resources
                menuAction = FloatingMenuAction(resources)
            }
            return menuAction
        }
    private val replyMenuView: View
        get() = replyMenuInterface.getReplyMenuView()

    // Disabled actions are drawn semi-transparent
    private val alphaFor: (Boolean) -> Float = { enable ->
        if (enable) 1.0f else 0.48f
    }

    /**
     * Only records the flag; invalidateMenu turns it into clickability, the enabled state and a
     * forced collapse.
     */
    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        actionsEnabled = enable
    }

    /**
     * Only the main button is shown or hidden here; the menu items follow the menu itself.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)

        mainButton?.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun closeMenu() {
        super.closeMenu()
        floatingMenu?.collapse()
    }

    /**
     * After the expand animation, with accessibility on, the main button gets a button role, fast
     * reply is hidden from accessibility, and the back callback is enabled so Back collapses the
     * menu.
     */
    override fun onMenuExpandEnded() {
        log.d("onMenuExpandEnded()")
        invalidateMenu()
        log.d("onMenuExpandEnded() mForwardActionButton.getAlpha() = ${forwardItem!!.button.alpha}")
        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            accessibilityDelegate.setButtonRoleAndTitle(mainButton)
            menuRoot?.findViewById<View>(R.id.fast_reply)?.let { accessibilityDelegate.setViewEnabledForAccessibility(it, false) }
            if (requireActivity() is BaseReplyMenuFragment.AccessibilityVisibilityInterface) {
                accessibilityVisibilityInterface.showReplyMenu()
            }
            backPressedCallback.isEnabled = true
        }
    }

    /**
     * On collapse the action of the current main button state (its tag) is reported.
     */
    override fun onMenuExpandChanged(isExpanded: Boolean) {
        // Only a collapse reports; the action string is the tag of whatever state the main button
        // holds at that moment.
        if (!isExpanded) {
            mainButton?.let {
                getString(it.currentState.tagRes).let {
                    this.replyMenuInterface.onMenuAction(it)
                }
            }
        }
    }

    /**
     * Mirrors onMenuExpandEnded: the menu role is restored, fast reply is re-exposed to
     * accessibility, and Back is no longer intercepted.
     */
    override fun onMenuCollapseEnded() {
        log.d("onMenuCollapseEnded()")
        invalidateMenu()
        log.d("onMenuCollapseEnded() mForwardActionButton.getAlpha() = ${forwardItem!!.button.alpha}")
        if (AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
            accessibilityDelegate.setMenuRoleAndTitle(mainButton)
            menuRoot?.findViewById<View>(R.id.fast_reply)?.apply { this@ReplyMenuFragment.accessibilityDelegate.setViewEnabledForAccessibility(this, true) }
            if (requireActivity() is BaseReplyMenuFragment.AccessibilityVisibilityInterface) {
                accessibilityVisibilityInterface.hideReplyMenu()
            }
            backPressedCallback.isEnabled = false
        }
    }

    /**
     * Does nothing before setupMenuViews has found floatingMenu.
     */
    override fun attachSubscribedView(view: View) {
        floatingMenu?.apply { this.setSubscribedView(view) }
    }

    /**
     * Needs menuRoot already inflated. Forward is added before reply, which sets their order in
     * the menu. Turning off save keeps the menu from restoring its own expanded state, so the
     * state objects and flags here stay in charge.
     */
    private fun setupMenuViews() {
        mainButton = MainActionButton(requireActivity()).also {
            accessibilityDelegate.setMenuRoleAndTitle(it)
        }
        replyItem = FloatActionMenuItem(ReplyActionButton(requireActivity()))
        forwardItem = FloatActionMenuItem(ForwardActionButton(requireActivity()))
        floatingMenu = menuRoot!!.findViewById<FloatingActionsMenu>(R.id.floating_menu)
        floatingMenu?.apply {
            this.setOnFloatingActionsMenuUpdateListener(this@ReplyMenuFragment)
            this.setMainButton(this@ReplyMenuFragment.mainButton)
            this.addMenuItem(forwardItem)
            this.addMenuItem(replyItem)
            this.isSaveEnabled = false
        }
        applyFont(mainButton!!, Fonts.FONT_ROBOTO_MEDIUM)
        applyFont(forwardItem!!.button, Fonts.FONT_ROBOTO_MEDIUM)
        applyFont(replyItem!!.button, Fonts.FONT_ROBOTO_MEDIUM)
    }

    /**
     * The label TextView is kept in the button's fab_label tag; if that tag is missing or not a
     * TextView, the font is left alone.
     */
    private fun applyFont(button: FloatingActionButton, font: Fonts) {
        val textView = button.getTag(R.id.fab_label) as? TextView
        textView?.run {
            typeface = TypeFaceUtil.getTypeface(requireActivity(), "fonts/" + FontTextView.getFontFileName(font))
        }
    }

    /**
     * The visibility and state block is skipped while the fragment is detached or the menu is
     * animating. The alpha block runs whenever floatingMenu exists. Example: with
     * hasReplyAllAction false and isCreateNoteMode false, the reply item becomes GONE even in mail
     * view.
     */
    override fun invalidateMenu() {
        super.invalidateMenu()
        if (isAdded && floatingMenu?.isAnimating() == false) {
            log.d("updateActions() hasReplyAllAction() = $hasReplyAllAction")
            replyItem?.button?.also {
                it.visibility = if ((hasReplyAllAction || isCreateNoteMode) && mailViewMode) View.VISIBLE else View.GONE
            }
            mainButton?.let {
                it.refreshState()
                // Collapse happens before the button is made unclickable, so a disabled menu is
                // not left in the state floatingMenu.isExpanded() reports.
                if (actionsEnabled == false && floatingMenu!!.isExpanded()) {
                    log.d("updateActions() getFloatingMenu().collapse()")
                    floatingMenu!!.collapse()
                }
                // Clickability is applied after the collapse check, together with the enabled
                // state.
                it.setClickableLazy(actionsEnabled)
                it.isEnabled = actionsEnabled
            }
        }

        if (floatingMenu != null) {
            // Example: forwardEnabled true and replyEnabled false give forward 1.0 and reply 0.48.
            forwardItem?.setAlpha(
                alphaFor(
                    forwardEnabled
                )
            )
            replyItem?.setAlpha(
                alphaFor(
                    replyEnabled
                )
            )
            mainButton?.apply {
                // && binds tighter than ||, so create-note mode forces 1.0. Otherwise, either flag
                // being false drops the main button to 0.48.
                alpha = alphaFor(replyEnabled && forwardEnabled || isCreateNoteMode)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is created disabled, so Back reaches other handlers until an expand
        // finishes with accessibility on.
        accessibilityDelegate.addBackCallback(this, backPressedCallback)
    }

    override fun setForwardReplyEnabled(forwardEnable: Boolean, replyEnable: Boolean) {
        forwardEnabled = forwardEnable
        replyEnabled = replyEnable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the inflater ignores the root's layout params and
        // container goes unused.
        menuRoot = inflater.inflate(
            R.layout.reply_menu_fragment,
            null
        ) as RelativeLayout
        // Must run after inflation, since it looks up floating_menu inside menuRoot.
        setupMenuViews()
        // A collapsed state object is built around this fragment and not kept. onMenuExpandStarted
        // and onMenuCollapseStarted switch states the same way.
        CollapsedMenuState(this)
        return menuRoot
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the menu first, then registers the toolbar action through hideActionItems.
        invalidateMenu()
        hideActionItems()
    }

    override fun onStop() {
        super.onStop()
        // If no action exists yet, one is created only to be removed; clearing it makes the next
        // hideActionItems register a new instance.
        orCreateMenuAction?.run {
            (activity as ToolbarAnimatorFactory).toolBarAnimator.removeAction(this)
            menuAction = null
        }
    }

    /**
     * Example: a 56 px main button with a 16 px bottom margin gives 72. A missing button or a
     * non-margin layout param counts as 0.
     */
    override val menuOffset: Int
        get() = (mainButton?.height ?: 0) + ((floatingMenu?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

    override val replyMenuMode: BaseReplyMenuFragment.Mode
        get() = BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON

    /**
     * The action is added only when the activity implements ToolbarAnimatorFactory and the
     * fragment is added; otherwise the null branch skips it.
     */
    override fun hideActionItems() {
        super.hideActionItems()
        (activity as? ToolbarAnimatorFactory)?.also { factory ->
            if (isAdded) {
                factory
            } else {
                null
            }?.toolBarAnimator?.apply {
                orCreateMenuAction?.let {
                    this.addSecondaryAction(it)
                }
            }
        }
    }

    override fun createFastReplyStateListener(): FastReplyViewImpl.FastReplyStateListener {
        return fastReplyListener
    }

    override fun onMenuExpandStarted() {
        log.d("onMenuExpandStarted()")
        // The fade runs alongside the menu's own expand animation; onMenuCollapseStarted reverses
        // it.
        fadeAnimation.startFade()
        ExpandedMenuState(this)
        replyMenuInterface.onReplyMenuStateChanged(true)
    }

    override fun onMenuCollapseStarted() {
        log.d("onMenuCollapseStarted()")
        fadeAnimation.reverseFade()
        CollapsedMenuState(this)
        replyMenuInterface.onReplyMenuStateChanged(false)
    }

    override fun setMailViewMode(showingMail: Boolean) {
        mailViewMode = showingMail
    }

    override fun isMenuOpen(): Boolean {
        return floatingMenu!!.isExpanded()
    }

    /**
     * The carousel brings the menu back and fast edit removes it. "immediately" changes visibility
     * directly; otherwise a 200 ms toolbar animation runs.
     */
    private val fastReplyListener = object : FastReplyViewImpl.FastReplyStateListener {
        override fun onShowCarousel(immediately: Boolean) {
            if (immediately) {
                floatingMenu?.setVisibility(View.VISIBLE)
            } else {
                // Visibility is set at animation start for show and at the end for hide, so the
                // menu stays visible for the whole slide.
                orCreateMenuAction?.createShowAnimator(200)?.also {
                    it.addStartListener { floatingMenu?.visibility = View.VISIBLE }
                }?.run {
                    this.start()
                }
            }
        }

        override fun onShowFastEdit(immediately: Boolean) {
            if (immediately) {
                floatingMenu?.run {
                    visibility = View.GONE
                }
            } else {
                orCreateMenuAction?.createHideAnimator(200)?.also {
                    it.addEndListener { floatingMenu?.visibility = View.GONE }
                }?.run {
                    this.start()
                }
            }
        }
    }

    /**
     * If Back arrives while the menu is closed, the callback disables itself so later presses go
     * to other handlers.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (isMenuOpen()) {
                closeMenu()
            } else {
                this.isEnabled = false
            }
        }
    }

    /**
     * Each animator is created once and reused. The target is reassigned before every run so it
     * points at the current reply menu and fast reply views.
     */
    private inner class FadeAnimation constructor() {
        private var menuAnimator: ObjectAnimator? = null
        private var fastReplyAnimator: ObjectAnimator? = null

        private fun createFadeAnimator(view: View): ObjectAnimator {
            // The view fades linearly over 100 ms from 1.0 to the resource percentage divided by
            // 100; for example, 40 gives 0.4.
            return ObjectAnimator.ofFloat(view,
                TransparencyLayerTypeProperty(),
                1.0f, view.getContext().getResources().getInteger(R.integer.fab_background_transparency_percent).toFloat() / 100).apply {
                interpolator = LinearInterpolator()
                duration = 100L
            }
        }

        private fun fastReplyView(): View {
            // Throws if menuRoot is null or lacks the fast_reply view.
            return menuRoot?.findViewById<View>(R.id.fast_reply)!!
        }

        fun fastReplyFadeAnimator(): ObjectAnimator? {
            if (fastReplyAnimator == null) {
                fastReplyAnimator = createFadeAnimator(fastReplyView())
            }
            return fastReplyAnimator
        }

        fun menuFadeAnimator(): ObjectAnimator? {
            if (menuAnimator == null) {
                menuAnimator = createFadeAnimator(this@ReplyMenuFragment.replyMenuView)
            }
            return menuAnimator
        }

        fun reverseFade() {
            menuFadeAnimator()?.target = replyMenuView
            fastReplyFadeAnimator()?.target = fastReplyView()
            // reverse() plays back toward 1.0, starting from the current value if the forward fade
            // is still running.
            menuFadeAnimator()?.reverse()
            fastReplyFadeAnimator()?.reverse()
        }

        fun startFade() {
            menuFadeAnimator()?.target = replyMenuView
            fastReplyFadeAnimator()?.target = fastReplyView()
            menuFadeAnimator()?.start()
            fastReplyFadeAnimator()?.start()
        }

    }

    /**
     * The click first collapses the menu through the base class, then reports to
     * replyMenuInterface.
     */
    inner class ReplyActionButton constructor(context: Context) : BaseActionButton(context) {
        init {
            this.setTitle(getString(R.string.mailbox_reply_all_to_sender))
            this.setTag(getString(R.string.tag_reply_to_sender))
            this.setIconDrawable(AppCompatResources.getDrawable(context,
                R.drawable.ic_action_reply_small)!!)
            this.setSize(1)
            contentDescription = this.getTitle()
        }

        override fun onClick(v: View) {
            log.d("ReplyActionButton.onClick()")
            super.onClick(v)
            this@ReplyMenuFragment.replyMenuInterface.onDeleteClick()
        }

    }

    /**
     * Built like ReplyActionButton, with the forward title, tag and icon.
     */
    inner class ForwardActionButton constructor(context: Context) : BaseActionButton(context) {
        init {
            this.setTitle(getString(R.string.mailbox_mailmessage_action_move_forvard))
            this.setTag(getString(R.string.tag_forward))
            this.setIconDrawable(AppCompatResources.getDrawable(context,
                R.drawable.ic_action_forward_small)!!)
            this.setSize(1)
            contentDescription = this.getTitle()
        }

        override fun onClick(v: View) {
            log.d("ForwardActionButton.onClick")
            super.onClick(v)
            this@ReplyMenuFragment.replyMenuInterface.onDismissClick()
        }

    }

    inner class MainActionButton constructor(context: Context) : BaseActionButton(context) {
        /**
         * Assigned in init by refreshState, so it is set before any click or invalidateMenu reads
         * it.
         */
        lateinit var currentState: ReplyMenuMainButtonState

        init {
            this.refreshState()
        }

        override fun onClick(v: View) {
            log.d("MainActionButton.onClick")
            super.onClick(v)
            var replyActionInterface = this@ReplyMenuFragment.replyMenuInterface
            // Each of the three state types maps to one replyMenuInterface call; the menu
            // collapses in super.onClick before the call.
            when (currentState) {
                is ReplyMenuMainButtonState.CreateNoteButtonState -> {
                    replyActionInterface.onReplyClick()
                }
                is ReplyMenuMainButtonState.ReplyAllButtonState -> {
                    replyActionInterface.onForwardClick()
                }
                is ReplyMenuMainButtonState.ReplyButtonState -> {
                    replyActionInterface.onDeleteClick()
                }
            }
        }

        fun refreshState() {
            // Create-note mode takes priority, then reply-all. For example, isCreateNoteMode false
            // and hasReplyAllAction true select ReplyAllButtonState.
            this.currentState =
                if (this@ReplyMenuFragment.isCreateNoteMode) ReplyMenuMainButtonState.CreateNoteButtonState.instance else
                if (this@ReplyMenuFragment.hasReplyAllAction) ReplyMenuMainButtonState.ReplyAllButtonState.instance else
                    ReplyMenuMainButtonState.ReplyButtonState.instance
            this.setTitle(getString(currentState.titleRes))
            this.setTag(getString(currentState.tagRes))
            this.setIconDrawable(AppCompatResources.getDrawable(
                this.getContext(),
                currentState.iconDrawableRes)!!)
            this.setColorNormalResId(currentState.backgroundColorRes)
            // The disabled colour equals the normal one, so a disabled main button is set apart
            // only by the alpha from invalidateMenu.
            this.setColorDisabledResId(currentState.backgroundColorRes)
        }

    }
    /**
     * Gives every menu button shared colours and makes the button its own click listener;
     * subclasses call super.onClick so the menu collapses first.
     */
    open inner class BaseActionButton constructor(context: Context) : FloatingActionButton(context),
        View.OnClickListener {
        init {
            this.setColorNormalResId(R.color.bg_fab)
            this.setColorDisabledResId(R.color.bg_fab)
            this.setColorPressedResId(R.color.state_pressed)
            this.setColorRipple(ContextCompat.getColor(this.getContext(), R.color.btn_primary_ripple))
            this.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            this@ReplyMenuFragment.floatingMenu?.run {
                collapse()
            }
        }

    }

    /**
     * Slides floatingMenu by translation for the toolbar animator. startTranslation is 0 here, so
     * travelDistance equals remainingOffset.
     */
    inner class FloatingMenuAction(resources: Resources) : ToolBarAnimator.ViewAction {
        private val marginPx: Int = resources.getDimensionPixelSize(R.dimen.reply_menu_margin)
        private var startTranslation: Float = 0.toFloat()

        private val travelDistance: Float
            get() = Math.abs(remainingOffset() - startTranslation)

        /**
         * Example: a 56 px main button, a 16 px reply_menu_margin and a menuRoot translationY of 0
         * give 72.
         */
        private fun remainingOffset(): Float {
            val buttonSize = mainButton!!.height + marginPx
            return buttonSize - menuRoot!!.translationY
        }

        override fun createShowAnimator(fullDuration: Int): Animator {
            return ToolBarAnimator.createTranslationAnimator(floatingMenu!!,
                startTranslation,
                travelDistance,
                fullDuration.toFloat())
        }

        override fun createHideAnimator(fullDuration: Int): Animator {
            // The menu collapses before it slides out, so it leaves in its collapsed form.
            floatingMenu!!.collapse()
            return ToolBarAnimator.createTranslationAnimator(floatingMenu!!,
                remainingOffset(),
                travelDistance,
                fullDuration.toFloat())
        }
    }

    companion object {
        private val log: Log = Log.getLog("ReplyMenuFragment")
    }
}
