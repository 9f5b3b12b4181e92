/*
 * Shows one mail thread as a list of its messages under a thread header, and turns header, toolbar
 * and quick-action taps into operations on that thread. The thread model is read from the fragment
 * arguments on every access, so once showThread stores a new model, folderId and threadId return
 * its values. Most thread operations build an editor factory for the single thread id through
 * EditModeThreadHeaderController and pass it to the EditModeDelegate taken from the controller's
 * interactor, many of them only after FolderGrantsManager allows the folder's grant. onCreateView
 * must run before any of these handlers, since it fills the lateinit delegate and header
 * controller. Dialog results for mail requests post an event that closes the screen once the cache
 * holds no messages of the thread in thread-enabled folders.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.impl.CommonDataManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EmptyCallHandler
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.ThreadMessagesController
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.fragments.ActionMenuInflater
import ru.pelraro.ui.fragments.adapter.ThreadMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ThreadMessagesHeaderAdapter
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ThreadItemsListView
import ru.pelraro.ui.fragments.view.ActionMenuFactory
import ru.pelraro.ui.fragments.view.ThreadActionListener
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.webview.AttachInfoLoadingListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

@AndroidEntryPoint
class ThreadMessagesFragment : Hilt_ThreadMessagesFragment(), ThreadActionListener,
    AttachInfoLoadingListener, ThreadItemsListView {

    companion object {
        private val log = Log.getLog("ThreadMessagesFragment")

        /**
         * Bundle key under which newInstance stores the thread and showThread replaces it; the
         * threadModel getter reads the same key.
         */
        internal const val THREAD_MODEL = "thread_model"

        @JvmStatic
        fun newInstance(threadModel: ThreadModel): ThreadMessagesFragment = ThreadMessagesFragment()
            .apply {
                arguments = Bundle().apply {
                    putParcelable(THREAD_MODEL, threadModel)
                }
            }
    }

    @Inject
    lateinit var editModeAnalyticsHandler: EmailsActionAnalyticsHandler

    /**
     * Reads the argument anew on each access rather than caching it, so a model put by showThread
     * is seen at once; throws if the fragment was built without newInstance.
     */
    private val threadModel: ThreadModel
        get() = arguments?.getParcelable<ThreadModel>(THREAD_MODEL) ?: throw IllegalStateException("No thread model extra")

    private val folderId: Long
        get() = threadModel.folderId

    val threadId: String
        get() = threadModel.mailThreadId

    /**
     * The four header listeners are created once as method references and attached to the header
     * adapter in createController.
     */
    private val unreadClickListener = View.OnClickListener(::onUnreadClick)
    private val flagClickListener = View.OnClickListener(::onFlagClick)
    private val pinClickListener = View.OnClickListener(::onPinClick)
    private val moreClickListener = View.OnClickListener(::onMoreClick)

    /**
     * Assigned in onViewCreated from the activity's ToolbarManagerResolver and returned by
     * getToolbarManager.
     */
    private lateinit var toolbarManager: ToolbarManager
    private lateinit var threadActionMenu: ActionMenu

    /**
     * Null until createController runs, so every use goes through a safe call.
     */
    private var headerAdapter: ThreadMessagesHeaderAdapter? = null
    /**
     * Set in onAttach only when the host context implements FloatingMenuInfoHolder; the item
     * decoration uses it for the last row's bottom space.
     */
    private var floatingMenuInfoHolder: FloatingMenuInfoHolder? = null

    private lateinit var actionsController: EditModeThreadHeaderController
    private var threadActionListener: ThreadActionListener? = null

    private lateinit var editModeDelegate: EditModeDelegate

    /**
     * A fresh start gives an empty title; a restored state gives the saved "ab_title", which is
     * null if no support action bar title was saved.
     */
    private fun restoreTitle(savedInstanceState: Bundle?): String? =
        if (savedInstanceState == null) "" else savedInstanceState.getString("ab_title")

    override fun getLayoutResId(): Int = R.layout.thread_messages_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists; threadId here throws if the thread argument is missing.
        dataManager.sendThreadLoaded(threadId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is created first, because the edit-mode delegate is read from the
        // controller's interactor right after.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        editModeDelegate = controller.interactor.editModeDelegate
        actionsController = EditModeThreadHeaderController(this)
        actionsController.setDelegate(editModeDelegate)
        // Header taps go through this analytics-wrapping listener, while the toolbar menu gets its
        // own wrapper in initActionMenu.
        threadActionListener = AnalyticsThreadActionListener.forHeader(context, this)
        return view
    }

    /**
     * Builds an editor for this thread and, if the folder grants MOVE_TO_SPAM, marks it as spam;
     * the undo provider is sized by the editor factory's count, which is built from one id here.
     */
    override fun onArchive() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        val undoProvider = actionsController.createUndoProvider(editorFactory.count)
        runIfGranted(GrantsEnum.MOVE_TO_SPAM) {
            editModeDelegate.markSpam(editorFactory, undoProvider)
        }
    }

    /**
     * Moves the thread out of folderId into the archive when the MOVE_TO_ARCHIVE grant holds,
     * otherwise shows the disabled-action notice.
     */
    override fun onReply() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        val undoProvider = actionsController.createUndoProvider(editorFactory.count)
        runIfGranted(GrantsEnum.MOVE_TO_ARCHIVE) {
            editModeDelegate.moveToArchive(editorFactory, undoProvider, folderId)
        }
    }

    /**
     * Toggles pinning from the current model: a pinned thread is unpinned, any other is pinned.
     */
    override fun onDelete() {
        if (threadModel.isPinned) {
            unpinThread()
        } else {
            pinThread()
        }
    }

    /**
     * Toggles the flag from the current model; both branches are checked against the
     * MARK_AS_IMPORTANT grant.
     */
    override fun onForward() {
        if (threadModel.isFlagged) {
            unflagThread()
        } else {
            flagThread()
        }
    }

    override fun onMove() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        val undoProvider = actionsController.createUndoProvider(editorFactory.count)
        runIfGranted(GrantsEnum.MOVE) {
            editModeDelegate.moveToFolder(folderId, editorFactory, undoProvider)
        }
    }

    override fun onReplyAll() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        val undoProvider = actionsController.createUndoProvider(editorFactory.count)
        // Needs the REMOVE grant; the empty list passed to moveToTrashWithChecks is the delegate's
        // first argument.
        runIfGranted(GrantsEnum.REMOVE) {
            // Threads already in the trash are deleted for good, others are moved to the trash
            if (folderId == MailBoxFolder.trashFolderId()) {
                editModeDelegate.delete(editorFactory, undoProvider)
            } else {
                editModeDelegate.moveToTrashWithChecks(
                    emptyList(), folderId, editorFactory, undoProvider
                )
            }
        }
    }

    private fun onUnreadClick(view: View) = toggleReadState()

    /**
     * Chooses the mark operation from the model's unread state, e.g. an unread thread gets
     * UNREAD_UNSET.
     */
    fun toggleReadState() {
        if (threadModel.isUnread) {
            markAsRead()
        } else {
            markAsUnread()
        }
    }

    /**
     * Goes through the analytics listener, which receives onForward for a flag tap.
     */
    private fun onFlagClick(view: View) {
        threadActionListener?.onForward()
    }

    /**
     * Goes through the analytics listener, which receives onDelete for a pin tap.
     */
    private fun onPinClick(view: View) {
        threadActionListener?.onDelete()
    }

    private fun onMoreClick(view: View) = showHeaderPopup(view)

    private fun markAsUnread() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.UNREAD_SET, emptyList())
    }

    private fun markAsRead() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.UNREAD_UNSET, emptyList())
    }

    private fun unpinThread() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.PIN_UNSET, emptyList())
    }

    /**
     * Pinning alone also reports a short message; unpinning reports nothing.
     */
    private fun pinThread() {
        val editorFactory = actionsController.createEditorFactory(listOf(threadId))
        editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.PIN_SET, emptyList())
        showMessage(R.string.mailview_pinned_in_inbox_message)
    }

    private fun unflagThread() {
        runIfGranted(GrantsEnum.MARK_AS_IMPORTANT) {
            val editorFactory = actionsController.createEditorFactory(listOf(threadId))
            editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.FLAG_UNSET, emptyList())
        }
    }

    fun flagThread() {
        runIfGranted(GrantsEnum.MARK_AS_IMPORTANT) {
            val editorFactory = actionsController.createEditorFactory(listOf(threadId))
            editModeDelegate.markWithoutDialog(editorFactory, MarkOperation.FLAG_SET, emptyList())
        }
    }

    /**
     * Grants are checked per folder, so the same action may run in one folder and be refused in
     * another.
     */
    private fun runIfGranted(grant: GrantsEnum, action: () -> Unit) {
        if (FolderGrantsManager.isGrantAllowed(folderId, grant)) {
            action.invoke()
        } else {
            showDisabledNotification()
        }
    }

    private fun showMessage(resId: Int) {
        // Uses the application context, so the report does not depend on this fragment's context.
        AppReporter.obtain(requireContext().applicationContext).builder().withTextRes(resId).report()
    }

    private fun showDisabledNotification() {
        AppReporter.obtain(context).builder().withTextRes(R.string.disable_action_notification).report()
    }

    fun getMailItems(): List<*> {
        // Before the view exists, or after it is destroyed, an empty list is returned instead of
        // touching the controller's adapter.
        return if (view != null) controller.mailsAdapter.getMailItems() else ArrayList<Any>()
    }

    /**
     * The messages of the thread as the list shows them; the thread header's plates read it.
     */
    val threadMessages: List<*>
        get() = getMailItems()

    override fun hideThreadDetails() {
        // Only a resumed fragment closes its activity, so a background instance leaves the screen
        // alone.
        if (isResumed) {
            activity?.finish()
        }
    }

    fun onHeaderChanged() {
        headerAdapter?.notifyDataSetChanged()
    }

    fun onListChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun showThread(threadModel: ThreadModel) {
        // Replacing the argument makes the threadModel getter and everything derived from it use
        // the new model; the header adapter gets the same model to redraw.
        arguments?.putParcelable(THREAD_MODEL, threadModel)
        headerAdapter?.updateThreadModel(threadModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must implement ToolbarManagerResolver and CustomToolbarResolver; the
        // manager attaches to the custom toolbar's menu container and starts hidden.
        toolbarManager = (CastUtils.checkedCast(activity, ToolbarManagerResolver::class.java) as ToolbarManagerResolver)
            .toolbarManager.apply {
                initialize()
                val toolbar = (CastUtils.checkedCast(activity, CustomToolbarResolver::class.java) as CustomToolbarResolver).customToolbar
                attachToView(toolbar.menuViewsContainer)
                hideToolbar()
            }
        // The toolbar manager is assigned before the base call, so getToolbarManager already has a
        // value during it.
        super.onViewCreated(view, savedInstanceState)
        controller
        setupRefresh()
        setActionBarTitle(restoreTitle(savedInstanceState))
        setHasOptionsMenu(true)
        // Tags the list as a thread list and adds the decoration that leaves room under the last
        // message.
        recyclerView.setTag(R.id.threads_recycler_tag_key, true)
        recyclerView.addItemDecoration(itemDecoration)

        val configuration = ConfigurationRepository.from(context).configuration
        initActionMenu(configuration)
    }

    private fun initActionMenu(configuration: Configuration) {
        // The action menu is built for one-pane or two-pane layout, with a toolbar analytics
        // listener around this fragment.
        val isTwoPanelMode = SlideStackActivity.isTwoPaneLayout(context)
        val actionListener = AnalyticsThreadActionListener.forToolbar(context, this)
        threadActionMenu = ActionMenuFactory().create(
            CommonDataManager.from(requireContext()), actionListener, configuration, isTwoPanelMode
        )
    }

    /**
     * Gives only the last adapter position extra bottom space equal to the floating menu offset,
     * e.g. with 5 items position 4 is padded and positions 0 to 3 keep their offsets.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (adapter != null && childAdapterPosition == adapter.itemCount - 1) {
                floatingMenuInfoHolder?.let {
                    outRect.bottom = it.getFloatingMenuOffset()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Outside edit mode the thread action menu handles the item first; anything it declines
        // falls to the base fragment, whose result is returned.
        if (!isEditMode && threadActionMenu.handleAction(item.itemId)) {
            return true
        }
        if (!super.onOptionsItemSelected(item)) {
            return false
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val context = requireContext()
        // Toolbar roles are updated only when accessibility is on, tied to the view lifecycle.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            (requireActivity().findViewById<CustomToolbar?>(R.id.toolbar))?.let {
                AccessibilityUtils.updateRolesForToolbar(it.menuViewsContainer, viewLifecycleOwner)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // In edit mode neither the thread menu nor the back icon is set here.
        if (!isEditMode) {
            val configuration = toolbarConfiguration
            val actionIcons = configuration.menuActionIcons
            val iconTint = configuration.getIconTint(false)
            // The inflater is given folderId, so the inflated thread menu is built for the current
            // folder.
            val actionMenuInflater = ActionMenuInflater(actionIcons, folderId)
            actionMenuInflater.inflate(threadActionMenu, menu, iconTint)

            // The back icon is tinted with the configuration's button tint before it is handed to
            // a NavigationIconSetter host.
            var backIcon: Drawable? = AppCompatResources.getDrawable(requireActivity(), configuration.backIcon)
            backIcon?.setTint(configuration.getButtonTint(false))
            (activity as? NavigationIconSetter)?.setNavigationIcon(backIcon)
        }
    }

    /**
     * After the controller is built, its adapter gets the quick-action factory and, when it is a
     * ThreadMessagesAdapter, routes item clicks to this fragment.
     */
    override fun createController(savedInstanceState: Bundle?) = createController().apply {
        mailsAdapter.itemActionsFactory = actionsFactory
        (mailsAdapter as? ThreadMessagesAdapter)?.setItemClickListener { holder -> this@ThreadMessagesFragment.onItemClick(holder) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FloatingMenuInfoHolder) {
            floatingMenuInfoHolder = context
        }
    }

    override fun showFolder(folder: MailBoxFolder?) {
        // The folder name is not shown; the title is cleared instead.
        setActionBarTitle("")
    }

    /**
     * The title shows only the selection count, e.g. 3 selected messages give "3".
     */
    override fun formatTitle(messagesCount: Int, selectedCount: Int): String = selectedCount.toString()

    override fun invalidateOptionsMenu() {
        (activity as? NavigationIconSetter)?.setNavigationIcon(
            AppCompatResources.getDrawable(requireActivity(), toolbarConfiguration.backIcon)
        )
        super.invalidateOptionsMenu()
    }

    private fun createController(): BaseMessagesController<*> {
        // The empty-state factory comes from the Locator and gets the activity as its prototype
        // before it is handed to the controller.
        val emptyStateDelegateFactory = Locator.from(requireContext()).locate(EmptyStateDelegateFactory::class.java)
        emptyStateDelegateFactory.setupPrototype(requireActivity())
        // This fragment fills several listener roles of the controller; the activity must
        // implement FastReplyResolver.
        return ThreadMessagesController(
            this, this, swipeRefresh, ControllerCallback(),
            this, EditModeMailMessagesController(this, editModeAnalyticsHandler),
            threadModel, this, (CastUtils.checkedCast(
                requireActivity(), FastReplyResolver::class.java
            ) as FastReplyResolver), paymentPlatesPresenterFactory, emptyStateDelegateFactory,
            goToActionHandler, goToActionAnalyticTracker
        ).apply {
            // Keeps the controller's header adapter and wires its overflow, unread, pin and flag
            // taps to this fragment's listeners.
            this@ThreadMessagesFragment.headerAdapter = headerAdapter.apply {
                setOverflowClickListener(moreClickListener)
                setUnreadClickListener(unreadClickListener)
                setPinClickListener(pinClickListener)
                setFlagClickListener(flagClickListener)
            }
        }
    }

    override fun createTransitionDetachableFactory(): TransitionDetachableFactory<*> = TransitionDetachableFactory.ThreadMessagesFactory<Any>()

    public override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current action bar title under the key restoreTitle reads.
        outState.putString("ab_title", (activity as? AppCompatActivity)?.supportActionBar?.title?.toString())
        super.onSaveInstanceState(outState)
    }

    override fun handleDialogResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // An OK result for an undoable thread action closes this screen, then forwards any undo
        // extra to the list activity.
        if (resultCode == Activity.RESULT_OK && isThreadUndoable(requestCode)) {
            activity?.finish()
            if (data != null) {
                handleUndoIntent(data)
            }
        }
        // Mail requests also check whether the thread still has messages; this runs whether or not
        // the result was OK.
        if (isMailRequest(requestCode)) {
            accessorComponent.access(GetThreadMessagesCountInOrdinaryFoldersEvent(this, data))
        }
        super.handleDialogResult(requestCode, resultCode, data)
    }

    /**
     * Starts the portal activity in portal mode and the slide-stack activity otherwise, carrying
     * the undo string with CLEAR_TOP and no animation; afterwards the incoming intent no longer
     * carries the extra.
     */
    private fun handleUndoIntent(intent: Intent) {
        if (intent.hasExtra("extra_undo")) {
            val newIntent = Intent()
            val portalManager = Locator.locate(activity, PortalManager::class.java)
            if (activity != null) {
                if (portalManager.isPortalModeActive()) {
                    newIntent.setClass(activity!!, MailPortalActivity::class.java)
                } else {
                    newIntent.setClass(activity!!, SlideStackActivity::class.java)
                }
                newIntent.putExtra("extra_undo", intent.getStringExtra("extra_undo"))
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(newIntent)
                intent.removeExtra("extra_undo")
            }
        }
    }

    override fun onQuickActionRecycled(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionRecycled(holder)
        // Quick-actions-opened analytics are sent only when the recycled holder belongs to the
        // mail header.
        if (adapter.isMailHeader(holder)) {
            val application = MailAppDependencies.analytics(context)
            application.sendQuickActionsOpenedAnalytics(
                isSettingEnabled, metaFolderAnalyticsValue, MailListDateInfo()
            )
        }
    }

    /**
     * False when there is no header adapter or it has no model yet.
     */
    override val isFlagged: Boolean
        get() = headerAdapter?.threadModel?.isFlagged == true

    override val isPinned: Boolean
        get() = headerAdapter?.threadModel?.isPinned == true


    override fun openAttach(
        mailContent: MailMessageContent,
        targetAttachId: String,
        position: Int
    ) {
        // Attachment clicks are handled by the header adapter; without one they are dropped.
        headerAdapter?.handleAttachClick(mailContent, targetAttachId, position)
    }

    override fun openAttachInfo(
        mailContent: MailMessageContent,
        attach: AttachInformation,
        position: Int
    ) {
        headerAdapter?.handleAttachInfoClick(mailContent, attach, position)
    }

    override fun addDecoration(mailsDecoration: MailsDecoration) {
    }

    override fun removeDecoration(mailsDecoration: MailsDecoration) {
    }

    fun registerDataObserver(dataObserver: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Removes an observer added with registerDataObserver from the same adapter.
     */
    fun registerUnregister(dataObserver: RecyclerView.AdapterDataObserver) {
        controller.mailsAdapter.unregisterAdapterDataObserver(dataObserver)
    }

    override fun getToolbarManager(): ToolbarManager = toolbarManager

    override fun onAttachLoadingFinished() {
        // Once attachment info is loaded, the header adapter refreshes its changes.
        headerAdapter?.refreshMutations()
    }

    override fun isMultiSelectionEnabled(): Boolean = false

    override fun onDestroyView() {
        // The header adapter is released before the base view teardown.
        headerAdapter?.release()
        super.onDestroyView()
    }

    fun showHeaderPopup(anchor: View?) {
        val popupWindow = ThreadHeaderPopupWindow(activity, folderId, threadActionListener)
        // The popup opens below the anchor, moved down by the thread_header_popup_y_offset
        // dimension.
        popupWindow.showAsDropDown(
            anchor, 0, resources.getDimensionPixelSize(R.dimen.thread_header_popup_y_offset)
        )
    }

    /**
     * True for any request whose entity is MAIL, and also for READ_MAIL.
     */
    fun isMailRequest(requestCode: RequestCode) =
        EntityAction.getEntity(requestCode) == EntityAction.Entity.MAIL || requestCode == RequestCode.READ_MAIL

    /**
     * Both the action and the entity must match, e.g. SPAM on a THREAD is undoable while SPAM on a
     * MAIL is not.
     */
    fun isThreadUndoable(requestCode: RequestCode?): Boolean {
        val action = EntityAction.from(requestCode)
        val isUndoableAction = action == EntityAction.SPAM || action == EntityAction.MOVE ||
            action == EntityAction.REMOVE || action == EntityAction.ARCHIVE || action == EntityAction.UNSUBSCRIBE
        return isUndoableAction && EntityAction.getEntity(requestCode) == EntityAction.Entity.THREAD
    }

    private inner class ControllerCallback : AbstractControllerCallback() {

        override fun onHeadersLoaded(headers: List<*>) {
            // Only MailListItem entries reach the adapter; edit state is restored after, so it
            // applies to the new items.
            adapter.setMailItems(headers.filterIsInstance<MailListItem<*>>())
            restoreEditState()
        }
    }

    override fun enterEditMode(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.enterEditMode(reason, updatingDataSetAllowed)
        controller
        // The header is disabled while items are being selected and enabled again in
        // finishEditMode.
        headerAdapter?.setHeaderEnabled(false)
    }

    override fun finishEditMode(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.finishEditMode(reason, updatingDataSetAllowed)
        controller
        headerAdapter?.setHeaderEnabled(true)
    }

    override fun markMail(markMethod: MarkOperation, mailId: String?) {
        // The item is looked up before the base call acts on the mail id, and then passed to the
        // analytics handler; the other quick-action overrides below follow the same order.
        val item = findMailItem(mailId)
        super.markMail(markMethod, mailId)
        editModeAnalyticsHandler.trackQuickActionMarkThread(
            isSettingEnabled, metaFolderAnalyticsValue, markMethod.nameForLogger, item
        )
    }

    override fun archiveMail(mailId: String?) {
        val item = findMailItem(mailId)
        super.archiveMail(mailId)
        editModeAnalyticsHandler.trackQuickActionArchive(isSettingEnabled, metaFolderAnalyticsValue, item)
    }

    override fun moveMailToTrash(mailId: String?) {
        val item = findMailItem(mailId)
        super.moveMailToTrash(mailId)
        // The trash folder type is sent along with the item.
        editModeAnalyticsHandler.trackQuickActionMoveToBinThread(
            isSettingEnabled, metaFolderAnalyticsValue, MailBoxFolder.trashFolderType().type, item
        )
    }

    override fun deleteMail(mailId: String?) {
        val item = findMailItem(mailId)
        super.deleteMail(mailId)
        editModeAnalyticsHandler.trackQuickActionDeleteThread(
            isSettingEnabled, metaFolderAnalyticsValue, item
        )
    }

    override fun moveMail(mailId: String?, fromFolderId: Long) {
        val item = findMailItem(mailId)
        super.moveMail(mailId, fromFolderId)
        editModeAnalyticsHandler.trackQuickActionMoveThread(
            isSettingEnabled, metaFolderAnalyticsValue, item
        )
    }

    override fun markSpam(mailId: String?) {
        val item = findMailItem(mailId)
        super.markSpam(mailId)
        editModeAnalyticsHandler.trackQuickActionMarkSpamThread(
            isSettingEnabled, metaFolderAnalyticsValue, item
        )
    }

    override fun markNoSpam(mailId: String?) {
        val item = findMailItem(mailId)
        super.markNoSpam(mailId)
        editModeAnalyticsHandler.trackQuickActionMarkNoSpamThread(
            isSettingEnabled, metaFolderAnalyticsValue, item
        )
    }

    /**
     * Closes the screen when the thread has no messages left in ordinary folders.
     */
    class GetThreadMessagesCountInOrdinaryFoldersEvent(
        fragment: ThreadMessagesFragment, @Transient private val intentData: Intent?
    ) : FragmentAccessEvent<ThreadMessagesFragment, EmptyCallHandler>(fragment) {

        /**
         * Starts at Int.MAX_VALUE, so the zero test cannot pass before access has counted.
         */
        private var count = Int.MAX_VALUE

        override fun access(accessCallBackHolder: AccessCallBackHolder) {
            val threadId = ownerOrThrow.threadId
            // Ordinary folders are those whose mail groups into threads (not spam, trash, drafts...).
            count = dataManagerOrThrow.cache.mailHeadersCache.getAllInThread(threadId)
                .count { MailBoxFolder.isThreadEnabled(it.folderId) }
            // Counts cached headers of this thread whose folder is thread-enabled, e.g. three
            // headers with only one in such a folder give 1.
            log.d("GetThreadMessagesCountInOrdinaryFoldersEvent count = $count")
            // The screen closes only at a count of zero, and only when the fragment is resumed or
            // the result carries an undo extra.
            if ((ownerOrThrow.isResumed || hasUndoExtra(intentData)) && count == 0) {
                ownerOrThrow.requireActivity().finish()
                log.d("GetThreadMessagesCountInOrdinaryFoldersEvent call activity finish. Intent = $intentData")
                if (intentData != null) {
                    ownerOrThrow.handleUndoIntent(intentData)
                }
            }
            // Completes the event on every path, whether or not the screen was closed.
            onEventComplete()
        }

        private fun hasUndoExtra(intent: Intent?): Boolean =
            if (intent != null && intentData != null) {
                intentData.hasExtra("extra_undo")
            } else false

        /**
         * Nothing is reported back to a caller, so an empty call handler is enough.
         */
        override fun getCallHandler(owner: ThreadMessagesFragment) = EmptyCallHandler()

        companion object {
            // Fixes the serialized form of the event; the Intent field is marked @Transient and so
            // is not serialized with it.
            private const val serialVersionUID: Long = 8798238734050612092L
        }
    }
}
