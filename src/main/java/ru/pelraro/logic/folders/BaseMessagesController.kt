/*
 * Drives one mail list screen. It binds the channels of an items list interactor to a RecyclerView
 * held inside a SwipeRefreshLayout, together with its adapters, item decorations and empty state
 * handling, and it passes bulk, quick and meta thread actions on to the interactor or its edit
 * mode delegate. The constructor finds the recycler view, registers the network receiver and
 * prepares grouping texts. A subclass then calls setupAdapters before observeInteractor's handlers
 * receive events, because those handlers use the lateinit adapters. loadItems stores the params
 * that openMailItem and getHeaderInfoFromItem need, and destroyController undoes the registrations
 * and swaps the refresh callback for a stub.
 */
package ru.pelraro.logic.folders

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.postDelayedUntilDetached
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.GroupingTypeConfig
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.ItemHeaderInfoBuilder
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailContentsPrefetchDecoration
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable
import ru.pelraro.ui.fragments.mailbox.MailListStateObserver
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.grouping.GroupMailsDecoration
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingAnalyticsManager
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingResourcesTexts
import ru.pelraro.ui.fragments.mailbox.grouping.OnGroupingPrefUpdatedListener
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Abstract base for concrete list controllers, which supply the interactor, the params used to
 * load items and the empty state delegate. The activity is held only weakly, and context work goes
 * through its application context, so a controller that outlives the activity does not keep it in
 * memory.
 */
