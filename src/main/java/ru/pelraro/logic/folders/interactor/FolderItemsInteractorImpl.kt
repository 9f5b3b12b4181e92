/*
 * Runs a mailbox items list by delegating to load, select, actions, notifications and action bar
 * features built by the factory, while this class routes data between them and its channels. A
 * load begins with startLoading, which hands folder params to the load feature. That feature calls
 * back onLoadFinished, which reads the current mailbox context, applies it, posts the drawer
 * state, resubscribes counters and gives the folder id to the action bar. Context changes from
 * DataManager go through applyContextInfo, which can rebuild params and start a new load.
 * replaceParams and onParamsChanged clean up and then reset every feature.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable
import ru.pelraro.config.Configuration
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.util.log.Log

/**
 * When processContextChange is false, the context listener is never registered and
 * observingContext never becomes true, so applyContextInfo only records lastContextInfo.
 */
class FolderItemsInteractorImpl(
    private val processContextChange: Boolean,
    featureFactory: FeatureFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    configuration: Configuration
) : Interactor(),
    FolderItemsInteractor,
    LoadItemsFeature.ItemsListLoadingListener {

    companion object {
        private val LOG = Log.getLog("FolderItemsInteractorImpl")
    }

    /**
     * Used only in the creation log line to tell interactor instances apart.
     */
    private val interactorId = hashCode()

    /**
     * Passed to the load, select and action bar features so the channels they create are made
     * through this interactor.
     */
    private val channelFactory = ChannelFactoryImpl(interactor = this)

    private val paramsFactory = ItemsListParamsFactory(configuration)
    /**
     * The third argument is this interactor, which implements
     * LoadItemsFeature.ItemsListLoadingListener.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, LOG, this)
    override val itemsChannel = loadItemsFeature.emptyChannel

    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)

    override val eventFlow = MutableEventFlow<ActionDialog?>()
    override val editModeDelegate = EditModeDelegate(
        configuration,
        eventFlow,
        accessor,
        dataManager
    )

    /**
     * Kotlin initializes properties top to bottom, so this must stay below loadItemsFeature,
     * selectItemsFeature and editModeDelegate, which it takes as arguments.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(
        loadItemsFeature,
        selectItemsFeature,
        CommonEditorFactoryCreator(),
        editModeDelegate,
        MailsUndoStringProviderCreator(),
        LOG
    )

    private val notificationsFeature = featureFactory.createHandleNotificationsFeature(LOG)

    /**
     * resetState sets this to all-zero counters, and subscribeCounters later posts real values.
     */
    override val countersChannel: DataChannel<CalculateCounterUseCase.Counters> = createDataChannel()

    /**
     * Receives Unit only when a context change produces params that differ from the current ones.
     */
    override val paramsChangedChannel: DataChannel<Unit> = createEventChannel()

    /**
     * Cast to [MailboxContextInfo]
     */
    override val contextInfoChannel: DataChannel<MailboxContextInfo> = createDataChannel()


    override var isMetathread: Boolean = false
        set(value) {field = value}

    override val selectionChannel = loadItemsFeature.itemsChannel

    override val refreshingChannel = loadItemsFeature.loadingChannel

    override val refreshFailedChannel = loadItemsFeature.progressChannel

    override val stateChannel = loadItemsFeature.errorChannel

    override val adsStateChannel = loadItemsFeature.paramsChannel

    override val loadingCanceledChannel = loadItemsFeature.errorChannel

    /**
     * Values are [ItemsDrawerState], posted after each finished load.
     */
    override val errorChannel: DataChannel<ItemsDrawerState> = createDataChannel()

    override val selectionEventsChannel = selectItemsFeature.selectionChannel

    /**
     * Kept as one instance so that the object removed in onDestroy is the same one added in
     * onInit.
     */
    private val contextListener = createContextListener()

    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)

    override val actionBarStateChannel = actionBarFeature.dataChannel

    /**
     * Set on every applied context, even while observing is suspended, so resumeContextObserving
     * can replay the latest one.
     */
    private var lastContextInfo: MailboxContextInfo? = null
    private var observingContext = processContextChange

    /**
     * At most one counter use case is held at a time; the old one is released before a new one
     * replaces it.
     */
    private var counterUseCase: CalculateCounterUseCase? = null

    /**
     * Runs on each finished load; posts every counters update to countersChannel until
     * a later load or cleanUpState releases the use case.
     */
    private fun subscribeCounters() {
        // Order inside the block: obtain the new use case, release the previous one, observe the
        // new one, then store it. On a second finished load, for example, use case A is released
        // and B becomes the one that posts counters.
        accessor.runWithAccess { holder ->
            val listener = CalculateCounterUseCase.Listener { counters ->
                LOG.d("Counters loaded: $counters")
                countersChannel.postValue(counters)
            }
            val useCase = dataManager.getCounterUseCase(holder)
            counterUseCase?.release()
            useCase.observe(accessor.createCallback(listener))
            counterUseCase = useCase
        }
    }

    /**
     * Cleans up every feature, then releases and clears the counter use case, so a later
     * subscribeCounters starts without a stale reference. A second call does nothing more to
     * counters, because of the null-safe release.
     */
    private fun cleanUpState() {
        LOG.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        notificationsFeature.cleanUp()
        actionBarFeature.cleanUp()
        counterUseCase?.let {
            it.release()
        }
        counterUseCase = null
    }

    private fun createContextListener(): DataManager.ContextChangedListener = DataManager.ContextChangedListener {
        onContextChanged(it)
    }

    private fun onContextChanged(context: MailboxContext) {
        val contextInfo = context.toContextInfo()
        LOG.d("Received context change from $lastContextInfo to $contextInfo")
        applyContextInfo(contextInfo)
    }

    /**
     * A null transport becomes an empty string, so two contexts without a transport match in the
     * transport check of applyContextInfo.
     */
    private fun MailboxContext.toContextInfo() = MailboxContextInfo(
        profile.login,
        folderId,
        transportType?.toString() ?: ""
    )

    override fun deleteAllItems(editModeController: EditModeController) {
        LOG.i("Delete all items in folder ${getCurrentContainer()}")
        // The load feature's params may be null here and are passed on as they are.
        itemsActionsFeature.deleteAll(editModeController, loadItemsFeature.params)
    }

    override fun clearNotifications() {
        // Returns early, with only a warning, when the load feature holds no params.
        val params = loadItemsFeature.params ?: run {
            LOG.w("Unable to clear notifications: no items list params")
            return
        }
        LOG.i("Clear notifications for ${getCurrentContainer()}")
        notificationsFeature.clearContainerNotifications(params)
    }

    /**
     * Cleanup comes before reset, and reset comes before the new load, so the new params start
     * from zeroed counters and fresh feature state.
     */
    override fun replaceParams(params: ItemsListParams<*>) {
        cleanUpState()
        resetState()
        startLoading(params)
    }

    override fun loadFrom(offset: Int) {
        LOG.d("Refresh items with offset $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun attachEditModeController(editModeController: EditModeController) {
        LOG.i("Mark all read for ${getCurrentContainer()}")
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.params)
    }

    override fun refresh() {
        LOG.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun suspendContextObserving() {
        LOG.d("Context observing suspended")
        observingContext = false
    }

    override fun resumeContextObserving() {
        LOG.d("Context observing resumed")
        // Observing comes back only if the constructor allowed it. A context recorded while
        // suspended is then applied once.
        observingContext = processContextChange
        if (observingContext) {
            lastContextInfo?.let { applyContextInfo(it) }
        }
    }

    private fun getCurrentContainer(): Serializable? = loadItemsFeature.params?.container

    /**
     * Always records the context. When observing, it reloads only if the context differs from the
     * channel value and either the transport matches or no value exists yet. For example, from
     * folder 1 to folder 2 with the same transport, params are updated; with a different
     * transport, the info is only posted. The channel is posted to even when nothing changed.
     */
    private fun applyContextInfo(contextInfo: MailboxContextInfo) {
        LOG.d("Received onContextChanged")
        lastContextInfo = contextInfo
        if (isObservingContext()) {
            val currentValue = contextInfoChannel.getValue()
            if (contextInfo != currentValue) {
                if (contextInfo.transport == currentValue?.transport || currentValue == null) {
                    updateParams(contextInfo)
                }
            }
            contextInfoChannel.postValue(contextInfo)
        }
    }

    override fun loadPageAt(offset: Int) {
        LOG.d("Load more with offset $offset")
        loadItemsFeature.reloadFromOffset(offset)
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        actionBarFeature.updateSelectedCount(selectedCount)
    }

    override fun onInit() {
        // Registers the DataManager listener only when the constructor flag is set, which matches
        // the removal in onDestroy.
        super.onInit()
        LOG.i("Interactor created ($interactorId) ${if (processContextChange) "with" else "without"} context changing")
        if (processContextChange) {
            dataManager.addContextChangedListener(contextListener)
        }
    }

    override fun stop() {
        LOG.d("Reload items")
        loadItemsFeature.cancelLoading()
    }

    override fun onDestroy() {
        LOG.i("Destroy")
        // The listener is removed before cleanup, so no context change can start a load on
        // features being torn down.
        if (processContextChange) {
            dataManager.removeContextChangedListener(contextListener)
        }
        cleanUpState()
    }

    /**
     * Does nothing until some params have been loaded. The metathread flag reaches the factory
     * only when isMetathread is set and the folder is a meta folder. Data-class equality decides
     * whether to reload.
     */
    private fun updateParams(contextInfo: MailboxContextInfo) {
        val currentParams = loadItemsFeature.params ?: return
        val params = paramsFactory.createParams(
            contextInfo,
            isMetathread && ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)
        )
        if (params != currentParams) {
            paramsChangedChannel.postValue(Unit)
            startLoading(params)
            // Leaving a meta folder clears isMetathread after the load has started, so the next
            // params built for a meta folder come without metathreads until the flag is set again.
            if (!ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)) {
                isMetathread = false
            }
        }
    }

    fun isObservingContext() = observingContext

    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        cleanUpState()
        resetState()
    }

    override fun startLoading(params: ItemsListParams<*>) {
        // Only AbstractFolderItemsParams reach the load feature; any other params type is logged
        // and ignored.
        if (params is AbstractFolderItemsParams<*>) {
            LOG.i("Start loading for container " + params.container)
            loadItemsFeature.applyParams(params)
        } else {
            LOG.w("Unable to load items: wrong items list params type " + params::class.simpleName)
        }
    }

    private fun resetState() {
        LOG.d("Reset to default state")
        loadItemsFeature.reset()
        selectItemsFeature.reset()
        itemsActionsFeature.reset()
        notificationsFeature.reset()
        actionBarFeature.reset()
        // Zero counters are shown until the next finished load subscribes a counter use case.
        countersChannel.postValue(
            CalculateCounterUseCase.Counters(0, 0, 0)
        )
    }

    /**
     * The context comes from DataManager, not from the finished params, so applyContextInfo may
     * find the params outdated and start another load. applyContextInfo always sets
     * lastContextInfo, so the folder id given to the action bar is not null.
     */
    override fun onLoadFinished(params: ItemsListParams<*>) {
        val dataManagerContext = dataManager.getMailboxContext()
        val contextInfo = dataManagerContext.toContextInfo()
        applyContextInfo(contextInfo)
        errorChannel.postValue(
            params.accept(CreateItemsDrawerVisitor()) as ItemsDrawerState
        )
        subscribeCounters()
        actionBarFeature.setFolderId(lastContextInfo?.folderId)
    }

    override fun delete(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.delete(ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun archive(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        // The folder id comes from DataManager's current context, not from the loaded params.
        itemsActionsFeature.archive(ids.toItemIds(), dataManager.getMailboxContext().folderId, isSelectAllFolderMode)
    }

    override fun spam(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markSpam(ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun mark(ids: List<Long>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markMessageWithoutDialog(ids.toItemIds(), markOperation, metaThreads, isSelectAllFolderMode)
    }

    override fun markMetaThreads(method: MarkOperation, ids: List<Long>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markWithAgreement(method, ids.toItemIds(), metaThreads, isSelectAllFolderMode)
    }

    /**
     * This method and moveFolderItems make the same feature call and differ only in parameter
     * order.
     */
    override fun moveToFolder(ids: List<Long>, folderId: Long, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun moveFolderItems(folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToBin(metaThreads, folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun isSelectionMarkEnabled(): Boolean = editModeDelegate.isMetaThreadsUndoEnabled()

}
