/*
 * Renders a TopBar model onto a CustomToolbar: a navigation icon, a title, and action buttons
 * placed onto toolbar menu items. bind must run first because it sets the lateinit context, logger
 * and toolbar and supplies the child delegate factories. reloadTopBar then fades the toolbar out,
 * compares the new model with the stored topBar so only changed parts are rebuilt, recomputes
 * padding and fades back in. Clicks from every child go through clickHandler, which is handed to
 * child delegates when they are created, so setOnActionSent should be called before reloadTopBar.
 */
package ru.pelraro.remotelayout.presentation.delegate.topbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.Item
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.button.ActionMenuButton
import ru.pelraro.remotelayout.domain.entity.button.Button
import ru.pelraro.remotelayout.domain.entity.button.CustomButton
import ru.pelraro.remotelayout.domain.entity.button.DatePickerButton
import ru.pelraro.remotelayout.domain.entity.button.NavigationButton
import ru.pelraro.remotelayout.domain.entity.customLabel.CustomLabel
import ru.pelraro.remotelayout.domain.entity.label.Label
import ru.pelraro.remotelayout.domain.entity.menu.Menu
import ru.pelraro.remotelayout.domain.entity.topbar.TopBar
import ru.pelraro.remotelayout.presentation.Paddings
import ru.pelraro.remotelayout.presentation.delegate.customLabel.CustomLabelDelegate
import ru.pelraro.remotelayout.presentation.delegate.custombutton.CustomButtonDelegate
import ru.pelraro.remotelayout.presentation.delegate.datepicker.DatePickerButtonDelegate
import ru.pelraro.remotelayout.presentation.delegate.menu.ActionMenuButtonDelegate
import ru.pelraro.remotelayout.presentation.delegate.menu.MenuDelegate
import ru.pelraro.ui.toolbar.CustomToolbar
import ru.pelraro.util.log.Logger

class TopBarDelegateImpl : TopBarDelegate {

    /**
     * Set only in bind; reading any of these three before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var logger: Logger
    private lateinit var toolbar: CustomToolbar
    /**
     * Last applied model. applyTopBar diffs against it, and clickHandler drops actions while it is
     * null.
     */
    private var topBar: TopBar? = null
    /**
     * Wrapper built in setOnActionSent; null until then, in which case children created meanwhile
     * get no callback.
     */
    private var clickHandler: ((Action) -> Unit)? = null
    /**
     * Each factory is checked at use; if one is null, its setup logs an error and skips that item.
     */
    private var datePickerFactory: DatePickerButtonDelegate.Factory? = null
    private var customButtonFactory: CustomButtonDelegate.Factory? = null
    private var menuFactory: MenuDelegate.Factory? = null
    private var actionMenuFactory: ActionMenuButtonDelegate.Factory? = null
    private var customLabelFactory: CustomLabelDelegate.Factory? = null
    /**
     * Null before bind, in which case every tint and ripple recolouring step is skipped.
     */
    private var colors: TopBarDelegate.Colors? = null
    /**
     * View added to the toolbar for Menu or CustomLabel titles, so clearTitle can detach it later.
     */
    private var titleView: View? = null

    fun bind(
        context: Context,
        colors: TopBarDelegate.Colors,
        logger: Logger,
        toolbar: CustomToolbar,
        datePickerFactory: DatePickerButtonDelegate.Factory,
        customButtonFactory: CustomButtonDelegate.Factory,
        menuFactory: MenuDelegate.Factory,
        actionMenuFactory: ActionMenuButtonDelegate.Factory,
        customLabelFactory: CustomLabelDelegate.Factory,
    ) {
        this.context = context
        this.colors = colors
        this.logger = logger
        this.toolbar = toolbar
        this.datePickerFactory = datePickerFactory
        this.customButtonFactory = customButtonFactory
        this.menuFactory = menuFactory
        this.actionMenuFactory = actionMenuFactory
        this.customLabelFactory = customLabelFactory
        // Resets title and navigation button so content left on the toolbar does not show before
        // the first reload.
        clearTitle()
        clearNavigationButton()
    }

    override fun setOnActionSent(block: (action: Action) -> Unit) {
        // Gate on topBar at click time. For example, after reloadTopBar(null) has finished, clicks
        // are no longer forwarded.
        this.clickHandler = { action ->
            if (topBar != null) {
                block.invoke(action)
            }
        }
    }

