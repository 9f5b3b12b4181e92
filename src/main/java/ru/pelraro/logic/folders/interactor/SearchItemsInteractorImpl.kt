/*
 * Drives a search results list by handing each task to features made by the factory: loading,
 * selection, item actions and the action bar. The loading feature supplies most of the exposed
 * channels and calls back into this class as its loading listener: when a load starts, a non-blank
 * search is saved as recent, and when it finishes, a drawer state is posted and the action bar
 * folder is cleared. Item actions convert the ids and forward them to the actions feature, which
 * shares the loading and selection features and the edit mode delegate. A change of params cleans
 * up, then resets, all four features.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.util.log.Log

class SearchItemsInteractorImpl(
        featureFactory: FeatureFactory,
        configuration: Configuration,
        private val accessor: InteractorAccessor,
        private val dataManager: DataManager,
) : Interactor(),
    SearchItemsInteractor,
    LoadItemsFeature.ItemsListLoadingListener {

    /**
     * Shared by the loading, selection and action bar features, so their channels are all created
     * through this interactor.
     */
    private val channelFactory = ChannelFactoryImpl(this)

    /**
     * Values are [ItemsDrawerState], posted after each finished load.
     */
    override val errorChannel: DataChannel<ItemsDrawerState> = createDataChannel()
    /**
     * This class is passed as the listener, which is how onLoadStarted and onLoadFinished get
     * called.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, LOG, this)
    override val itemsChannel = loadItemsFeature.emptyChannel
    override val selectionChannel = loadItemsFeature.itemsChannel
    override val adsStateChannel = loadItemsFeature.paramsChannel
    override val refreshingChannel = loadItemsFeature.loadingChannel
    override val refreshFailedChannel = loadItemsFeature.progressChannel
    override val loadingCanceledChannel = loadItemsFeature.errorChannel
    /**
     * Same channel object as loadingCanceledChannel, so observers of either receive identical
     * values.
     */
    override val stateChannel = loadItemsFeature.errorChannel
    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val selectionEventsChannel = selectItemsFeature.selectionChannel
    override val eventFlow = MutableEventFlow<ActionDialog?>()
    /**
     * Gets the same eventFlow that is exposed above, plus the accessor and data manager this class
     * also uses.
     */
    override val editModeDelegate = EditModeDelegate(configuration, eventFlow, accessor, dataManager)
    /**
     * Must stay below loadItemsFeature, selectItemsFeature and editModeDelegate, because it reads
     * them while the object is being constructed.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(
        loadItemsFeature,
        selectItemsFeature,
        MailsEditorFactoryCreator(),
        editModeDelegate,
        MailsUndoStringProviderCreator(),
        LOG
    )
    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    override val actionBarStateChannel = actionBarFeature.dataChannel

    private fun clearState() {
        LOG.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        actionBarFeature.cleanUp()
    }

    /**
     * Runs after clearState in onParamsChanged, touching the features in the same order; onDestroy
     * only cleans up.
     */
    private fun resetState() {
        LOG.d("Reset to default state")
        loadItemsFeature.reset()
        selectItemsFeature.reset()
        itemsActionsFeature.reset()
        actionBarFeature.reset()
    }

    override fun startLoading(params: ItemsListParams<*>) {
        // Any other params type is logged and ignored, and no load starts.
        if (params is SearchItemsParams) {
            LOG.i("Start loading for container ${params.container}")
            loadItemsFeature.applyParams(params)
        } else {
            LOG.w("Wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun stop() {
        LOG.d("Reload items")
        loadItemsFeature.cancelLoading()
    }

    override fun refresh() {
        LOG.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun loadPageAt(offset: Int) {
        LOG.d("Load more items $offset")
        loadItemsFeature.reloadFromOffset(offset)
    }

    override fun loadFrom(offset: Int) {
        LOG.d("Refresh items offset $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun onDestroy() {
        LOG.i("Destroy")
        clearState()
    }

    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        clearState()
        resetState()
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        actionBarFeature.updateSelectedCount(selectedCount)
    }

    override fun onLoadFinished(params: ItemsListParams<*>) {
        // The visitor dispatches to visitSearch for search params, and the unchecked cast throws
        // at runtime if that returns null or another type.
        errorChannel.postValue(params.accept(CreateItemsDrawerVisitor()) as ItemsDrawerState)
        actionBarFeature.setFolderId(null)
    }

    override fun attachEditModeController(editModeController: EditModeController) {
        LOG.d("Mark all read")
        // Works with the params most recently applied to the loading feature.
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.params)
    }

    override fun onLoadStarted(params: ItemsListParams<*>) {
        val searchParams = params as SearchItemsParams
        // Trimming every char up to a space also strips tabs and control chars: "  \t " becomes
        // empty and is not saved, while " invoice " is saved.
        val text = searchParams.container.searchText.trim { it <= ' ' }
        if (text.isNotEmpty()) {
            accessor.runWithAccess {
                // Saves the whole container, not the trimmed text, and only inside the accessor's
                // runWithAccess block.
                dataManager.saveRecentSearch(RecentMailboxSearch(searchParams.container))
            }
        }
    }

    override fun delete(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.delete(ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun archive(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        // The folder id is read from the mailbox context at call time, not derived from the ids.
        itemsActionsFeature.archive(ids.toItemIds(), dataManager.getMailboxContext().folderId, isSelectAllFolderMode)
    }

    override fun spam(ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markSpam(ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun mark(ids: List<Long>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        // Unlike markMetaThreads, this goes to the actions feature's path that skips the dialog.
        itemsActionsFeature.markMessageWithoutDialog(ids.toItemIds(), markOperation, metaThreads, isSelectAllFolderMode)
    }

    override fun markMetaThreads(method: MarkOperation, ids: List<Long>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        // Goes to markWithAgreement, with the operation placed first.
        itemsActionsFeature.markWithAgreement(method, ids.toItemIds(), metaThreads, isSelectAllFolderMode)
    }

    override fun moveToFolder(ids: List<Long>, folderId: Long, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    /**
     * Makes the same call as moveToFolder; only the parameter order differs.
     */
    override fun moveFolderItems(folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveToFolder(folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean) {
        // Routed to moveToBin, which still receives the given folderId.
        itemsActionsFeature.moveToBin(metaThreads, folderId, ids.toItemIds(), isSelectAllFolderMode)
    }

    override fun isSelectionMarkEnabled(): Boolean = editModeDelegate.isMetaThreadsUndoEnabled()

    companion object {
        // One tag shared by all instances and also passed to the loading and actions features.
        private val LOG = Log.getLog("SearchItemsInteractorImpl")
    }
}
