/*
 * Loads one page of mail messages for a mailbox search container from the local database,
 * optionally after a server sync, and merges both outcomes into a single ItemsState. Both public
 * load methods go through refreshItems. It checks container access and builds LoadMailsParams.
 * When asked, it runs refreshRemote before loadLocal, then hands both results to buildState. Each
 * successful local load registers custom references under a fixed prefix, and clearReferences
 * removes them. All database and server commands run through the shared RequestArbiter.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.repository

import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.dispatchAccessError
import ru.pelraro.logic.content.executeAuthorized
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.CompositeLoadEntitiesCallback
import ru.pelraro.logic.repository.CustomReferencesRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.logList
import ru.pelraro.utils.NetworkUtils

@ViewModelScoped
class SwipeSortItemsRepository @Inject constructor(
    dataManager: DataManager,
    private val accessChecker: LoadAccessChecker,
    private val serverStrategy: NetworkLoadStrategy<@JvmSuppressWildcards MailboxSearch>,
    private val databaseStrategy: DatabaseLoadStrategy<MailboxSearch>,
    private val logger: Logger,
    private val requestArbiter: RequestArbiter,
    private val customReferencesRepository: CustomReferencesRepository,
    private val mailAppAnalytics: MailAppAnalytics
) {

    /**
     * The cast throws ClassCastException at construction if the injected DataManager is not a
     * CommonDataManager.
     */
    private val dataManager = dataManager as CommonDataManager

    /**
     * offset and limit choose the page for the query and also feed the hasMoreItems check in
     * buildState.
     */
    data class LoadParams(
        val accessHolder: AccessCallBackHolder,
        val queryParam: MailboxSearch,
        val requestInitiator: RequestInitiator,
        val offset: Int,
        val limit: Int
    )

    /**
     * Unknown means only the local load ran and it succeeded. Ok means a remote refresh ran and
     * neither side failed. Error carries the first error text.
     */
    sealed interface LoadResult {
        object Unknown : LoadResult

        object Ok : LoadResult

        data class Error(val error: String) : LoadResult
    }

    /**
     * items is null when the local load failed, and hasMoreItems is null when no remote refresh
     * ran.
     */
    data class ItemsState(
        val items: List<MailMessage>?,
        val hasMoreItems: Boolean?,
        val loadResult: LoadResult
    )

    /**
     * Removes the references that loadLocal registered under the shared prefix.
     */
    fun clearReferences() {
        customReferencesRepository.removeCustomReferences(FROM_SWIPE_SORT_BANNER_REF_PREFIX)
    }

    suspend fun loadItems(
        loadParams: LoadParams
    ): ItemsState = refreshItems(loadParams, withRemote = false)

    suspend fun loadItemsWithRemote(
        loadParams: LoadParams
    ): ItemsState = refreshItems(loadParams, withRemote = true)

    private suspend fun refreshItems(
        loadParams: LoadParams,
        withRemote: Boolean
    ): ItemsState {
        logger.d("Refresh items: waitRemote=$withRemote params=$loadParams")
        // Network state is checked only when a remote refresh is requested. Offline, it returns an
        // error state before any access check or database read.
        return if (withRemote && !NetworkUtils.isNetworkConnected(dataManager.applicationContext)) {
            ItemsState(null, null, LoadResult.Error("no connection"))
        } else {
            val mailboxContext: MailboxContext = dataManager.mailboxContext
            // The check's return value is not used, and loading continues whatever it decides.
            accessChecker.checkContainerAccess(
                loadParams.accessHolder,
                mailboxContext.profile,
                loadParams.queryParam
            )
            val params = LoadMailsParams(
                mailboxContext,
                dataManager,
                loadParams.queryParam,
                loadParams.offset,
                loadParams.limit
            )
            // The remote sync is awaited before the local read starts, so the read happens after
            // the sync command has finished.
            if (withRemote) {
                val remoteResult = refreshRemote(
                    params,
                    loadParams.requestInitiator,
                    mailboxContext,
                    loadParams.accessHolder
                )
                val localResult = loadLocal(params)
                return buildState(localResult, remoteResult, params)
            } else {
                val localResult = loadLocal(params)
                return buildState(localResult, null, params)
            }
        }
    }

    private suspend fun loadLocal(params: LoadMailsParams<MailboxSearch>): LocalResult {
        logger.d("Load local $params")
        // The database command runs through the arbiter, and await suspends until its future
        // completes.
        val loadFuture = databaseStrategy.createCommand(params).execute(requestArbiter)
        val result = loadFuture.await().asResult()
        return if (result.isFailure) {
            logger.e("Local load failed", result.errorOrNull())
            // With an empty list and a null count, buildState later yields items=null and
            // Error("local error").
            LocalResult(error = "local error", items = emptyList(), localCount = null)
        } else {
            val items = result.extractMessages()
            val localCount = result.extractCount()
            // References are registered for every batch that loads successfully, under the same
            // prefix that clearReferences removes.
            customReferencesRepository.createCustomReferences(
                items,
                FROM_SWIPE_SORT_BANNER_REF_PREFIX
            )
            LocalResult(
                error = null,
                items = items,
                localCount = localCount
            )
        }
    }

    private suspend fun refreshRemote(
        params: LoadMailsParams<MailboxSearch>,
        requestInitiator: RequestInitiator,
        mailboxContext: MailboxContext,
        accessHolder: AccessCallBackHolder
    ): RemoteResult {
        logger.d("Launch remote refresh $params")
        val cmd = SimpleDependentStatusCmd(
            dataManager.applicationContext,
            dataManager.mailboxContext,
            serverStrategy.createSyncCommand(params, requestInitiator, isRefresh = true)
        )

        // Access failures are passed to the holder, and needDropItems makes buildState return an
        // empty list even if the local load succeeded.
        return when (val result =
            cmd.executeAuthorized(logger, requestArbiter, mailboxContext.profile, dataManager, mailAppAnalytics)) {
            is Result.Failure -> when (val error = result.error) {
                is CommonError.Access -> {
                    error.error.dispatchAccessError(accessHolder)
                    RemoteResult(error = "access", needDropItems = true)
                }

                CommonError.Unrecoverable -> {
                    RemoteResult(error = "unrecoverable")
                }
            }

            is Result.Success -> {
                val cmdResult = result.successOrNull()
                if (cmdResult is CommandStatus.OK<*>) {
                    // Only the container equal to the queried one counts. If it is missing or has
                    // no server count, the result becomes "get server count error".
                    val count = cmdResult.extractContainers()
                        .find { it == params.containerId }
                        ?.serverItemsCount
                    RemoteResult(remoteCount = count)
                        .takeIf { count != null }
                        ?: RemoteResult(error = "get server count error")
                } else {
                    // A success that is not an OK status is mapped to a HeaderEventError, whose
                    // name becomes the error text.
                    val error: HeaderEventError = (cmdResult as? CommandStatus<*>).asHeaderError()
                    RemoteResult(error = error.name)
                }
            }
        }
    }

    private fun buildState(
        localResult: LocalResult,
        remoteResult: RemoteResult?,
        params: LoadMailsParams<MailboxSearch>
    ): ItemsState {
        logger.d("Emit state. local=$localResult, remote=$remoteResult")

        // An access drop wins over everything else, and a failed local load with no items gives
        // null rather than an empty list.
        val items = when {
            remoteResult?.needDropItems == true -> emptyList()
            localResult.error != null && localResult.items.isEmpty() -> null
            else -> localResult.items
        }
        // More items exist if the local store holds more than this page or the server reports more than the local store
        val hasMoreItems = when {
            // Example: with offset 0 and limit 20, a local count of 50 gives true. A local count
            // of 20 with a remote count of 35 gives 20>20 false but 35>20 true. Counts of 20 and
            // 20 give false. A null count falls back to Int.MAX_VALUE, so it reports more items.
            remoteResult != null -> ((localResult.localCount ?: Int.MAX_VALUE) > params.offset + params.limit) ||
                    ((remoteResult.remoteCount ?: Int.MAX_VALUE) > (localResult.localCount ?: 0))
            else -> null
        }
        // When both sides fail, the local error text is reported and the remote one is dropped.
        val loadResult = when {
            localResult.error != null || remoteResult?.error != null ->
                LoadResult.Error(localResult.error ?: remoteResult?.error ?: "unexpected")
            remoteResult != null -> LoadResult.Ok
            else -> LoadResult.Unknown
        }
        return ItemsState(items, hasMoreItems, loadResult)
    }

    /**
     * Called only after the isFailure check, and the cast expects the database command's
     * CommonResponse payload.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Result<*, *>.extractMessages(): List<MailMessage> =
        (successOrNull() as AsyncDbHandler.CommonResponse<*, *>).list as List<MailMessage>

    private fun Result<*, *>.extractCount(): Int =
        (successOrNull() as AsyncDbHandler.CommonResponse<*, *>).count

    /**
     * A receiver that is not a CommandStatus is passed on as null.
     */
    private fun Any?.asHeaderError(): HeaderEventError =
        CompositeLoadEntitiesCallback.toHeaderEventError(this as? CommandStatus<*>)

    /**
     * Gives an empty list when the status data is not a ResultCheckNewHolder, and drops any
     * container that is not a MailboxSearch.
     */
    private fun CommandStatus.OK<*>.extractContainers(): List<MailboxSearch> =
        (data as? CheckNewBase.ResultCheckNewHolder<*, *>)?.containersList?.filterIsInstance<MailboxSearch>().orEmpty()

    private data class LocalResult(
        val error: String?,
        val items: List<MailMessage>,
        val localCount: Int?
    ) {
        // Formats items through logList instead of the default list toString, for the debug log in
        // buildState.
        override fun toString(): String =
            "LocalResult(error=$error, items=${logList(items)}, localCount=$localCount)"
    }

    /**
     * The defaults describe a success. needDropItems is set only for access failures.
     */
    private data class RemoteResult(
        val remoteCount: Int? = null,
        val error: String? = null,
        val needDropItems: Boolean = false
    )

    companion object {
        /**
         * This single prefix both creates references in loadLocal and removes them in
         * clearReferences.
         */
        private const val FROM_SWIPE_SORT_BANNER_REF_PREFIX = "SWIPE_SORT"
    }
}