@SuppressLint("SimpleDateFormat")
abstract class BaseMessagesController<ContainerID : Serializable>(
    private val accessorFragment: HeadersAccessorFragment,
    private val itemsListView: ItemsListView,
    private val swipeRefreshLayout: SwipeRefreshLayout,
    private var refreshCallback: OnRefreshControllerCallback,
    val editModeController: EditModeController,
    private val containerId: Serializable,
    private val snackbarUpdater: SnackbarUpdater?,
    activity: FragmentActivity
) : MailsDecoration.AnimatorUpdateListener, EndlessAdapterLoader.AdapterListener,
    AccessibilityErrorDelegateProvider, OnArchiveFoldersListener, EmptyStateDelegate.ClickListener,
    MailListStateObservable, OnGroupingPrefUpdatedListener {

    /**
     * Collects plate holders while the list shows its EMPTY state. applyMailListState registers
     * this listener only for that state, so plates are tracked only while the empty list scrolls.
     * Holders sit in a HashSet and PlateStateHolder does not override equals, so adding the same
     * instance twice keeps one entry.
     */
    class EmptyStateScrollListener : RecyclerView.OnScrollListener() {
        private val holders = HashSet<PlateStateHolder>()

        fun addPlateStateHolder(pulseStateHolder: PlateStateHolder) {
            holders.add(pulseStateHolder)
        }

        /**
         * Each holder reports its plate before the set is emptied, so no tracked plate is dropped
         * without a final report. destroyController calls this on teardown.
         */
        fun clearPlateStateHolders() {
            for (holder in holders) {
                holder.hidePlate()
            }
            holders.clear()
        }

        /**
         * Only a positive dy counts, that is, scrolling toward later items. Upward and purely
         * horizontal scrolls leave the plates alone. RecyclerView calls this for every scroll
         * step, so trackScroll runs repeatedly during one gesture.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                for (holder in holders) {
                    holder.showPlate()
                }
            }
        }
    }

    /**
     * Ties a plate view and its state to the scroll tracker, so the scroll listener can hide or
     * show it without knowing either.
     */
    class PlateStateHolder(
        private val plateTracker: PlateScrollTracker,
        private val plateState: PlateState,
        private val plateView: View
    ) {
        fun hidePlate() {
            plateTracker.reportMaxScrolledCardPosition(plateView)
        }

        fun showPlate() {
            plateTracker.trackScroll(plateView, plateState)
        }

    }

    /**
     * Receives list events from the controller: onHeadersLoaded gets the items of each adapter
     * state, onRefreshFinished fires when the refreshing channel reports false, and
     * onCounterChanged gets the server item count from each ads state. After destroyController,
     * PostMortemCallbackStub receives these calls instead.
     */
    interface OnRefreshControllerCallback {
        fun onHeadersLoaded(headers: List<*>)

        fun onRefreshFinished()

        fun onCounterChanged(counter: Long)
    }

    /**
     * Inner so that it can reach the controller's interactor, mailsAdapter and context. The two
     * flags cover one quick action session on a meta thread: they are set by show, delete or mark,
     * and cleared by close.
     */
    inner class MetaThreadActions : MetaThreadActionListener {

        private var deletedOrMarked = false
        private var qaShown = false

        /**
         * The intent is started from the application context rather than an activity, which
         * Android allows only with FLAG_ACTIVITY_NEW_TASK. setFlags replaces all flags, so
         * NEW_TASK has to be added after it, not before.
         */
        override fun onMetaThreadOpen(metaThread: MetaThread) {
            onMetaThreadSelected()
            val context = dataManager.applicationContext
            val intent = Locator.from(context).locate<Navigator>(Navigator::class.java)
                .createIntentFromResource(R.string.action_open_meta_thread_folder)
                .putExtra("extra_meta_thread_folder", metaThread.folderId)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            MailAppDependencies.analytics(context).onMetaThreadOpened(metaThread.folderId)
        }

        override fun onMetaThreadQaShow(metaThread: MetaThread) {
            MailAppDependencies.analytics(context).onMetaThreadQaShowAction()
            qaShown = true
        }

        /**
         * The fragment's current folder id goes in as the folder argument, with no selected ids,
         * and the select all mode comes from the adapter. Analytics records the trash folder type
         * for this action.
         */
        override fun onMetaThreadDelete(metaThread: MetaThread) {
            val fragment = editModeController.fragment
            interactor.moveMetaThreads(
                listOf(metaThread),
                fragment.currentFolderId,
                emptyList(),
                mailsAdapter.isSelectAllMode
            )
            MailAppDependencies.analytics(context).onMetaThreadQaDeleteAction(MailBoxFolder.trashFolderType().type)
            deletedOrMarked = true
        }

        /**
         * Both branches apply UNREAD_UNSET to this single meta thread with no plain item ids. The
         * two interactor calls take their arguments in a different order: mark takes ids first,
         * while markMetaThreads takes the operation first.
         */
        override fun onMetaThreadMark(metaThread: MetaThread) {
            if (interactor.isSelectionMarkEnabled()) {
                interactor.mark(
                    emptyList(),
                    MarkOperation.UNREAD_UNSET,
                    listOf(metaThread),
                    mailsAdapter.isSelectAllMode
                )
            } else {
                interactor.markMetaThreads(
                    MarkOperation.UNREAD_UNSET,
                    emptyList(),
                    listOf(metaThread),
                    mailsAdapter.isSelectAllMode
                )
            }
            MailAppDependencies.analytics(context).onMetaThreadQaMarkAction()
            deletedOrMarked = true
        }

        /**
         * The closed-without-action event is reported only if the quick actions were shown in this
         * session and neither delete nor mark ran. Both flags are then reset, so the next session
         * starts clean.
         */
        override fun onMetaThreadClosed(metaThread: MetaThread) {
            if (!deletedOrMarked && qaShown) {
                MailAppDependencies.analytics(context).onMetaThreadQaClosedWithoutAction()
            }
            deletedOrMarked = false
            qaShown = false
        }
    }

    /**
     * Opens the same meta thread folder route as MetaThreadActions, but passes the PINNED_MAILS
     * virtual folder id in place of a real folder id.
     */
    inner class PinnedMailsActions : PinnedMailsThreadActionListener {
        override fun onPinnedThreadClick(pinnedMailsVirtualThread: PinnedMailsVirtualThread) {
            val applicationContext = dataManager.applicationContext
            val intent = Locator.from(applicationContext).locate<Navigator>(Navigator::class.java)
                .createIntentFromResource(R.string.action_open_meta_thread_folder)
                .putExtra("extra_meta_thread_folder", VirtualFoldersContainer.TYPE.PINNED_MAILS.id)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(intent)
            MailAppDependencies.analytics(context).pinnedFolderClicked()
        }
    }

    /**
     * Weak reference, so the controller does not pin the activity. The activity getter below
     * dereferences it with !!, so using it after the activity has been collected throws.
     */
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)

    private val context: Context = activity.applicationContext
    /**
     * Taken once at construction and used only to tag log lines, so messages from controllers that
     * exist at the same time can be told apart.
     */
    protected val controllerId: Int = hashCode()

    /**
     * Set during construction from the SwipeRefreshLayout passed in. Construction fails if that
     * layout has no children.
     */
    val recyclerView: RecyclerView = findRecyclerView()
    /**
     * The !! makes construction throw if the interactor factory returns no actions interactor.
     * openMailItem relies on this field being non-null.
     */
    private val actionsInteractor: MailItemActionsInteractor =
        accessorFragment.getInteractorFactory().getMailItemActionsInteractor()!!
    /**
     * Read once, so a configuration change after construction does not switch this controller
     * between animated empty states and decoration-based empty states.
     */
    private val useAnimatedEmptyStates: Boolean = readAnimatedEmptyConfig()

    /**
     * Registered in init for connectivity broadcasts and unregistered in destroyController.
     * setupAdapters adds the adapter loader as one of its listeners.
     */
    private val networkStateReceiver: ActiveNetworkStateReceiver = ActiveNetworkStateReceiver(activity)

    private val headerInfoBuilder: ItemHeaderInfoBuilder = ItemHeaderInfoBuilder()
    /**
     * States are pushed to these observers by notifyStateObservers, and the set is cleared in
     * destroyController.
     */
    private val observers: MutableSet<MailListStateObserver> = HashSet()
    private val emptyStateScrollListener = EmptyStateScrollListener()

    /**
     * Starts true, so the controller counts as paused until the first onResume.
     */
    protected var isPaused = true

    /**
     * Read once in init from default shared preferences, with false when the key is missing. When
     * true, applyAdapterState keeps the endless adapter appending even if the server reports no
     * more messages.
     */
    private val showMailsListLoader: Boolean

    /**
     * Both grouping fields stay null unless the configured grouping type was something other than
     * NONE at construction. The group decoration is created only when both are present.
     */
    private var groupingTexts: GroupingResourcesTexts? = null
    private var groupingAnalytics: GroupingAnalyticsManager? = null

    private val plateScrollTracker = PlateScrollTracker()

    /**
     * Set only through applyItemsListParams, from loadItems. openMailItem and
     * getHeaderInfoFromItem check isInitialized before reading it, so they do not throw before the
     * first load.
     */
    protected lateinit var itemsListParams: ItemsListParams<*>
    private lateinit var adapterLoader: EndlessAdapterLoaderImpl
    private lateinit var mailContentsPrefetchDecoration: MailContentsPrefetchDecoration

    /**
     * Snapshot of mailsAdapter.itemCount, taken just before each adapter state is applied.
     * applyAdsState compares it with the loaded count: 20 here against 25 in the ads state fires a
     * count-changed notification, and 25 against 25 does not.
     */
    private var itemsCount: Int = 0
    private var allArchiveSystem = false

    private var groupMailsDecoration: GroupMailsDecoration? = null
    protected var mailsDecoration: MailsDecoration? = null
    private var emptyStateDelegate: EmptyStateDelegate? = null

    /**
     * These three adapters are assigned in setupAdapters. Channel handlers and destroyController
     * read them, so setupAdapters must run before either.
     */
    lateinit var endlessAdapter: EndlessRegularAdapter<*>
        private set
    lateinit var mailsAdapter: BaseMailMessagesAdapter<*>
    lateinit var compositeAdapter: BannersCompositeAdapterWrapper
        private set

    /**
     * Runs after the property initializers above it, in source order, so context and the receiver
     * already exist at this point. showMailsListLoader is a val without an initializer, and this
     * block is where it gets its only assignment.
     */
    init {
        this.showMailsListLoader = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("mails_list_show_loader", false)

        ContextUtil.from(activity)
            .registerSystemActionReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            .perform()

        // Enum values are singletons, so the identity check !== is the same as an inequality check
        // here. The date texts are resolved only when some grouping type is configured, because
        // the group decoration is the only code that uses them.
        if (getGroupingSetting().first !== GroupingTypeConfig.NONE) {
            val monthsNameIds = intArrayOf(R.string.subj_month_1, R.string.subj_month_2, R.string.subj_month_3,
                R.string.subj_month_4, R.string.subj_month_5, R.string.subj_month_6, R.string.subj_month_7, R.string.subj_month_8,
                R.string.subj_month_9, R.string.subj_month_10, R.string.subj_month_11, R.string.subj_month_12
            )
            val months = ArrayList<String>(12)
            // Index 0 to 11 maps to subj_month_1 to subj_month_12, so months[0] holds the first
            // month's name and months[11] the twelfth.
            for (i in 0..11) {
                months.add(activity.getString(monthsNameIds[i]))
            }
            val todayText = activity.getString(R.string.grouping_today)
            val yesterdayText = activity.getString(R.string.grouping_yesterday)
            val inWeekText = activity.getString(R.string.grouping_in_a_week)
            val inWeekAgoText = activity.getString(R.string.grouping_older_than_week)
            val othersText = activity.getString(R.string.grouping_others)

            groupingTexts = GroupingResourcesTexts(todayText, yesterdayText, inWeekText, inWeekAgoText, othersText, months)
            groupingAnalytics = GroupingAnalyticsManager(MailAppDependencies.analytics(activity))
        }
    }

    abstract val interactor: ItemsListInteractor

    abstract fun createItemsListParams(): ItemsListParams<*>

    protected abstract fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate

    /**
     * Subscribes one handler per interactor channel, and collects the event flow tied to the
     * fragment lifecycle. The handlers touch mailsAdapter and endlessAdapter, which are lateinit,
     * so events must not arrive before setupAdapters has run.
     */
    protected fun observeInteractor(interactor: ItemsListInteractor) {
        // Each value on this channel carries creators for the row view types, the mails decoration
        // and the empty state delegate. All three are rebuilt, and the new decoration replaces the
        // current one.
        interactor.errorChannel.observe {
            LOG.d("Receiver $controllerId: drawer state changed")
            applyViewTypeFactory(it.viewTypeFactoryCreator)
            attachMailsDecoration(it.mailsDecorationCreator.create())
            setEmptyStateDelegate(it.emptyStateDelegateCreator)
        }

        // itemsCount is captured before the new state is applied, so it holds the row count from
        // before this update. The group decoration is created the first time an adapter state
        // arrives with grouping enabled and both grouping helpers present, and it stays until
        // removeGroupDecoration runs.
        interactor.itemsChannel.observe { adapterState ->
            LOG.d("Receiver $controllerId: adapter state changed=$adapterState")
            itemsCount = mailsAdapter.itemCount
            applyAdapterState(adapterState)
            if(groupMailsDecoration == null && isGroupingEnabled()) {
                groupingTexts?.let { groupingTexts ->
                    groupingAnalytics?.let { analytics ->
                        val decoration = createGroupDecoration(groupingTexts, analytics)
                        addGroupDecoration(decoration)
                    }
                }
            }
        }

        interactor.adsStateChannel.observe {
            LOG.d("Receiver $controllerId: ads state changed=$it")
            applyAdsState(it)
        }

        // A canceled load may close the screen: finishIfNeeded finishes the accessor fragment when
        // the host's accessor is not ready.
        interactor.loadingCanceledChannel.observe {
            LOG.d("Receiver $controllerId: loading canceled")
            finishIfNeeded()
        }

        interactor.refreshingChannel.observe {
            LOG.d("Receiver $controllerId: refreshing state changed=$it")
            handleRefreshState(it)
        }

        interactor.refreshFailedChannel.observe {
            LOG.d("Receiver $controllerId: refresh failed")
            reportCheckNewError()
        }

        interactor.selectionEventsChannel.observe { event ->
            LOG.d("Receiver $controllerId: selection event $event")
            handleSelectionEvent(event)
        }

        interactor.actionBarStateChannel.observe { state ->
            LOG.d("Receiver $controllerId: action bar state changed to $state")
            updateActionBar(state)
        }

        // Maps each dialog event from the interactor to the matching launcher call, passing its
        // editor factory and undo text. ActionDialog.Delete becomes removeFromTrash, and the two
        // meta thread variants go to the meta thread launcher methods without an undo provider.
        accessorFragment.collectOnFragmentLifecycle(interactor.eventFlow) {
            val launcher = editModeController.actionLauncher
            when (it) {
                is ActionDialog.Delete -> {
                    launcher.removeFromTrash(it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MarkSpam -> {
                    launcher.markSpam(it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MarkUnspam -> {
                    launcher.markNoSpam(it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MoveToArchive -> {
                    launcher.archiveMail(it.folderId, it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MoveToFolder -> {
                    launcher.moveToFolder(it.folderId, it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MoveToTrash -> {
                    launcher.moveToTrash(it.folderId, it.editorFactory, it.undoStringProvider)
                }
                is ActionDialog.MoveToTrashWithMetathreads -> {
                    launcher.moveWithMetaThreads(it.editorFactory)
                }
                is ActionDialog.MarkWithAgreement -> {
                    launcher.markWithMetaThreads(it.method, it.editorFactory)
                }
                // The edit mode delegate never posts null.
                null -> Unit
            }
        }
    }

    open fun onContextChanged(mailboxContextInfo: MailboxContextInfo) {
        LOG.d("onContextChanged")
        // Clears the collected grouping analytics when the mailbox context changes. It does
        // nothing when grouping was not configured at construction.
        groupingAnalytics?.clearData()
    }

    /**
     * Builds fresh params through the subclass on every call, so each UI request loads with the
     * subclass's current params.
     */
    fun loadMessagesFromUi() {
        LOG.d("onControllerApplied")
        TimeTracker.markStartTime("load_items_from_ui_requested")
        loadItems(createItemsListParams())
    }

    /**
     * Selection positions are enabled before the delete is sent. The same happens for meta thread
     * moves and the delete and trash quick actions, but not for archive, mark, spam or folder
     * moves.
     */
    fun deleteSelectedItems(selectedItemsIds: List<Long>) {
        mailsAdapter.enableSelectionPositions()
        interactor.delete(selectedItemsIds, mailsAdapter.isSelectAllMode)
    }

    fun archiveSelectedItems(selectedItemsIds: List<Long>) {
        interactor.archive(selectedItemsIds, mailsAdapter.isSelectAllMode)
    }

    fun markSelectedItems(markOperation: MarkOperation, selectedItemsIds: List<Long>) {
        interactor.mark(selectedItemsIds, markOperation, emptyList(), mailsAdapter.isSelectAllMode)
    }

    fun spamSelectedItems(selectedItemsIds: List<Long>) {
        interactor.spam(selectedItemsIds, mailsAdapter.isSelectAllMode)
    }

    fun moveItemsToFolder(selectedItemsIds: List<Long>, folderId: Long) {
        interactor.moveToFolder(selectedItemsIds, folderId, mailsAdapter.isSelectAllMode)
    }

    fun moveFolderItems(id: Long, selectedItemsId: List<Long>) {
        interactor.moveFolderItems(id, selectedItemsId, mailsAdapter.isSelectAllMode)
    }

    fun moveMetaThreads(metaThreads: List<MetaThread>, destFolderId: Long, selectedIds: List<Long>) {
        mailsAdapter.enableSelectionPositions()
        interactor.moveMetaThreads(metaThreads, destFolderId, selectedIds, mailsAdapter.isSelectAllMode)
    }

    /**
     * Quick actions on single list rows. They build the editor factory through the edit mode
     * controller, as its menu actions do, and hand it to the same edit mode delegate.
     */
    fun archive(ids: List<String>, folderId: Long) {
        // factory.count, the number of items the factory covers, sizes the undo text. The archive
        // folder id is passed last to the delegate.
        val factory = editModeController.createEditorFactory(ids)
        interactor.editModeDelegate.moveToArchive(factory, editModeController.createUndoProvider(factory.count), folderId)
    }

    fun delete(ids: List<String>) {
        mailsAdapter.enableSelectionPositions()
        val factory = editModeController.createEditorFactory(ids)
        interactor.editModeDelegate.delete(factory, editModeController.createUndoProvider(factory.count))
    }

    fun mark(markOperation: MarkOperation, ids: List<String>) {
        // Marking goes through markWithoutDialog with no undo provider and no meta threads, unlike
        // the other quick actions.
        interactor.editModeDelegate.markWithoutDialog(editModeController.createEditorFactory(ids), markOperation, emptyList())
    }

    fun markSpam(ids: List<String>) {
        val factory = editModeController.createEditorFactory(ids)
        interactor.editModeDelegate.markSpam(factory, editModeController.createUndoProvider(factory.count))
    }

    fun markNoSpam(ids: List<String>) {
        val factory = editModeController.createEditorFactory(ids)
        interactor.editModeDelegate.markUnspam(factory, editModeController.createUndoProvider(factory.count))
    }

    /**
     * Opens the folder choice for the items; sourceFolderId is the folder they are moved from
     * (-1 when they span several).
     */
    fun move(sourceFolderId: Long, ids: List<String>) {
        val factory = editModeController.createEditorFactory(ids)
        interactor.editModeDelegate.moveToFolder(sourceFolderId, factory, editModeController.createUndoProvider(factory.count))
    }

    fun moveToTrash(metaThreads: List<MetaThread>, folderId: Long, ids: List<String>) {
        mailsAdapter.enableSelectionPositions()
        val factory = editModeController.createEditorFactory(ids)
        // The meta threads and the folder id go to moveToTrashWithChecks together with the factory
        // and its undo provider built from the row ids.
        interactor.editModeDelegate.moveToTrashWithChecks(metaThreads, folderId, factory, editModeController.createUndoProvider(factory.count))
    }

    /**
     * Brings the row at the given list position back on screen, e.g. after returning from a mail
     * opened outside the app.
     */
    fun restoreItemPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * Attaches the edit mode controller to the interactor.
     */
    fun bindEditMode() {
        interactor.attachEditModeController(editModeController)
    }

    /**
     * Must run once, before channel events arrive. The endless adapter wraps the composite and
     * mails adapters. It becomes the recycler's adapter only without animated empty states;
     * otherwise setEmptyStateDelegate hands it to the delegate. The adapter loader is attached
     * both as an item decoration and as a network listener, and destroyController removes only the
     * loader and prefetch decoration stored here.
     */
    protected fun setupAdapters(adapter: BaseMailMessagesAdapter<*>, parentAdapter: BannersCompositeAdapterWrapper) {
        mailsAdapter = adapter
        compositeAdapter = parentAdapter
        // The configuration is read once here, so the animator, the shimmer settings and the
        // loader all see the same snapshot.
        val configuration = configuration
        val endlessAdapter = EndlessRegularAdapter<BaseMailMessagesAdapter<*>>(activity, this.compositeAdapter, this.mailsAdapter)
        this.configureItemAnimator(configuration)
        endlessAdapter.setShimmerSettings(configuration.mailsListViewConfig.shimmerSettings, isGroupingEnabled())
        this.endlessAdapter = endlessAdapter
        if (!useAnimatedEmptyStates) {
            recyclerView.adapter = this.endlessAdapter
        }
        val adapterLoader = EndlessAdapterLoaderImpl(this.endlessAdapter, this.mailsAdapter, this, configuration)
        recyclerView.addItemDecoration(adapterLoader)
        networkStateReceiver.addListener(adapterLoader, false)
        this.adapterLoader = adapterLoader
        this.mailContentsPrefetchDecoration = MailContentsPrefetchDecoration(dataManager)
        recyclerView.addItemDecoration(this.mailContentsPrefetchDecoration)
    }

    /**
     * Restores the item animator if it is missing and marks the controller as resumed
     */
    open fun onResume() {
        LOG.d("onResume")
        // The animator is rebuilt only when the recycler has none. The rebuild runs 200 ms after
        // this call.
        if (recyclerView.itemAnimator == null) {
            recyclerView.postDelayedUntilDetached(Runnable {
                configureItemAnimator(configuration)
            }, 200)
        }
        isPaused = false
    }

    /**
     * Called once the hosting screen has finished resuming, after [onResume].
     */
    open fun onPostResume() {
        LOG.d("onPostResume")
    }

    /**
     * Called at onPause activity lifecycle
     */
    open fun onPause(isFinishing: Boolean) {
        LOG.d("onPause")
        isPaused = true
    }

    /**
     * Releases observers, decorations, listeners and the network receiver
     */
    open fun destroyController() {
        // Teardown mirrors setup: observers, decorations, the empty state listener, the loader and
        // prefetch decorations, the network receiver and the composite adapter are released. The
        // refresh callback is replaced last, so later channel events reach the stub instead of the
        // released screen. The activity getter is used here and throws if the activity is already
        // gone.
        LOG.i("Destroy controller")
        observers.clear()
        detachMailsDecoration(mailsDecoration)
        removeGroupDecoration()
        emptyStateScrollListener.clearPlateStateHolders()
        recyclerView.removeOnScrollListener(emptyStateScrollListener)
        recyclerView.removeItemDecoration(adapterLoader)
        recyclerView.removeItemDecoration(mailContentsPrefetchDecoration)
        ContextUtil.from(activity).unregisterReceiver(networkStateReceiver).perform()
        compositeAdapter.destroy()
        refreshCallback = PostMortemCallbackStub()
    }

    /**
     * Called at onStart activity lifecycle
     */
    open fun onStart() {
        LOG.d("onStart")
    }

    /**
     * Called at onStop activity lifecycle
     */
    open fun onStop(isChangingConfigurations: Boolean) {
        LOG.d("onStop")
    }

    /**
     * Goes through loadFrom, while onMoreItemsRequired and onRefreshRequired go through
     * loadPageAt.
     */
    fun loadMoreByOffset(offset: Int) {
        LOG.d("onRefreshRequired: load more by offset $offset ($controllerId)")
        val messagesInteractor: ItemsListInteractor = interactor
        messagesInteractor.loadFrom(offset)
    }

    /**
     * onRefreshClick and onPullToRefresh both route through this method, so a subclass override
     * changes both paths.
     */
    open fun requestRefresh() {
        LOG.d("Refresh requested ($controllerId)")
        val messagesInteractor: ItemsListInteractor = interactor
        messagesInteractor.refresh()
    }

    /**
     * Borrowed from the activity when the activity provides one; otherwise null. getFolderById
     * passes it into its access callback holder.
     */
    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? {
        return (activity as? AccessibilityErrorDelegateProvider)?.getAccessibilityErrorDelegate()
    }

    /**
     * The params are stored before loading starts, so openMailItem and getHeaderInfoFromItem can
     * use them as soon as the first items are shown.
     */
    protected fun loadItems(itemsListParams: ItemsListParams<*>) {
        LOG.d("Load items with params=$itemsListParams ($controllerId)")
        applyItemsListParams(itemsListParams)
        val messagesInteractor: ItemsListInteractor = interactor
        messagesInteractor.startLoading(itemsListParams)
    }

    /**
     * Updates the header of the mails decoration.
     */
    open fun updateListState(state: MailListStateManager.State, header: MailListHeaderManager.Header) {
        mailsDecoration?.setHeaderState(header)
    }

    protected fun applyItemsListParams(itemsListParams: ItemsListParams<*>) {
        this.itemsListParams = itemsListParams
    }

    override fun onRefreshClick() {
        requestRefresh()
    }

    open fun onPullToRefresh() {
        LOG.d("onPullToRefresh")
        requestRefresh()
    }

    /**
     * The offset is the adapter's current row count, so with 40 rows shown the next page is
     * requested at 40.
     */
    override fun onMoreItemsRequired() {
        val itemCount = mailsAdapter.itemCount
        LOG.d("onMoreItemsRequired: load more by offset $itemCount ($controllerId)")
        val messagesInteractor: ItemsListInteractor = interactor
        messagesInteractor.loadPageAt(itemCount)
    }

    override fun onRefreshRequired() {
        LOG.d("onRefreshRequired: load more by offset 0 ($controllerId)")
        val messagesInteractor: ItemsListInteractor = interactor
        messagesInteractor.loadPageAt(0)
    }

    /**
     * The flag is kept both here and in the adapter, so isAllArchiveSystem answers without asking
     * the adapter.
     */
    override fun onAllArchiveSystemChanged(isAllArchiveSystem: Boolean) {
        this.allArchiveSystem = isAllArchiveSystem
        mailsAdapter.setAllArchiveSystem(isAllArchiveSystem)
    }

    /**
     * Enabling grouping only stops the interactor. Disabling removes the group decoration, and
     * because the itemsChannel handler checks isGroupingEnabled, it can re-create the decoration
     * later.
     */
    override fun onGroupingPrefUpdated(isNeedGrouping: Boolean) {
        if (isNeedGrouping) {
            interactor.stop()
        } else {
            removeGroupDecoration()
        }
    }

    /**
     * The spinner follows the channel. Only the end of a refresh notifies the callback and stops
     * the pull-to-refresh and register-account performance traces.
     */
    private fun handleRefreshState(isRefreshInProgress: Boolean) {
        if (isRefreshInProgress) {
            showRefreshing()
        } else {
            hideRefreshing()
            refreshCallback.onRefreshFinished()
            val monitor = PerformanceMonitor.getInstance(context)
            monitor.pullToRefreshTrace().stop()
            monitor.registerAccountTrace().stop()
        }
    }

    /**
     * Only SELECT_ALL and UNSELECT_ALL reach the list view; other events are ignored.
     */
    fun handleSelectionEvent(event: SelectionEvent) {
        when (event) {
            SelectionEvent.SELECT_ALL -> itemsListView.selectAllMails()
            SelectionEvent.UNSELECT_ALL -> itemsListView.clearItems()
            else -> {}
        }
    }

    /**
     * The error text is always reported, and a snackbar is attached only when a snackbar updater
     * was provided.
     */
    private fun reportCheckNewError() {
        val message = context.getString(R.string.checknew_completed_with_error)
        val builder = AbstractErrorReporter.obtain(context).builder().withText(message)
        snackbarUpdater?.let { builder.withSnackbar(it) }
        builder.report()
    }

    /**
     * Plain decimal with no grouping or suffix, so 3 becomes "3".
     */
    fun formatSelectedCount(selectedCount: Int): String {
        return selectedCount.toString()
    }

    fun updateSelectedCount(selectedCount: Int) {
        interactor.onSelectedCountChanged(selectedCount)
    }

    private fun applyViewTypeFactory(creator: ViewTypeFactoryCreator) {
        mailsAdapter.applyViewTypeFactoryCreator(creator)
    }

    /**
     * The previous decoration is detached and released first. The new one is always added to the
     * recycler, but the list view gets it only when enabled, and it is removed from the list view
     * just before so it is never added there twice.
     */
    private fun attachMailsDecoration(mailsDecoration: MailsDecoration) {
        detachMailsDecoration(this.mailsDecoration)
        mailsDecoration.setUpdateListener(this)
        mailsDecoration.registerPrefs(activity)
        recyclerView.addItemDecoration(mailsDecoration)
        itemsListView.removeDecoration(mailsDecoration)
        if (mailsDecoration.enabled) {
            itemsListView.addDecoration(mailsDecoration)
        }

        this.mailsDecoration = mailsDecoration
    }

    /**
     * A null decoration is ignored. release undoes the registerPrefs call made in
     * attachMailsDecoration.
     */
    private fun detachMailsDecoration(mailsDecor: MailsDecoration?) {
        if (mailsDecor == null) return

        recyclerView.removeItemDecoration(mailsDecor)
        itemsListView.removeDecoration(mailsDecor)
        mailsDecor.release(activity)
    }

    private fun addGroupDecoration(decoration: GroupMailsDecoration) {
        groupMailsDecoration = decoration
        recyclerView.addItemDecoration(decoration)
    }

    /**
     * Null-safe, so it can be called when no group decoration exists. Clearing the field lets the
     * itemsChannel handler create a fresh one.
     */
    private fun removeGroupDecoration() {
        groupMailsDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
        groupMailsDecoration = null
    }

    /**
     * A new DefaultItemAnimator replaces any current one. When shimmer is used as the loader, add
     * animations run for 200 ms; otherwise the default duration applies.
     */
    private fun configureItemAnimator(config: Configuration) {
        recyclerView.itemAnimator = DefaultItemAnimator()
        if (config.mailsListViewConfig.shimmerSettings.isUseShimmerAsLoader) {
            recyclerView.itemAnimator?.addDuration = 200
        }
    }

    private fun createGroupDecoration(texts: GroupingResourcesTexts, analyticsManager: GroupingAnalyticsManager): GroupMailsDecoration {
        return GroupMailsDecoration(activity, texts, analyticsManager)
    }

    /**
     * Never returns null: an unknown id gives a local folder with that id, the given account and
     * an unread count of 0. For example, an unknown id 5 yields a folder whose id is 5.
     */
    protected fun getFolderById(folderId: Long, account: String? = null): MailBoxFolder =
        dataManager.getFolder(AccessCallBackHolder(getAccessibilityErrorDelegate(), null), folderId)
            ?: createFallbackFolder(folderId, account)

    private fun createFallbackFolder(folderId: Long, account: String?): MailBoxFolder {
        return MailBoxFolder().also { folder ->
            folder.id = folderId
            folder.accountName = account
            folder.unreadCount = 0
        }
    }

    /**
     * Only checks that the layout has at least one child, then looks the recycler up by id
     * anywhere inside it and installs an accessibility delegate on it before returning it.
     */
    private fun findRecyclerView(): RecyclerView {
        val swipeRefreshLayout = swipeRefreshLayout
        if (swipeRefreshLayout.childCount > 0) {
            val recyclerView = swipeRefreshLayout.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.setAccessibilityDelegateCompat(RecyclerViewAccessibilityDelegate(recyclerView))
            return recyclerView
        }
        throw IllegalStateException("SwipeRefreshView must contains RecyclerView as first child")
    }

    /**
     * Looked up inside the SwipeRefreshLayout and given to the empty state delegate in
     * setEmptyStateDelegate.
     */
    private fun findAnimationImage(): ImageView {
        return swipeRefreshLayout.findViewById(R.id.animation_image)
    }

    /**
     * The state is applied to the state manager first; the header is then updated through the
     * overridable updateListState.
     */
    private fun applyListState(emptyState: MailListStateManager.State, header: MailListHeaderManager.Header) {
        setMailListState(emptyState)
        updateListState(emptyState, header)
    }

    /**
     * A mails decoration is required even in animated mode, because applyMailListState clears its
     * header. The mode read at construction decides whether the empty state delegate or the
     * decoration handles the state.
     */
    private fun setMailListState(state: MailListStateManager.State) {
        if (mailsDecoration == null) {
            LOG.w("Unable to set relevant mail list state: mails decoration is null")
            return
        }

        if (useAnimatedEmptyStates) {
            if (emptyStateDelegate == null) {
                LOG.w("Unable to set relevant mail list state: empty state delegate is null")
                return
            }
            applyMailListState(emptyStateDelegate!!, state)
        } else {
            applyMailListState(mailsDecoration!!, state)
        }
    }

    /**
     * A state the manager does not support is dropped entirely, and observers are not told. For
     * EMPTY, the listener is removed before it is added, because RecyclerView keeps duplicate
     * scroll listeners; removing first keeps exactly one.
     */
    private fun applyMailListState(manager: MailListStateManager, state: MailListStateManager.State) {
        if (manager.isStateSupported(state)) {
            LOG.d("Change mail list state: ${manager.getState()} -> $state")
            notifyStateObservers(state)
            if (state.type == MailListStateManager.State.Type.EMPTY) {
                mailsDecoration?.setHeaderState(MailListHeaderManager.Header.NONE)
                recyclerView.removeOnScrollListener(emptyStateScrollListener)
                recyclerView.addOnScrollListener(emptyStateScrollListener)
            } else {
                recyclerView.removeOnScrollListener(emptyStateScrollListener)
            }
        }
    }

    /**
     * Both conditions must hold. For example, with a non-NONE type, a configured default of true
     * and no stored preference, the result is true; with type NONE it is false whatever the
     * preference says.
     */
    private fun isGroupingEnabled(): Boolean {
        val (groupingType, defValue) = getGroupingSetting()
        return groupingType !== GroupingTypeConfig.NONE && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_show_message_grouping", defValue)
    }

    private fun getGroupingSetting(): Pair<GroupingTypeConfig, Boolean> {
        val mailsListViewConfig = ConfigurationRepository.from(context).getConfiguration().mailsListViewConfig
        return mailsListViewConfig.groupingType to mailsListViewConfig.isGroupingSettingDefaultValue
    }

    /**
     * The configuration is fetched from the repository on every access rather than cached.
     */
    protected val configuration: Configuration
        get() = ConfigurationRepository.from(context).getConfiguration()

    private fun readAnimatedEmptyConfig(): Boolean {
        return ConfigurationRepository.from(context).getConfiguration().emptyStateConfig.isUseAnimatedEmptyStates
    }

    /**
     * The recycler is cast to MailList, so this throws if the layout holds another RecyclerView
     * type. It also reads endlessAdapter, so setupAdapters must have run first.
     */
    private fun setEmptyStateDelegate(creator: EmptyStateDelegateCreator) {
        val emptyStateDelegate = createEmptyStateDelegate(creator)
        emptyStateDelegate.setupEmptyState(recyclerView as MailList, endlessAdapter, this, findAnimationImage())
        this.emptyStateDelegate = emptyStateDelegate
    }

    private fun notifyStateObservers(state: MailListStateManager.State) {
        for (observer in observers) {
            observer.onStateChanged(state)
        }
    }

    private fun updateActionBar(actionBarState: ActionBarState) {
        // getFolderById falls back to a local folder for unknown ids, so the early return below is
        // taken only when the state has no folder id. An unknown id shows the fallback folder.
        val folder = actionBarState.folderId?.let {
            getFolderById(it)
        }

        // A folder id that is not (or no longer) known leaves the shown folder as it is.
        itemsListView.showFolder(folder ?: return)
    }

    /**
     * The error row is shown only for ERROR_CAN_RETRY. Appending continues while the server has
     * more messages or the loader preference is set: false and true still appends. An absent empty
     * state leaves the list state unchanged.
     */
    private fun applyAdapterState(adapterState: AdapterState) {
        refreshCallback.onHeadersLoaded(adapterState.items)
        endlessAdapter.setError(adapterState.refreshResult === RefreshResult.ERROR_CAN_RETRY)
        endlessAdapter.setKeepOnAppending(adapterState.hasMoreMessages || showMailsListLoader)
        adapterState.emptyState?.let {
            applyListState(it.state, it.header)
        }
    }

    /**
     * The callback always gets the server count. Adapters are notified only when the loaded count
     * differs from the snapshot taken in the itemsChannel handler. A null data object is skipped,
     * and a non-null one of another type makes the cast throw.
     */
    private fun applyAdsState(stateForAds: StateForAds) {
        refreshCallback.onCounterChanged(stateForAds.serverItemsCount)
        if (itemsCount != stateForAds.loadedMailItemsCount) {
            LOG.d("Mail items count changed: $itemsCount -> ${stateForAds.loadedMailItemsCount}")
            (compositeAdapter.data as AdapterEventsService?)?.notifyMailItemsCountChanged()
        }
    }

    /**
     * Both refreshing toggles write to the layout only when the value would change.
     */
    fun showRefreshing() {
        if (!swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = true
        }
    }

    fun hideRefreshing() {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Called by the mails decoration while it animates. Invalidating the item decorations makes
     * the recycler recompute their offsets, and invalidate then redraws the view.
     */
    override fun onContentChanged() {
        recyclerView.invalidateItemDecorations()
        recyclerView.invalidate()
    }

    /**
     * Ignored with a warning when there is no mails decoration yet, that is, before the first
     * value on the error channel.
     */
    fun setTopOffset(firstItemOffset: Int) {
        if (mailsDecoration == null) {
            LOG.w("Unable to set top offset: mails decoration is null")
            return
        }
        mailsDecoration!!.setScrollOffset(firstItemOffset)
    }

    /**
     * Opening needs the list params from loadItems. Before the first load, the call only logs a
     * warning and opens nothing.
     */
    open fun openMailItem(mailItem: MailListItem<*>, pos: Int, openItemAction: OpenItemAction) {
        if(::itemsListParams.isInitialized) {
            actionsInteractor.openItem(mailItem, pos, itemsListParams, openItemAction)
        } else LOG.w("Unable to open mail item", IllegalStateException("Items list params is not initialized"))
    }

    open fun onMetaThreadSelected() {
        LOG.d("onMetathreadSelected")
    }

    /**
     * Returns null for a null item or before the first load; otherwise the builder combines the
     * item with the current list params.
     */
    open fun getHeaderInfoFromItem(item: MailListItem<*>?): HeaderInfo? {
        if (item == null) {
            return null
        }
        if (!::itemsListParams.isInitialized) {
            LOG.w("Unable to get header info: items list params is not initialized")
            return null
        }
        return headerInfoBuilder.buildHeaderInfo(item, itemsListParams)
    }

    protected val activity: FragmentActivity
        get() = activityRef.get()!!

    fun getSnackbarUpdater(): SnackbarUpdater? {
        return snackbarUpdater
    }

    protected fun isAnimatedEmptyStates(): Boolean {
        return useAnimatedEmptyStates
    }

    fun isAllArchiveSystem(): Boolean {
        return allArchiveSystem
    }

    /**
     * Finishes the accessor fragment only when its activity is an AccessorHolder whose accessor is
     * not ready; in every other case it does nothing.
     */
    open fun finishIfNeeded() {
        (accessorFragment.activity as? AccessorHolder)?.takeUnless {
            it.isAccessorReady
        }?.let {
            accessorFragment.finish()
        }
    }

    /**
     * Resolved from the application context on each access.
     */
    val dataManager: CommonDataManager
        get() = CommonDataManager.from(context)

    /**
     * The secondary empty state click sets the data manager's folder id to 0L.
     */
    override fun onSecondaryClick() {
        val commonDataManager: CommonDataManager = dataManager
        commonDataManager.setFolderId(0L)
    }

    companion object {
        private val LOG = Log.getLog("BaseMessagesController")
    }
}