    // Fades the bar out, applies the new top bar and fades it back in
    fun reloadTopBar(topBar: TopBar?) {
        // Runs as the fade-out end action, so the old content stays visible until alpha reaches 0
        // after 150 ms.
        val reloadAction: () -> Unit = {
            applyTopBar(topBar)
            fadeIn()
        }
        toolbar.animate()
            .alpha(0f)
            .setDuration(150L)
            .withEndAction(reloadAction)
            .start()
    }

    /**
     * Each part is compared by equals with the stored topBar. Navigation and title are rebuilt
     * only when they differ, actions only when either action list differs, and padding is always
     * recomputed. For example, two null models rebuild nothing.
     */
    private fun applyTopBar(topBar: TopBar?) {
        if (this.topBar?.navigationItem != topBar?.navigationItem) {
            setNavigationButton(topBar?.navigationItem)
        }

        if (this.topBar?.titleItem != topBar?.titleItem) {
            setTitleItem(topBar?.titleItem)
        }

        if (isTopBarChanged(topBar)) {
            // Action items come first and action menu items after, so with 2 action items and 1
            // action menu item the menu gets 3 items and index 2 holds the menu button.
            setActionItems(
                (topBar?.actionItems ?: emptyList()) + (topBar?.actionMenuItems ?: emptyList())
            )
        }
        updatePadding(topBar)
        // Stored last so the comparisons above see the previous model.
        this.topBar = topBar
    }

    private fun updatePadding(topBar: TopBar?) {
        val isNavigationItemExist = topBar?.navigationItem != null
        // Left padding is 0 when a navigation button occupies that edge.
        val paddingLeft = when (isNavigationItemExist) {
            true -> 0
            false -> context.resources.getDimension(R.dimen.top_bar_left_padding).toInt()
        }
        // Right padding depends only on actionItems, so a bar with only action menu items gets 0
        // on the right.
        val paddingRight = when (topBar?.actionItems.isNullOrEmpty()) {
            true -> 0
            false -> context.resources.getDimension(R.dimen.top_bar_right_padding).toInt()
        }
        // getDimension returns float pixels, truncated by toInt; top and bottom padding are kept.
        toolbar.setPadding(paddingLeft, toolbar.paddingTop, paddingRight, toolbar.paddingBottom)
    }

    private fun setNavigationButton(navigationButton: NavigationButton?) {
        logger.info("Set new navigation button: $navigationButton")
        // Always clears first, so both replacing and removing start from a bare toolbar.
        clearNavigationButton()
        if (navigationButton != null) {
            setupNavigationButton(navigationButton)
        }
    }

    private fun clearNavigationButton() {
        toolbar.setNavigationIcon(null)
        // The empty listener replaces the previous one, so the old lambda and its captured button
        // stop firing.
        toolbar.setNavigationOnClickListener { }
    }

    private fun setupNavigationButton(navigationButton: NavigationButton) {
        // The same back icon is used for every navigation button; tinting follows because
        // navigationIcon only exists after this.
        toolbar.setNavigationIcon(R.drawable.ic_back)

        colors?.let { colors ->
            toolbar.navigationIcon?.setTint(colors.navigationButton)
            (toolbar.navigationButtonView?.background as? RippleDrawable)?.setColor(ColorStateList.valueOf(colors.ripple))
        }

        toolbar.setNavigationOnClickListener {
            // clickHandler is read at click time, so a later setOnActionSent still takes effect
            // here.
            clickHandler?.invoke(navigationButton.toNavigationAction())
        }
    }

    /**
     * Clears both the built-in text title and any inflated title view.
     */
    private fun clearTitle() {
        toolbar.title = ""
        titleView?.let { titleView ->
            toolbar.removeView(titleView)
        }
    }

    private fun setTitleItem(titleItem: Item?) {
        logger.info("Set new title item: $titleItem")
        clearTitle()
        if (titleItem != null) {
            setupTitleItem(titleItem)
        }
    }

    private fun setupTitleItem(item: Item) {
        // Label uses the toolbar's own title; Menu and CustomLabel inflate a view added to the
        // toolbar; any other type is logged and leaves the title empty.
        when (item) {
            is Label -> {
                setupLabelTitle(item)
            }

            is Menu -> {
                addMenuTitle(item)
            }

            is CustomLabel -> {
                addCustomLabel(item)
            }

            else -> {
                logger.error("Error setup title item. Incompatible type: ${item.javaClass.name}")
            }
        }
    }

