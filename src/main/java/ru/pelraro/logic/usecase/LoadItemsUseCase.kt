/*
 * Loads the mail list of one container from the local cache and from the server, and pushes the
 * results to a single observer as adapter state, a refresh flag, ads counts and list state.
 * observe() stores the callback, registers for content changes, posts any state it already has and
 * reads the cache, and every content change reads the cache again. load, refresh and
 * refreshWithOffset run a server request through an attempting executor, while loadMore fetches
 * the next page. Their listeners set a refresh result that, together with the last list state,
 * decides which empty state and header go out with the items. release() cancels pending tasks,
 * unregisters and drops the callback, so any later events are only logged.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttemptingTask
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.eventcache.descriptor.MailItemsListDescriptor
import ru.pelraro.logic.folders.grouping.GroupingStrategy
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log

/**
 * Note:
 * When you extend this class, you may want to override onItemsUpdated method.
 * This hook may be useful when you need to do some action on items changes.
 */
open class LoadItemsUseCase<ContainerID>(
    accessor: UseCaseAccessor,
    private val observableContent: ObservableContent,
    private val limit: Int,
    private val containerId: ContainerID,
    private val isMetaThreadAllowed: Boolean,
    private val mailEntityRepository: MailEntityRepository<ContainerID, List<MailListItem<*>>>,
    private val isAnimatedEmptyState: Boolean,
    private val imapActivationStateProvider: ImapActivationStateProvider,
    private val groupingStrategy: GroupingStrategy
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadItemsUseCase.Listener> {

    /**
     * Runs server loads and hands each one its AttemptingTask, so the refresh listener can call
     * retry. release() cancels every task it holds.
     */
    private val loadExecutor = AttemptingTask.Executor()
    /**
     * Null before observe() and after release(). Every push to the listener goes through it, and a
     * warning is logged when it is null.
     */
    private var callback: DataManager.Callback<Listener>? = null
    /**
     * Number of items read from the cache. It starts at limit and grows to offset + limit through
     * loadMore or updateCurrentLimit, for example 40 + 20 = 60. Server loads still request only
     * limit items.
     */
    private var currentLimit = limit
    /**
     * Kept so that each cache load can replay the current refreshing flag to the listener.
     */
    private var refreshInProgress: Boolean = false

    /**
     * Stays NONE until the first server answer, and no empty state is built while it is NONE.
     */
    private var refreshResult: RefreshResult = RefreshResult.NONE
    private var listState: MailItemListState = MailItemListState.DEFAULT
    /**
     * Null until the first cache result arrives, and until then postAdapterState sends nothing.
     */
    private var itemsHolder: ItemsHolder? = null
    private val listDescriptor = MailItemsListDescriptor()
    private var emptyState: AnimatedEmptyState? = null

    protected open fun onItemsUpdated() {}

    /**
     * The early return means no adapter state goes out before the first cache load. Items are
     * grouped again on every post.
     */
    private fun postAdapterState() {
        if (itemsHolder == null) {
            return
        }
        callback?.handle { callee ->
            callee.onUpdateItemsAdapter(
                    AdapterState(
                            items = groupingStrategy.group(getItems()),
                            hasMoreMessages = listState.hasMoreItems(),
                            hasAnyLocalItems = listState.hasAnyLocalItems(),
                            refreshResult = refreshResult,
                            emptyState = updateEmptyState()
                    )
            )
        } ?: log.w("Unable to post adapter state: callback is null")
    }

    private fun getItems(): List<MailListItem<*>> = itemsHolder?.items ?: emptyList()

    /**
     * Returns null while there is no refresh result or no loaded items. Otherwise it pairs the
     * computed state type with the header chosen for it.
     */
    protected open fun buildEmptyState(): AnimatedEmptyState? {
        if (refreshResult == RefreshResult.NONE || itemsHolder == null) {
            return null.also { emptyState = it }
        }
        val state = buildState(refreshResult, listState)
        return AnimatedEmptyState(
                state,
                resolveHeader(refreshResult, state)
        )
    }

    private fun buildState(
        refreshResult: RefreshResult,
        listState: MailItemListState
    ): MailListStateManager.State {
        // The list counts as empty when it has no local items. It shows the empty state if
        // animated mode is on or the server has nothing more. For example, with no local items,
        // hasMoreItems true and animated mode off, the type stays MAIL_LIST.
        val isEmpty = !listState.hasAnyLocalItems()
        val isEmptyState = isEmpty && (isAnimatedEmptyState || !listState.hasMoreItems())
        val isConnectionError = refreshResult in listOf(
                RefreshResult.ERROR_NO_NETWORK,
                RefreshResult.ERROR_CAN_RETRY,
                RefreshResult.ERROR_UNEXPECTED
        )
        // IMAP activation is checked before emptiness. CONNECTION_ERROR is used only in animated
        // mode, so otherwise an empty list after an error becomes EMPTY.
        val stateType = when {
            refreshResult == RefreshResult.IMAP_ACTIVATION_IN_PROGRESS -> {
                MailListStateManager.State.Type.WAIT_FOR_IMAP
            }
            isEmptyState -> {
                if (isConnectionError && isAnimatedEmptyState) {
                    MailListStateManager.State.Type.CONNECTION_ERROR
                } else {
                    MailListStateManager.State.Type.EMPTY
                }
            }
            else -> {
                MailListStateManager.State.Type.MAIL_LIST
            }
        }
        // Tags the state with this instance's hash code.
        return MailListStateManager.State(stateType, this.hashCode())
    }

    private fun resolveHeader(
        result: RefreshResult,
        state: MailListStateManager.State
    ): MailListHeaderManager.Header {
        // In animated mode a non-list state carries no header. The when has no else branch, so any
        // new RefreshResult value must be mapped here.
        return if (isAnimatedEmptyState && state.type != MailListStateManager.State.Type.MAIL_LIST) {
            MailListHeaderManager.Header.NONE
        } else {
            when (result) {
                RefreshResult.ERROR_NO_NETWORK -> MailListHeaderManager.Header.NO_CONNECTION
                RefreshResult.ERROR_CAN_RETRY,
                RefreshResult.ERROR_UNEXPECTED -> MailListHeaderManager.Header.CONNECTION_ERROR
                RefreshResult.SUCCESS,
                RefreshResult.NONE,
                RefreshResult.IMAP_ACTIVATION_IN_PROGRESS -> MailListHeaderManager.Header.NONE
            }
        }
    }

    /**
     * Reads up to currentLimit local items, and createLoadEntitiesListener handles the result.
     */
    private fun loadFromCache() {
        fun syncLoadItems(currentObject: AccessCallBackHolder) {
            mailEntityRepository.loadLocal(
                    currentObject,
                    containerId,
                    isMetaThreadAllowed,
                    currentLimit,
                    createLoadEntitiesListener()
            )
        }
        access(::syncLoadItems)
    }

    /**
     * Used for loadMore pages. On success or NOT_MODIFIED it reads the cache again and calls the
     * onItemsUpdated hook. Unlike the refresh listener, it never touches the refreshing flag and
     * never retries.
     */
    private fun createHeaderEventListener(): DataManager.HeaderEventListener {
        return object : DataManager.HeaderEventListener {
            override fun onSuccess(checkNewCount: Long) {
                log.d("GetMore successful")
                loadFromCache()
                onItemsUpdated()
                setRefreshResult(RefreshResult.SUCCESS)
            }

            override fun onError(error: HeaderEventError, hasInternetConnection: Boolean) {
                if (error == HeaderEventError.NOT_MODIFIED) {
                    log.i("GetMore result=NOT_MODIFIED")
                    loadFromCache()
                    onItemsUpdated()
                } else {
                    log.w("GetMore error=$error")
                }
                // NOT_MODIFIED also reaches this call, where it maps to SUCCESS.
                handleRefreshError(error, hasInternetConnection)
            }
        }
    }

    /**
     * Branch order matters. IMAP not ready is checked first, then the harmless errors map to
     * SUCCESS, and being offline wins over a command error. For example, a command error while
     * offline gives ERROR_NO_NETWORK, and the same error online gives ERROR_CAN_RETRY.
     * FOLDER_ACCESS_DENIED keeps the previous result and posts nothing.
     */
    private fun handleRefreshError(error: HeaderEventError, hasInternetConnection: Boolean) {
        when {
            error == HeaderEventError.IMAP_ACTIVATION_NOT_READY -> {
                setRefreshResult(RefreshResult.IMAP_ACTIVATION_IN_PROGRESS)
            }
            error == HeaderEventError.NOT_MODIFIED ||
                error == HeaderEventError.CANCELED ||
                error == HeaderEventError.NOT_EXECUTED -> {
                setRefreshResult(RefreshResult.SUCCESS)
            }
            !hasInternetConnection -> {
                setRefreshResult(RefreshResult.ERROR_NO_NETWORK)
            }
            error.isCommandError -> {
                setRefreshResult(RefreshResult.ERROR_CAN_RETRY)
            }
            error == HeaderEventError.FOLDER_ACCESS_DENIED -> Unit
            else -> {
                setRefreshResult(RefreshResult.ERROR_UNEXPECTED)
            }
        }

        // onRefreshFailed is decided apart from the result mapping. It fires only when IMAP
        // activation is not in progress and the device is offline or the error is NULL, ERROR or
        // ERROR_RETRY_LIMIT_EXCEEDED.
        if (!imapActivationStateProvider.isImapActivationInProgress() &&
            (
                !hasInternetConnection ||
                    error == HeaderEventError.NULL ||
                    error == HeaderEventError.ERROR ||
                    error == HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED
                )
        ) {
            callback?.handle { callee -> callee.onRefreshFailed() }
                ?: log.w("Unable to handle event: callback is null")
        }
    }

    /**
     * Fetches one server page with a MANUAL initiator, and the header event listener handles the
     * answer. Subclasses may override it.
     */
    protected open fun loadPageInternal(offset: Int, limit: Int) {
        fun loadItems(currentObject: AccessCallBackHolder) {
            mailEntityRepository.loadMore(
                currentObject,
                containerId,
                RequestInitiator.MANUAL,
                offset,
                limit,
                createHeaderEventListener().toCallback()
            )
        }
        access(::loadItems)
    }

    protected fun getContainerId() = containerId

    /**
     * Only widens the cache window and starts no load. For example, limit 20 and offset 40 give
     * 60.
     */
    protected fun updateCurrentLimit(offset: Int) {
        currentLimit = limit + offset
    }

    override fun getContentTypes() = mailEntityRepository.contentTypes

    /**
     * Starts a STANDARD server load from offset 0 without raising the refreshing flag, unlike
     * refresh().
     */
    open fun load() {
        log.i("Load items requested")
        startLoad(RequestInitiator.STANDARD, 0)
    }

    /**
     * The cache window is widened before the request, so the cache read after the page arrives
     * includes it. For example, offset 20 with limit 20 reads 40 items.
     */
    fun loadMore(offset: Int) {
        log.i("Load more requested")
        val newLimit = limit
        currentLimit = offset + newLimit
        loadPageInternal(offset, newLimit)
    }

    /**
     * A manual server load from the given offset that does not raise the refreshing flag.
     */
    fun refreshWithOffset(offset: Int) {
        log.i("Refresh load items requested with offset $offset")
        startLoad(RequestInitiator.MANUAL, offset)
    }

    /**
     * The callback is stored first so that the following posts reach it. postAdapterState sends
     * only if items were already loaded, and the cache read then delivers fresh data.
     */
    override fun observe(callback: DataManager.Callback<Listener>?) {
        log.i("Observe load items use case")
        this.callback = callback
        observableContent.observe(this)
        postAdapterState()
        loadFromCache()
    }

    /**
     * Reads the whole current window again, not just the changed items.
     */
    override fun onContentChanged() {
        log.d("Content was changed, load from cache")
        loadFromCache()
    }

    /**
     * Raises the refreshing flag before the request, and the refresh listener lowers it on success
     * or error.
     */
    fun refresh() {
        log.i("Refresh load items requested")
        setRefreshing(true)
        startLoad(RequestInitiator.MANUAL, 0)
    }

    /**
     * Tasks are cancelled before unregistering, and the callback is cleared last, so any events
     * that still arrive are only logged.
     */
    override fun release() {
        log.i("Release load items use case")
        loadExecutor.cancelAll()
        observableContent.release(this)
        callback = null
    }

    private fun startLoad(requestInitiator: RequestInitiator, offset: Int) {
        loadExecutor.execute { loadRemote(requestInitiator, offset, it) }
    }

    /**
     * Always requests limit items from the offset, whatever currentLimit is.
     */
    private fun loadRemote(requestInitiator: RequestInitiator, offset: Int, task: AttemptingTask) {
        fun loadItems(currentObject: AccessCallBackHolder) {
            mailEntityRepository.loadFromServer(
                    currentObject,
                    containerId,
                    requestInitiator,
                    offset,
                    limit,
                    createRefreshListener(task).toCallback()
            )
        }
        access(::loadItems)
    }

    /**
     * Both outcomes call the hook and lower the refreshing flag. A retry follows when IMAP is not
     * ready, or on a plain ERROR during IMAP reactivation. handleRefreshError runs first, so the
     * result is posted before retrying.
     */
    private fun createRefreshListener(task: AttemptingTask): DataManager.HeaderEventListener {
        return object : DataManager.HeaderEventListener {
            override fun onSuccess(checkNewCount: Long) {
                log.d("Items refreshed successfully")
                onItemsUpdated()
                setRefreshing(false)
                setRefreshResult(RefreshResult.SUCCESS)
            }

            override fun onError(error: HeaderEventError, hasInternetConnection: Boolean) {
                log.w("Items refresh error: $error")
                onItemsUpdated()
                setRefreshing(false)
                handleRefreshError(error, hasInternetConnection)
                if (error == HeaderEventError.IMAP_ACTIVATION_NOT_READY ||
                    error == HeaderEventError.ERROR && imapActivationStateProvider.isImapReactivationInProgress()
                ) {
                    task.retry()
                }
            }
        }
    }

    /**
     * The flag is stored even without a callback, so later cache loads can replay it.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        refreshInProgress = isRefreshing
        callback?.handle { callee -> callee.onUpdateRefreshInProgress(isRefreshing) }
            ?: log.w("Unable to update refresh state: callback is null")
    }

    /**
     * Any result is replaced while IMAP activation is in progress. For example, SUCCESS is stored
     * as IMAP_ACTIVATION_IN_PROGRESS. Each call posts adapter state.
     */
    private fun setRefreshResult(refreshResult: RefreshResult) {
        log.d("Refresh result changed: $refreshResult")
        val updatedRefreshResult =
            if (imapActivationStateProvider.isImapActivationInProgress()) {
                RefreshResult.IMAP_ACTIVATION_IN_PROGRESS
            } else {
                refreshResult
            }
        this.refreshResult = updatedRefreshResult
        postAdapterState()
    }

    /**
     * Replaces the holder only when the loaded items differ from the held ones. listState is
     * stored before posting so the empty state uses it. The listener then gets adapter state, the
     * refreshing flag, ads counts and list state, in that order.
     */
    private fun createLoadEntitiesListener(): LoadEntitiesListener {
        return object : LoadEntitiesListener {
            override fun onLoaded(
                countOnServer: Long,
                items: List<MailListItem<*>>,
                listState: MailItemListState
            ) {
                log.d("Load from cache completed")
                if (itemsHolder?.matches(items) != true) {
                    val described = listDescriptor.copy(items)
                    itemsHolder = ItemsHolder(described, listDescriptor)
                }
                this@LoadItemsUseCase.listState = listState

                callback?.handle { callee ->
                    postAdapterState()
                    callee.onUpdateRefreshInProgress(refreshInProgress)
                    callee.onUpdateAds(
                            StateForAds(
                                    loadedMailItemsCount = items.size,
                                    serverItemsCount = countOnServer
                            )
                    )
                    callee.onUpdateListState(listState)
                } ?: log.w("Unable to handle loaded data: callback is null")
            }
        }
    }

    /**
     * Keeps the last built empty state in emptyState and returns it.
     */
    private fun updateEmptyState(): AnimatedEmptyState? {
        emptyState = buildEmptyState()
        return emptyState
    }

    // Wraps a listener into a callback that passes it to the given call
    private fun <T : Any> T.toCallback(): DataManager.Callback<T> =
        DataManager.Callback { call -> call.call(this) }

    /**
     * Keeps the copied items and a hash computed once by the shared descriptor. matches compares
     * hashes first and checks full list equality only when the hashes agree.
     */
    private class ItemsHolder(
        val items: List<MailListItem<*>>,
        private val descriptor: MailItemsListDescriptor
    ) {
        private val hash = descriptor.hashCode(items)

        fun matches(itemsToCompare: List<MailListItem<*>>): Boolean {
            val isContentEqual = hash == descriptor.hashCode(itemsToCompare)
            if (isContentEqual) {
                // Equal hashes don't guarantee equal lists
                return items == itemsToCompare
            }
            return false
        }
    }

    /**
     * Receives every update through DataManager.Callback.handle, so nothing is called while no
     * callback is set.
     */
    interface Listener {
        fun onUpdateListState(listState: MailItemListState)
        fun onUpdateItemsAdapter(adapterState: AdapterState)
        fun onUpdateRefreshInProgress(isRefreshInProgress: Boolean)
        fun onUpdateAds(adsState: StateForAds)
        fun onRefreshFailed()
    }

    companion object {
        private val log = Log.getLog("LoadItemsUseCase")
    }
}
