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
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log

/**
 * Search results interactor. Loading, selection, item actions and the action bar are each run by a
 * feature built from the factory. Load callbacks arrive here so that the search query can be
 * stored as recent.
 */
class SearchItemsInteractorImpl(
        featureFactory: FeatureFactory,
        configuration: Configuration,
        private val accessor: InteractorAccessor,
        private val dataManager: DataManager,
) : Interactor(),
    SearchItemsInteractor,
    LoadItemsFeature.ItemsListLoadingListener {

    private val channelFactory = ChannelFactoryImpl(this)

    override val drawerChannel: DataChannel = createChannel()
    /**
     * Property initializers run top to bottom. This feature must be created before the channels
     * below that read from it, and before itemsActionsFeature, which takes it as an argument.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, LOG, this)
    override val threadsChannel: DataChannel = loadItemsFeature.emptyChannel
    override val itemsChannel = loadItemsFeature.itemsChannel
    override val selectionChannel: DataChannel = loadItemsFeature.paramsChannel
    override val countChannel: DataChannel = loadItemsFeature.loadingChannel
    override val loadingChannel: DataChannel = loadItemsFeature.progressChannel
    override val emptyStateChannel: DataChannel = loadItemsFeature.errorChannel
    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val actionsChannel: DataChannel = selectItemsFeature.selectionChannel
    override val eventFlow = MutableEventFlow<ItemsListInteractor.Event>()
    /**
     * eventFlow has to be initialized above this line, because the delegate receives it at
     * construction.
     */
    override val editModeDelegate = EditModeDelegate(configuration, eventFlow, accessor, dataManager)
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(
        loadItemsFeature,
        selectItemsFeature,
        MailsEditorFactoryCreator(),
        editModeDelegate,
        MailsUndoStringProviderCreator(),
        LOG
    )
    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    override val actionBarChannel = actionBarFeature.dataChannel

    /**
     * Cleans up every feature. Runs on destroy, and before reset when the params change.
     */
    private fun clearState() {
        LOG.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        actionBarFeature.cleanUp()
    }

    private fun resetState() {
        LOG.d("Reset to default state")
        loadItemsFeature.reset()
        selectItemsFeature.reset()
        itemsActionsFeature.reset()
        actionBarFeature.reset()
    }

    /**
     * Params of any other type are only logged, and no load starts.
     */
    override fun startLoadingItems(params: ItemsListParams<*>) {
        if (params is SearchItemsParams) {
            LOG.i("Start loading for container ${params.container}")
            loadItemsFeature.applyParams(params)
        } else {
            LOG.w("Wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun reloadItems() {
        LOG.d("Reload items")
        loadItemsFeature.cancelLoading()
    }

    override fun refreshItems() {
        LOG.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun loadMoreItems(offset: Int) {
        LOG.d("Load more items $offset")
        loadItemsFeature.reloadFromOffset(offset)
    }

    override fun refreshFromOffset(offset: Int) {
        LOG.d("Refresh items offset $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun applyToSelected(ids: List<MailItemId>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.handleItems(ids, isSelectAllFolderMode)
    }

    override fun applyToChecked(ids: List<MailItemId>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.flagItems(ids, isSelectAllFolderMode)
    }

    override fun applyToIds(ids: List<MailItemId>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.removeItems(ids, isSelectAllFolderMode)
    }

    override fun applyToFolder(ids: List<MailItemId>, folderId: Long, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.copyItemsToFolder(ids, folderId, isSelectAllFolderMode)
    }

    override fun applyToFolderIds(folderId: Long, ids: List<MailItemId>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveItemsToFolder(folderId, ids, isSelectAllFolderMode)
    }

    override fun onDestroy() {
        LOG.i("Destroy")
        clearState()
    }

    /**
     * Cleanup comes before reset, so nothing from the previous search carries into the new one.
     */
    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        clearState()
        resetState()
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        actionBarFeature.updateSelectedCount(selectedCount)
    }

    override fun onLoadFinished(params: ItemsListParams<*>) {
        drawerChannel.postValue(params.accept(CreateItemsDrawerVisitor()))
        actionBarFeature.setFolderId(null)
    }

    override fun isEditMode(): Boolean {
        return editModeDelegate.isMetaThreadsUndoEnabled()
    }

    override fun markAllRead(editModeController: EditModeController) {
        LOG.d("Mark all read")
        // Edit mode starts with the params most recently applied to the loading feature.
        itemsActionsFeature.enterEditMode(editModeController, loadItemsFeature.params)
    }

    override fun onLoadStarted(params: ItemsListParams<*>) {
        // Only search params are expected here. Any other type makes this cast throw
        // ClassCastException.
        val searchParams = params as SearchItemsParams
        // Drops leading and trailing characters up to and including space, control characters too.
        // For example, "\t foo \n" becomes "foo". A query made only of such characters comes out
        // empty and is not saved.
        val text = searchParams.container.searchText.trim { it <= ' ' }
        if (text.isNotEmpty()) {
            accessor.runWithAccess {
                dataManager.saveRecentSearch(RecentMailboxSearch(searchParams.container))
            }
        }
    }

    override fun markItems(ids: List<MailItemId>, markOperation: MarkOperation, metaThreads: List<AllFoldersMetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.performMarkOperationOnIds(ids, markOperation, metaThreads, isSelectAllFolderMode)
    }

    override fun performMarkOperation(method: MarkOperation, ids: List<MailItemId>, metaThreads: List<AllFoldersMetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.performMarkOperation(method, ids, metaThreads, isSelectAllFolderMode)
    }

    override fun moveItems(metaThreads: List<MetaThread>, folderId: Long, ids: List<MailItemId>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveThreads(metaThreads, folderId, ids, isSelectAllFolderMode)
    }

    companion object {
        private val LOG = Log.getLog("SearchItemsInteractorImpl")
    }
}
