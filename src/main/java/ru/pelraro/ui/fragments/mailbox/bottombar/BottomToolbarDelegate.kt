/*
 * Finds, configures, positions and swaps the bottom view of a mailbox screen, choosing the view id
 * by a ReplacingHideableView variant. init must run first: it loads the Configuration the other
 * methods read, and it stores the view found for the current variant in bottomBarHolder.
 * positionBottomToolbar and configureBottomToolbar build a ToolbarConfiguration from a folder for
 * a MassOperationsToolBar, while positionNonMassBottomToolbar attaches a PositionableBottomBar
 * instead. swapBottomView moves the holder to the view for another variant. The variant field
 * changes only through setVariant and restoreState and is written to the Bundle by saveState.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.snackbar.BaseSnackBarUpdater
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.PositionableAndHideableView
import ru.pelraro.ui.PositionableBottomBar
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.bottombar.SwipeableCoordinatorLayout
import ru.pelraro.ui.fragments.ReplacingHideableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider.ReplacingHideableViewVariant
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationFolder
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class BottomToolbarDelegate(
    private val bottomBar: BottomBarDispatcher,
    private val log: Log,
    private val asserter: Asserter,
    private val context: Context,
) : ReplacingHideableView {

    /**
     * When true, buildToolbarConfiguration treats the folder as having unread mail even when its
     * unread count is 0.
     */
    private var forceUnread: Boolean = false
    /**
     * Set in init; building a toolbar configuration before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configuration: Configuration
    /**
     * The current bottom view with the id it was found under; null until init finds a view, and
     * replaced by swapBottomView.
     */
    private var bottomBarHolder: BottomBarHolder? = null
    private var toolbarAnimator: ToolBarAnimator? = null
    /**
     * Selects the id HideableViewsIdProvider returns in init and replacingViewId;
     * FROM_META_THREAD_TO_INBOX until setVariant or restoreState changes it.
     */
    private var variant: ReplacingHideableViewVariant = ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX
    private val hideableViewsIdProvider = HideableViewsIdProvider()

    /**
     * withUnread is true if forced or if any message is unread: an unreadMessagesCount of 3 gives
     * true, and 0 gives false unless forceUnread is set. withUnread goes to applyContentSelector
     * together with the configuration, while setWithUnread receives isEditMode.
     */
    private fun buildToolbarConfiguration(
        mailBoxFolder: MailBoxFolder,
        messagesFromServerNotLoaded: Boolean,
        isEditMode: Boolean,
    ): ToolbarConfiguration {
        val withUnread = forceUnread || mailBoxFolder.unreadMessagesCount > 0
        return ToolbarConfigurationFolder.ofFolder(mailBoxFolder)
            .setWithUnread(isEditMode)
            .applyContentSelector(configuration, withUnread)
            .setPrimary(messagesFromServerNotLoaded)
    }

    /**
     * NO_ID yields null without a lookup. A SwipeableCoordinatorLayout at the id is replaced by
     * the dispatcher's positionableView, which is null in portal mode. Any other non-null view is
     * cast to PositionableAndHideableView and throws ClassCastException if it is not one.
     */
    private fun findBottomView(parentView: View, resId: Int): PositionableView? {
        val view = if (resId != View.NO_ID) parentView.findViewById<View>(resId) else null

        return if (view is SwipeableCoordinatorLayout) {
            bottomBar.positionableView
        } else {
            view as PositionableAndHideableView?
        }
    }

    /**
     * Meta folders are checked per folder id against the meta-thread config; every other folder
     * uses one global switch.
     */
    private fun isMassOperationsEnabled(folder: MailBoxFolder) =
        if (ContextualMailBoxFolder.isMetaFolder(folder.id)) {
            configuration.metaThreadMassOperationsConfig.isEnabledForFolder(folder.id)
        } else {
            configuration.isAnyFolderMassOperationsEnabled
        }

    private fun loadConfiguration(context: Context): Configuration =
        ConfigurationRepository.from(context).configuration

    /**
     * Receives the held view after a nullable cast, so a null holder ends here with a warning
     * instead of an exception.
     */
    private fun positionMassOperationsToolBar(
        hideableView: MassOperationsToolBar?,
        folder: MailBoxFolder,
        hasEmails: Boolean,
        hasEmailsOnServer: Boolean,
        isEditMode: Boolean,
    ) {
        if (hideableView == null) {
            log.w("Unable to position MassOperationsToolBar: bottom hideable view is null")
            return
        }
        // messagesFromServerNotLoaded is hasEmailsOnServer && !hasEmails: hasEmailsOnServer true
        // with hasEmails false gives true, and any other pair gives false.
        val toolbarConfiguration = buildToolbarConfiguration(folder, hasEmailsOnServer && !hasEmails, isEditMode)
        val isEnabled = isMassOperationsEnabled(folder)
        hideableView.animateToolbar(toolbarAnimator, isEnabled, hasEmails, hasEmailsOnServer, toolbarConfiguration)
    }

    private fun positionBottomBar(hideableView: PositionableBottomBar?) {
        if (hideableView == null) {
            log.w("Unable to position PositionableBottomBar: bottom hideable view is null")
            return
        }

        hideableView.attach(toolbarAnimator)
    }

    override fun setVariant(replacingHideableViewVariant: ReplacingHideableViewVariant) {
        variant = replacingHideableViewVariant
    }

    /**
     * Returns early with a warning when the folder is null, when there is no held view, or when
     * the view is a PositionableBottomBar. Any other held view is cast to MassOperationsToolBar
     * without a catch, so a view of another type throws ClassCastException here.
     */
    fun configureBottomToolbar(
        folder: MailBoxFolder?,
        areMessagesFromServerNotLoaded: Boolean,
        isEditMode: Boolean,
    ) {
        if (folder == null) {
            log.w("Unable to configure bottom toolbar: folder is null")
            return
        }

        val bottomHideableView = bottomBarHolder?.view
        when (bottomHideableView) {
            null, is PositionableBottomBar -> {
                log.w("Unable to configure bottom toolbar: bottom hideable view is null")
                return
            }
            is PositionableBottomBar -> {
                log.w("Unable to configure portal or non portal bottom toolbar: not need")
                return
            }
        }

        val toolbarConfiguration = buildToolbarConfiguration(folder, areMessagesFromServerNotLoaded, isEditMode)

        (bottomHideableView as MassOperationsToolBar).applyConfiguration(toolbarConfiguration)
    }

    /**
     * Looks the id up with a null owner, whereas init and swapBottomView pass this delegate.
     */
    val replacingViewId: Int
        get() = hideableViewsIdProvider.getViewId(null, variant)

    fun init(
        context: Context,
        parentView: View?,
        extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier,
        massOperationsToolbarListener: MassOperationsToolBar.ActionsCallback,
        toolbarAnimator: ToolBarAnimator?,
    ) {

        // Both fields are assigned before the parentView check, so they are set even when init
        // returns early.
        configuration = loadConfiguration(context)

        this.toolbarAnimator = toolbarAnimator

        if (parentView == null) {
            log.w("Unable to init bottom toolbar: parent view is null")
            return
        }

        val bottomViewResId = hideableViewsIdProvider.getViewId(this, variant)
        val view = findBottomView(parentView, bottomViewResId)
        // The type check also excludes null, so listeners are attached only to a found
        // MassOperationsToolBar.
        if (view is MassOperationsToolBar) {
            view.setExtraDataSupplier(extraDataSupplier)
            view.setActionsCallback(massOperationsToolbarListener)
        }

        // With no view found, bottomBarHolder keeps its previous value, which is null on the first
        // init.
        if (view == null) {
            log.w("Hideable view not found")
            return
        }

        bottomBarHolder = BottomBarHolder(view, bottomViewResId)
    }

    fun positionBottomToolbar(
        folder: MailBoxFolder?,
        hasEmails: Boolean,
        hasEmailsOnServer: Boolean,
        isEditMode: Boolean,
    ) {
        if (folder == null) {
            log.w("Unable to position bottom toolbar: folder is null")
            return
        }
        // A held view of another PositionableView type makes the cast throw. The exception is
        // reported through the asserter with the collected log and the class name of the found
        // view, so the call does not crash.
        try {
            positionMassOperationsToolBar(
                bottomBarHolder?.view as MassOperationsToolBar?,
                folder,
                hasEmails,
                hasEmailsOnServer,
                isEditMode,
            )
        } catch (e: ClassCastException) {
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val foundedViewType = bottomBarHolder?.let {
                it.view.javaClass.name
            }
            val title = "Cast to MassOperationsToolBar failed: $foundedViewType was found"
            asserter.report(title, e, Descriptions.composite(listOf(Descriptions.log(logCollector))))
        }
    }

    fun positionNonMassBottomToolbar(folder: MailBoxFolder?) {
        if (folder == null) {
            log.w("Unable to position bottom toolbar: folder is null")
            return
        }

        // Same reporting as positionBottomToolbar, for a held view that is not a
        // PositionableBottomBar.
        try {
            positionBottomBar(bottomBarHolder?.view as PositionableBottomBar?)
        } catch (e: ClassCastException) {
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val foundedViewType = bottomBarHolder?.let {
                it.view.javaClass.name
            }
            val title = "Cast to PositionableBottomBar failed: $foundedViewType was found"
            asserter.report(title, e, Descriptions.composite(listOf(Descriptions.log(logCollector))))
        }
    }

    /**
     * Keeps the current variant when the bundle is null or has no value under the key.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        (savedInstanceState?.getSerializable(EXTRA_IN_META_THREAD_FROM_INBOX) as ReplacingHideableViewVariant?)?.let {
            variant = it
        }
    }

    fun saveState(outState: Bundle) {
        outState.putSerializable(EXTRA_IN_META_THREAD_FROM_INBOX, variant)
    }

    fun setForceUnread(forceUnread: Boolean) {
        this.forceUnread = forceUnread
    }

    /**
     * Does nothing when the new variant maps to the id already held. The old view is detached only
     * after the new one is found, so a missing new view leaves the old one held and attached. The
     * snackbar margin follows the new id, and the listeners are attached again as in init. The
     * variant field is not changed here.
     */
    fun swapBottomView(
        replacingHideableViewVariant: ReplacingHideableViewVariant,
        parentView: View?,
        snackbarUpdater: BaseSnackBarUpdater,
        extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier,
        massOperationsToolbarListener: MassOperationsToolBar.ActionsCallback,
    ) {
        if (parentView == null) {
            log.w("Unable to swap bottom view: parent view is null")
            return
        }
        val viewHolder = bottomBarHolder
        if (viewHolder == null) {
            log.w("Unable to swap bottom view: current view was not initialized")
            return
        }

        val newViewId = hideableViewsIdProvider.getViewId(this, replacingHideableViewVariant)
        if (newViewId == viewHolder.viewResId) {
            return
        }

        val newView = findBottomView(parentView, newViewId)
        if (newView == null) {
            log.i("Cancel swap bottom view: new bottom view is null")
            return
        }

        val newViewHolder = BottomBarHolder(newView, newViewId)

        viewHolder.view.detach(toolbarAnimator)

        snackbarUpdater.setCustomMargin(newViewHolder.viewResId)

        if (newView is MassOperationsToolBar) {
            newView.setExtraDataSupplier(extraDataSupplier)
            newView.setActionsCallback(massOperationsToolbarListener)
        }

        bottomBarHolder = newViewHolder
    }

    /**
     * Keeps the id with the view so swapBottomView can skip a swap to the id already shown.
     */
    private class BottomBarHolder(val view: PositionableView, val viewResId: Int)

    companion object {
        private const val EXTRA_IN_META_THREAD_FROM_INBOX = "extra_in_meta_thread_from_inbox"
    }
}