    private fun addCustomLabel(customLabel: CustomLabel) {
        val delegateFactory = customLabelFactory
        if (delegateFactory == null) {
            logger.error("menuDelegateFactory is null. Abort add menu title item")
            return
        }
        // Inflated without attaching so the delegate can configure it first; it is added to the
        // toolbar at the end.
        titleView = LayoutInflater.from(context).inflate(R.layout.title_custom, toolbar, false)
        val delegate =  delegateFactory.create(titleView!!)
        delegate.setTextAppearance(R.style.TopBarTextAppearance)
        val iconSize = context.resources.getDimension(R.dimen.custom_label_icon_size).toInt()
        delegate.setSizes(CustomLabelDelegate.Sizes(icon = iconSize))
        delegate.setCustomLabel(customLabel)
        // The delegate gets the callback only if one is already set at this moment.
        clickHandler?.let(delegate::setOnActionSent)
        toolbar.addView(titleView)
    }

    private fun addMenuTitle(menu: Menu) {
        val delegateFactory = menuFactory
        if (delegateFactory == null) {
            logger.error("menuDelegateFactory is null. Abort add menu title item")
            return
        }
        titleView = LayoutInflater.from(context).inflate(R.layout.menu, toolbar, false)
        val delegate = delegateFactory.create(titleView!!)
        delegate.setTextAppearance(R.style.TopBarTextAppearance)
        delegate.showMenu(menu)
        clickHandler?.let(delegate::setOnActionSent)
        toolbar.addView(titleView)
    }

    private fun setupLabelTitle(label: Label) {
        toolbar.setTitle(label.title)
        // Text colour is applied after the appearance so colors.text overrides the style's colour.
        toolbar.setTitleTextAppearance(context, R.style.TopBarTextAppearance)
        colors?.let { colors ->
            toolbar.setTitleTextColor(colors.text)
        }
    }

    private fun setActionItems(actionItems: List<Button>?) {
        logger.info("Set action items: $actionItems")
        updateMenuItems(actionItems)
        actionItems?.let(::setupActionItems)
    }

    /**
     * Resizes the toolbar menu to the list size, reusing existing items. For example, 4 current
     * and 2 new removes the item at index 0 twice, while 1 current and 3 new adds 2 blank items.
     */
    private fun updateMenuItems(actionItems: List<Button>?) {
        val currentMenuSize = toolbar.menu.size()
        val newMenuSize = actionItems?.size ?: 0

        if (newMenuSize > currentMenuSize) {
            val difference = newMenuSize - currentMenuSize
            repeat(difference) {
                // Titles stay blank; the setup delegates fill in the content.
                toolbar.menu.add("")
            }
        } else if (newMenuSize < currentMenuSize) {
            val difference = currentMenuSize - newMenuSize
            repeat(difference) {
                toolbar.menu.let { menu ->
                    menu.getItem(0)?.let { item ->
                        menu.removeItem(item.itemId)
                    } ?: throw IndexOutOfBoundsException()
                }
            }
        }
        updateOverflowTint(actionItems)
    }

    private fun updateOverflowTint(actionItems: List<Button>?) {
        // False for a null list, so the overflow icon is tinted only when an ActionMenuButton is
        // present.
        val hasActionMenu = actionItems?.any { item -> item is ActionMenuButton } ?: false
        if (hasActionMenu) {
            val colors = colors
            if (colors != null) {
                // Skipped unless the toolbar's menu container is an ActionMenuView.
                val actionMenuView = (toolbar.menuViewsContainer as? ActionMenuView)
                actionMenuView?.overflowIcon?.setTint(colors.overflowIcon)
            }
        }
    }

    private fun setupActionItems(actionItems: List<Button>) {
        actionItems.forEachIndexed { index, button ->
            val menuItem: MenuItem = toolbar.menu.getItem(index)
            when (button) {
                is CustomButton -> {
                    setupCustomButton(customButton = button, menuItem = menuItem)
                }

                is DatePickerButton -> {
                    setupDatePickerButton(datePickerButton = button, menuItem = menuItem)
                }

                is ActionMenuButton -> {
                    setupActionMenuButton(actionMenuButton = button, menuItem = menuItem)
                }

                else -> {
                    logger.error("Error setup action item. Incompatible type: ${button.javaClass.name}")
                }
            }
        }
    }

