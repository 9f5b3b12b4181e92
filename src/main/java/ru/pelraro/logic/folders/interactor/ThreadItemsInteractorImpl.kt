/*
 * Backs the list of items inside one thread: it builds loading, selection, item-action,
 * notification and action-bar features from a factory, republishes their channels, and forwards
 * list commands and item actions to them. Property initializers run top to bottom, so each feature
 * or delegate is declared after everything it receives. Loading callbacks come back through the
 * listener interface: each load start subscribes to thread state for the container held in the
 * loading feature's params, and states are posted on threadChannel. The single live subscription
 * is released when it is replaced, on destroy and on params change.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.folders.interactor.feature.ActionBarFeature
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.HandleNotificationsFeature
import ru.pelraro.logic.folders.interactor.feature.ItemsActionsFeature
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.folders.interactor.feature.SelectItemsFeature
import ru.pelraro.logic.usecase.LoadRepresentationUseCase
import ru.pelraro.logic.usecase.ThreadState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log

/**
 * Interactor of a thread items list, also listens to thread state changes
 * via LoadRepresentationUseCase
 * */
class ThreadItemsInteractorImpl(
    featureFactory: FeatureFactory,
    configuration: Configuration,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager
) : Interactor(), ThreadItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    /**
     * One logger shared by every instance and handed to the load, actions and notifications
     * features, so their messages carry the same tag.
     */
    companion object {
        private val log = Log.getLog("ThreadItemsInteractorImpl")
    }

    /**
     * Built with this interactor and passed to the loading, selection and action-bar features for
     * their channels, so it must be declared above them.
     */
    private val channelFactory = ChannelFactoryImpl(this)

    /**
     * Values are [ItemsDrawerState], posted after each finished load.
     */
    override val errorChannel: DataChannel<ItemsDrawerState> = createDataChannel()

    /**
     * Receives this as its ItemsListLoadingListener, so onLoadStarted and onLoadFinished arrive
     * here; its params are the only source of the current thread container.
     */
    private val loadItemsFeature: LoadItemsFeature = featureFactory
        .createLoadItemsFeature(channelFactory, log, this)

    override val itemsChannel = loadItemsFeature.emptyChannel
    override val selectionChannel = loadItemsFeature.itemsChannel
    override val adsStateChannel = loadItemsFeature.paramsChannel
    override val refreshingChannel = loadItemsFeature.loadingChannel
    override val refreshFailedChannel = loadItemsFeature.progressChannel
    override val loadingCanceledChannel = loadItemsFeature.errorChannel
    override val stateChannel = loadItemsFeature.errorChannel

    /**
     * Declared before itemsActionsFeature, which takes it as an argument.
     */
    private val selectItemsFeature: SelectItemsFeature = featureFactory
        .createSelectItemsFeature(channelFactory)

    override val selectionEventsChannel = selectItemsFeature.selectionChannel

    /**
     * Must stay above editModeDelegate, which receives it at construction.
     */
    override val eventFlow = MutableEventFlow<ActionDialog?>()

    /**
     * Must stay above itemsActionsFeature, which receives it while properties are still being
     * initialized.
     */
    override val editModeDelegate: EditModeDelegate =
        EditModeDelegate(configuration, eventFlow, accessor, dataManager)

    /**
     * Needs loadItemsFeature, selectItemsFeature and editModeDelegate; declaring it above any of
     * them would pass null while the object is still being built.
     */
    private val itemsActionsFeature: ItemsActionsFeature = featureFactory
        .createItemsActionsFeature(
            loadItemsFeature,
            selectItemsFeature,
            MailsEditorFactoryCreator(),
            editModeDelegate,
            MailsUndoStringProviderCreator(),
            log
        )

    /**
     * Used only by onThreadsChanged, plus cleanUp and reset.
     */
    private val handleNotificationsFeature: HandleNotificationsFeature =
        featureFactory.createHandleNotificationsFeature(log)

    private val actionBarFeature: ActionBarFeature = featureFactory
        .createActionBarFeature(channelFactory)

    override val actionBarStateChannel = actionBarFeature.dataChannel

    /**
     * Receives every ThreadState from the currently observed representation use case.
     */
    override val threadChannel: DataChannel<ThreadState> = createDataChannel()

    /**
     * At most one is live; null before the first load start and after cleanUpState.
     */
    private var loadRepresentationUseCase: LoadRepresentationUseCase? = null

    /**
     * Releases feature state and the thread subscription without resetting features.
     */
    override fun onDestroy() {
        log.i("Destroy")
        cleanUpState()
    }

    /**
     * Params of any other type are only logged, so no load starts for them.
     */
    override fun startLoading(params: ItemsListParams<*>) {
        if (params is ThreadItemsParams) {
            log.i("Start loading for container ${params.container}")
            loadItemsFeature.applyParams(params)
        } else {
            log.w("Wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun stop() {
        log.d("Reload items")
        loadItemsFeature.cancelLoading()
    }

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun loadFrom(offset: Int) {
        log.d("Refresh items $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun loadPageAt(offset: Int) {
        log.d("Load more items $offset")
        loadItemsFeature.reloadFromOffset(offset)
    }

    /**
     * newParams is ignored: features are cleaned up and reset, and a thread subscription is made
     * again on the next load start.
     */
    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        log.w("Thread items list was recreated, that's strange")
        cleanUpState()
        resetToDefaultState()
    }

    /**
     * Hands the controller and the current params to the actions feature's markAllRead.
     */
    override fun attachEditModeController(editModeController: EditModeController) {
        log.i("Mark all read")
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.params)
    }

    /**
     * Subscribing on every load start keeps the subscription on the container of the latest
     * params.
     */
    override fun onLoadStarted(params: ItemsListParams<*>) {
        listenToThreadChanges()
    }

    /**
     * The visitor turns params into a drawer state, e.g. ThreadItemsParams.accept calls
     * visitThread; the cast throws if the visitor returns another type.
     */
    override fun onLoadFinished(params: ItemsListParams<*>) {
        errorChannel.postValue(params.accept(CreateItemsDrawerVisitor()) as ItemsDrawerState)
        actionBarFeature.setFolderId(null)
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        actionBarFeature.updateSelectedCount(selectedCount)
    }

    /**
     * startLoading applies only ThreadItemsParams, so for params set there the cast holds; with no
     * params applied it is null and nothing is cleared.
     */
    override fun onThreadsChanged() {
        val params = loadItemsFeature.params as ThreadItemsParams?
        if (params == null) {
            log.w("Unable to clear notifications: no items list params")
            return
        }
        log.i("Clear notifications for thread ${params.container}")
        handleNotificationsFeature.clearContainerNotifications(params)
    }

    /**
     * Replaces the thread-state subscription with one for the current container and the mailbox
     * context's folder id.
     */
    private fun listenToThreadChanges() {
        val container = (loadItemsFeature.params as ThreadItemsParams?)?.container
        if (container == null) {
            log.w("Unable to listen to thread changes: no current items list params")
            return
        }
        // Each use-case action runs inside accessor.runWithAccess with the holder that the
        // accessor supplies.
        val useCaseAccessor = UseCaseAccessor { action ->
            accessor.runWithAccess { holder -> action.access(holder) }
        }
        val loadRepresentationUseCase = dataManager.getRepresentationUseCase(
            useCaseAccessor,
            dataManager.mailboxContext.folderId,
            container
        )
        val listener = object : LoadRepresentationUseCase.Listener {
            override fun onStateChanged(threadState: ThreadState) {
                log.d("Thread state changed")
                threadChannel.postValue(threadState)
            }
        }
        // The old use case is released before the new one starts observing, so only one listener
        // posts to threadChannel at a time.
        this.loadRepresentationUseCase?.release()
        log.i("Start listen to thread $container changes")
        // The listener is wrapped through accessor.createCallback rather than passed directly.
        loadRepresentationUseCase.observe(accessor.createCallback(listener))
        this.loadRepresentationUseCase = loadRepresentationUseCase
    }

    /**
     * Every feature is cleaned up; clearing the field afterwards keeps a later cleanup or
     * subscription from releasing the same use case twice.
     */
    private fun cleanUpState() {
        log.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        handleNotificationsFeature.cleanUp()
        actionBarFeature.cleanUp()
        loadRepresentationUseCase?.release()
        loadRepresentationUseCase = null
    }

    /**
     * Leaves the thread subscription alone; in onParamsChanged it has already been released.
     */
    private fun resetToDefaultState() {
        log.d("Reset to default state")
        loadItemsFeature.reset()
        selectItemsFeature.reset()
        itemsActionsFeature.reset()
        handleNotificationsFeature.reset()
        actionBarFeature.reset()
    }

    /**
     * Item actions convert raw ids with toItemIds before forwarding them to the actions feature.
     */
    override fun delete(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.delete(ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun archive(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        // Archive also passes the folder id currently set in the mailbox context.
        itemsActionsFeature.archive(ids.toItemIds(), dataManager.getMailboxContext().folderId, isSelectAllFolderMode)
    }

    override fun spam(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markSpam(ids.toItemIds(), isSelectAllFolderMode)
    }

    /**
     * Forwards to markMessageWithoutDialog, while markMetaThreads below forwards to
     * markWithAgreement with the same data.
     */
    override fun mark(ids: List<Long>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markMessageWithoutDialog(ids.toItemIds(), markOperation, metaThreads, isSelectAllFolderMode)
    }

    override fun markMetaThreads(method: MarkOperation, ids: List<Long>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markWithAgreement(method, ids.toItemIds(), metaThreads, isSelectAllFolderMode)
    }

    override fun moveToFolder(ids: List<Long>, folderId: Long, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    /**
     * Same call as moveToFolder above; only the parameter order differs.
     */
    override fun moveFolderItems(folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToBin(metaThreads, folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun isSelectionMarkEnabled(): Boolean = editModeDelegate.isMetaThreadsUndoEnabled()

}
