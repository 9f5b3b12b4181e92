/*
 * Runs one items-list load at a time. applyParams builds a LoadItemsUseCase from the given params
 * and keeps it, together with those params and its callback, in currentUseCase. It then
 * subscribes, and each use-case listener event is passed on to its own channel: loading, ads
 * state, bottom bar, adapter items or refresh failure. reloadFromOffset, refresh, loadFromOffset,
 * cleanUp and cancelLoading all act on currentUseCase; before the first applyParams the first
 * three only log a warning. Cancellation and access denial come back through the access wrapper
 * handed to each use case.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.folders.interactor.AdapterStateItemsIdentityComparator
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.DefaultBottomBarStateVisitor
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.ItemsListParamsVisitor
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.logic.folders.interactor.ThreadItemsParams
import ru.pelraro.logic.folders.interactor.VirtualFolderItemsParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log

class LoadItemsFeatureImpl<ListParams : ItemsListParams<*>>(
    channelFactory: ChannelFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val log: Log,
    private val loadingListener: LoadItemsFeature.ItemsListLoadingListener?
) : LoadItemsFeature {

    override val itemsChannel: DataChannel<BottomBarState> = channelFactory.createStateChannel()
    override val loadingChannel: DataChannel<Boolean> = channelFactory.createStateChannel()
    override val errorChannel: DataChannel<Unit> = channelFactory.createEventChannel()
    /**
     * Unlike the other state channels, this one is given an explicit comparator for adapter
     * states.
     */
    override val emptyChannel: DataChannel<AdapterState> = channelFactory.createStateChannel(
        comparator = AdapterStateItemsIdentityComparator()
    )
    override val paramsChannel: DataChannel<StateForAds> = channelFactory.createStateChannel()
    override val progressChannel: DataChannel<Unit> = channelFactory.createEventChannel()

    /**
     * Read from the last adapter state posted to emptyChannel; empty when nothing has been posted
     * yet.
     */
    override val items: List<MailListItem<*>>
        get() = emptyChannel.getValue()?.items.orEmpty()

    override val params: ItemsListParams<*>?
        get() = currentUseCase?.params

    /**
     * Null before the first applyParams and after cleanUp; its params are what applyParams and
     * handleCancel compare against.
     */
    private var currentUseCase: LoadItemsUseCaseHolder<ListParams>? = null

    /**
     * A fresh listener is made for each use case, and each callback is mapped onto exactly one
     * channel.
     */
    private fun createListener() = object : LoadItemsUseCase.Listener {
        override fun onUpdateRefreshInProgress(isRefreshInProgress: Boolean) {
            log.d("Refresh in progress state changed to $isRefreshInProgress")
            loadingChannel.postValue(isRefreshInProgress)
        }

        override fun onUpdateAds(adsState: StateForAds) {
            log.d("Ads state $adsState")
            paramsChannel.postValue(adsState)
        }

        override fun onUpdateListState(listState: MailItemListState) {
            // The bar is chosen by visiting the current params. For example, search params give a
            // MassOperationBar built from listState, and thread params give AppBar. With no use
            // case, params is null and nothing is posted.
            val bottomBarState = params?.accept(BottomBarStateVisitor(listState)) as BottomBarState?
            log.d("Bottom bar state $bottomBarState")
            bottomBarState?.let { itemsChannel.postValue(it) }
        }

        override fun onUpdateItemsAdapter(adapterState: AdapterState) {
            log.d("Adapter state $adapterState")
            emptyChannel.postValue(adapterState)
        }

        override fun onRefreshFailed() {
            log.d("Refresh failed")
            progressChannel.postValue(Unit)
        }
    }

    /**
     * The params build their own use case. The accessor passed in sends guarded actions through
     * accessWithCallbacks with these same params, so a later cancellation can be matched against
     * them.
     */
    private fun createUseCase(params: ItemsListParams<*>): LoadItemsUseCase<*> {
        val uc = params.createUseCase(
            dataManager,
            accessor.wrapInUseCaseAccessor(params)
        )
        currentUseCase = LoadItemsUseCaseHolder(
            params,
            uc,
            accessor.createCallback(createListener())
        )
        log.d("New use case was created")
        return uc
    }

    private fun InteractorAccessor.wrapInUseCaseAccessor(
        params: ItemsListParams<*>
    ) = UseCaseAccessor {
        accessWithCallbacks(params, it)
    }

    private fun InteractorAccessor.accessWithCallbacks(
        params: ItemsListParams<*>,
        action: AccessibilityAction
    ) {
        // A cancellation is checked against the params this wrapper was built for. Access denial
        // posts an empty adapter state.
        runWithAccess(
            onCancelled = { handleCancel(params) },
            onAccessDenied = { onAccessDenied() },
            action = action::access
        )
    }

    override fun applyParams(params: ItemsListParams<*>) {
        // Equal params reuse the existing use case without loading again and only re-observe it.
        // Otherwise onParamsChanged fires only when an earlier use case existed, then
        // onLoadFinished, the new load and onLoadStarted follow in that order.
        val useCase = if (currentUseCase?.params == params) {
            log.d("Load by current use case")
            currentUseCase?.useCase
        } else {
            log.d("Create new use case by params $params")
            if (currentUseCase != null) {
                loadingListener?.onParamsChanged(params)
            }
            loadingListener?.onLoadFinished(params)
            createUseCase(params).apply {
                load()
            }.also {
                loadingListener?.onLoadStarted(params)
            }
        }
        // Both branches observe with the callback stored in currentUseCase, which by now belongs
        // to the chosen use case.
        useCase?.observe(currentUseCase?.callback)
    }

    /**
     * Goes to loadMore on the current use case; contrast loadFromOffset, which calls
     * refreshWithOffset.
     */
    override fun reloadFromOffset(offset: Int) {
        val useCase = currentUseCase?.useCase

        if (useCase != null) {
            useCase.loadMore(offset)
        } else {
            log.w("Load more requested when use case is not created")
        }
    }

    override fun refresh() {
        val useCase = currentUseCase?.useCase

        if (useCase != null) {
            useCase.refresh()
        } else {
            log.w("Refresh requested when use case is not created")
        }
    }

    override fun loadFromOffset(offset: Int) {
        val useCase = currentUseCase?.useCase

        if (useCase != null) {
            useCase.refreshWithOffset(offset)
        } else {
            log.w("Refresh requested when use case is not created")
        }
    }

    /**
     * A cancellation for params that are no longer current is ignored. A matching one posts an
     * error event and releases the use case. The result is false in both cases.
     */
    private fun handleCancel(params: ItemsListParams<*>): Boolean {
        return if (params == currentUseCase?.params) {
            log.i("Loading cancelled")
            errorChannel.postValue(Unit)
            cleanUp()
            false
        } else {
            log.i("Received cancel loading but items list have already changed")
            false
        }
    }

    /**
     * Clears the list with both flags false and no animated empty state, unlike reset.
     */
    private fun onAccessDenied() {
        log.i("Access denied")
        emptyChannel.postValue(AdapterState(emptyList(), false, false, RefreshResult.NONE, null))
    }

    /**
     * Releases the held use case and forgets it; a second call finds null and does nothing.
     */
    override fun cleanUp() {
        currentUseCase?.let {
            log.d("Release load items use case for container ${it.params.container}")
            it.useCase.release()
        }
        currentUseCase = null
    }

    /**
     * Posts blank values to every state channel: an empty MAIL_LIST state, zeroed ads counts, the
     * default bottom bar (only when params exist) and loading off. The use case itself is kept.
     */
    override fun reset() {
        emptyChannel.postValue(
            AdapterState(
                emptyList(),
                true,
                false,
                RefreshResult.NONE,
                AnimatedEmptyState(
                    MailListStateManager.State(MailListStateManager.State.Type.MAIL_LIST),
                    MailListHeaderManager.Header.NONE
                )
            )
        )
        paramsChannel.postValue(StateForAds(0, 0))
        val bottomBarState = params?.accept(DefaultBottomBarStateVisitor()) as BottomBarState?
        bottomBarState?.let { itemsChannel.postValue(it) }
        loadingChannel.postValue(false)
    }

    /**
     * Restarts the load for the same params. cleanUp sets currentUseCase to null, so applyParams
     * sees no match, creates a new use case and skips onParamsChanged. Without params this returns
     * at once.
     */
    override fun cancelLoading() {
        val loadByParams = params ?: return
        cleanUp()

        applyParams(loadByParams)
    }

    /**
     * Keeps params, use case and callback together so that repeated applyParams calls re-observe
     * with the same callback.
     */
    private class LoadItemsUseCaseHolder<ListParams : ItemsListParams<*>>(
        val params: ItemsListParams<*>,
        val useCase: LoadItemsUseCase<*>,
        val callback: DataManager.Callback<LoadItemsUseCase.Listener>
    )

    /**
     * Search always gets the mass-operation bar. Folders and filtered folders get it only on
     * metathread screens, and thread and virtual-folder lists get AppBar.
     */
    private class BottomBarStateVisitor(
        private val listState: MailItemListState
    ) : ItemsListParamsVisitor<BottomBarState> {

        override fun visitFolder(itemsParams: FolderItemsParams): BottomBarState {
            return if (itemsParams.isMetathreadScreen) {
                createMassOperationBar(listState)
            } else {
                BottomBarState.AppBar
            }
        }

        override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): BottomBarState {
            return if (itemsParams.isMetathreadScreen) {
                createMassOperationBar(listState)
            } else {
                BottomBarState.AppBar
            }
        }

        override fun visitSearch(itemsParams: SearchItemsParams) = createMassOperationBar(listState)

        override fun visitThread(itemsParams: ThreadItemsParams) = BottomBarState.AppBar

        override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams) = BottomBarState.AppBar

        /**
         * Flags are passed in this order: any local items, any items, any unread items.
         */
        private fun createMassOperationBar(listState: MailItemListState): BottomBarState.MassOperationBar {
            return BottomBarState.MassOperationBar(
                listState.hasAnyLocalItems(),
                listState.hasItems(),
                listState.hasUnreadItems()
            )
        }
    }
}