    private fun setupActionMenuButton(actionMenuButton: ActionMenuButton, menuItem: MenuItem) {
        val delegateFactory = actionMenuFactory
        if (delegateFactory == null) {
            logger.error("actionMenuDelegateFactory is null. Abort set menu button action")
            return
        }
        // The delegate works on the menu item itself and uses no custom action view.
        val delegate = delegateFactory.create(menuItem = menuItem, logger = logger)
        delegate.bind(actionMenuButton = actionMenuButton)
        delegate.setText(text = actionMenuButton.title)
        this.clickHandler?.let(delegate::setOnActionSent)
    }

    private fun setupCustomButton(customButton: CustomButton, menuItem: MenuItem) {
        val delegateFactory = customButtonFactory
        if (delegateFactory == null) {
            logger.error("customButtonDelegateFactory is null. Abort set custom button action")
            return
        }
        // Ensures the custom layout is present; if the item still has no action view, the button
        // is left unset.
        setupActionView(menuItem = menuItem)
        val actionView = menuItem.actionView ?: return

        colors?.let { colors ->
            (actionView.background as? RippleDrawable)?.setColor(ColorStateList.valueOf(colors.ripple))
        }

        val delegate = delegateFactory.create(actionView)
        // Truncated float dimensions, the same sizes the date picker button uses.
        val iconSize = context.resources.getDimension(R.dimen.top_bar_icon_size).toInt()
        val iconTextSize = context.resources.getDimension(R.dimen.top_bar_icon_text_size).toInt()
        val sizes = CustomButtonDelegate.Sizes(text = iconTextSize, icon = iconSize)
        delegate.setSizes(sizes)

        val paddings = Paddings(context.resources.getDimensionPixelSize(R.dimen.menu_item_paddings))
        delegate.setPaddings(paddings)
        delegate.setCustomButton(customButton)
        this.clickHandler?.let(delegate::setOnActionSent)
    }

    /**
     * Mirrors setupCustomButton, but the delegate is set up through bind and is never given
     * clickHandler.
     */
    private fun setupDatePickerButton(datePickerButton: DatePickerButton, menuItem: MenuItem) {
        val delegateFactory = datePickerFactory
        if (delegateFactory == null) {
            logger.error("datePickerButtonDelegateFactory is null. Abort set date picker button action")
            return
        }

        setupActionView(menuItem)

        val actionView = menuItem.actionView ?: return

        colors?.let { colors ->
            (actionView.background as? RippleDrawable)?.setColor(ColorStateList.valueOf(colors.ripple))
        }

        val delegate = delegateFactory.create(actionView)
        val iconSize = context.resources.getDimension(R.dimen.top_bar_icon_size).toInt()
        val iconTextSize = context.resources.getDimension(R.dimen.top_bar_icon_text_size).toInt()
        val sizes = DatePickerButtonDelegate.Sizes(text = iconTextSize, icon = iconSize)
        delegate.setSizes(sizes)
        val paddings = Paddings(context.resources.getDimensionPixelSize(R.dimen.menu_item_paddings))
        delegate.setPaddings(paddings)
        delegate.bind(datePickerButton)
    }

    private fun setupActionView(menuItem: MenuItem) {
        val actionView = menuItem.actionView
        // Reuses the action view only when its id is frame_layout_custom_button_root, for example
        // on a reused item that held a custom or date picker button before; otherwise it inflates
        // btn_custom, sets the background and always shows it.
        if (actionView == null || actionView.id != R.id.frame_layout_custom_button_root) {
            menuItem.setActionView(R.layout.btn_custom)
            menuItem.actionView?.setBackgroundResource(R.drawable.bg_top_bar_action)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    private fun isTopBarChanged(newTopBar: TopBar?): Boolean {
        // Compares lists by equals, so changing a null list to an empty one counts as a change and
        // rebuilds the menu.
        return topBar?.actionItems != newTopBar?.actionItems ||
                topBar?.actionMenuItems != newTopBar?.actionMenuItems
    }

    /**
     * Restores alpha to 1 over 150 ms, then runs onEndAction if one was given.
     */
    internal fun fadeIn(onEndAction: (() -> Unit)? = null) {
        toolbar.animate()
            .alpha(1f)
            .setDuration(150L)
            .withEndAction {
                onEndAction?.invoke()
            }
            .start()
    }
}
