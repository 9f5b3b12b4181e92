/*
 * Loads mail entities for a container ID, either from the local repository or by running a server
 * sync together with a database read. loadFromServer builds LoadMailsParams, wraps the sync
 * command in a SimpleDependentStatusCmd and runs it beside the database command as an
 * AuthorizedSimultaneousCommandGroup. A per-command callback from createSingleCommandListener then
 * routes each finished result to the network or database strategy. loadMore instead chains both
 * commands inside one GetMoreCmd and calls handleRefresh only after the whole request completes.
 * Every load path first checks access through the LoadAccessChecker, which can throw before any
 * command is created.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.GetMoreCmd
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.CompositeLoadEntitiesCallback
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.SingleCommandCallback

/**
 * Open so subclasses can reuse the shared data manager, access checker and strategies along with
 * createSingleCommandListener.
 */
@Suppress("TooManyFunctions")
open class MailEntityRepositoryImpl<ID : Any, R>(
    val context: Context,
    val dataManager: CommonDataManager,
    val accessChecker: LoadAccessChecker,
    private val localRepository: MailEntityLocalRepository<ID, *>,
    private val serverStrategy: NetworkLoadStrategy<ID>,
    val databaseStrategy: DatabaseLoadStrategy<ID>
) : MailEntityRepository<ID, R> {

    /**
     * Only STANDARD and MANUAL count as user-initiated; any other initiator gives false, which
     * goes into LoadMailsParams.
     */
    private fun isUserInitiated(requestInitiator: RequestInitiator) =
        requestInitiator == RequestInitiator.STANDARD || requestInitiator == RequestInitiator.MANUAL

    /**
     * Looks up the meta thread for the active login and the current folder; true only when one
     * exists with newEmailsCount above zero, so a count of 0 or a missing meta thread gives false.
     */
    private fun hasNewEmails(): Boolean {
        val loginByAccountName = dataManager.activeLogin ?: ""
        val metaThread = dataManager.metaThreadManager
            .getMetaThread(loginByAccountName, dataManager.foldersManager.currentFolderId)
        return metaThread != null && metaThread.newEmailsCount > 0
    }

    override fun loadFromServer(
        accessHolder: AccessCallBackHolder,
        queryParam: ID,
        requestInitiator: RequestInitiator,
        offset: Int,
        limit: Int,
        callback: DataManager.Callback<DataManager.HeaderEventListener>
    ) {
        val context = dataManager.mailboxContext
        val profile = context.profile
        // Fails here, before any command is built, when the holder may not access this container.
        accessChecker.checkContainerAccess(accessHolder, profile, queryParam)
        // A limit of zero or below falls back to 60, e.g. limit 0 gives 60 while limit 20 stays
        // 20; the same rule is used in loadMore.
        val limitEntities = if (limit > 0) limit else 60
        val isUserInitiated = isUserInitiated(requestInitiator)
        // Only this path fills in the user-initiated flag and the new-email state; loadMore uses
        // the shorter LoadMailsParams constructor.
        val loadParams = LoadMailsParams(context, dataManager, queryParam, offset, limitEntities, isUserInitiated, hasNewEmails())
        val networkCmd = serverStrategy.createSyncCommand(loadParams, requestInitiator, true)
        // The wrapper, not networkCmd itself, is what the group runs and what the single-command
        // callback compares against as syncCommand.
        val dependentStatusCmd = SimpleDependentStatusCmd(this.context, context, networkCmd)
        val dbCommand = databaseStrategy.createCommand(loadParams)
        val group = AuthorizedSimultaneousCommandGroup(dbCommand, dependentStatusCmd)
        val dmListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager, CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager))
        // isRefresh is true here, so handleRefresh receives true for this path.
        val singleCommandListener = createSingleCommandListener(group, dbCommand, dependentStatusCmd, loadParams, true)
        // The group listener reports overall completion to the caller's callback, while
        // singleCommandListener handles each command's result as it finishes.
        dataManager.executeGroup(group, dmListener, singleCommandListener)
    }

    // Hands finished sync and database results to the matching strategy unless the group or the command was cancelled
    protected fun createSingleCommandListener(baseCommand: Command<*, *>, localCommand: Command<*, *>,
                                              syncCommand: Command<*, *>, params: LoadMailsParams<ID>, isRefresh: Boolean):
            SingleCommandCallback = object : SingleCommandCallback {
        override fun onSingleComplete(command: Command<*, *>, result: Any?) {
            // If the whole group was cancelled, neither result is handed on, even when that
            // individual command finished.
            if (!baseCommand.isCancelled()) {
                if (!command.isCancelled()) {
                    when {
                        // Identity check against the exact sync command instance that was passed
                        // in.
                        command === syncCommand -> networkStrategy.handleRefresh(params, syncCommand, isRefresh)
                        // A result that is not a CommonResponse, or a failed one, is dropped
                        // without calling the database strategy.
                        command is DatabaseCommandBase<*, *, *> -> (result as? AsyncDbHandler.CommonResponse<*, *>)?.apply {
                            if (!isFailed()) {
                                databaseStrategy.handleResult(params, this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposes the private serverStrategy to subclasses and to the callbacks built here.
     */
    val networkStrategy: NetworkLoadStrategy<ID>
        get() = serverStrategy

    override val contentTypes: Array<String>
        get() = databaseStrategy.getContentTypes()

    @Throws(AuthAccess.AuthAccessException::class, DataManagerAccess.DataManagerNotReadyException::class)
    override fun loadLocal(accessHolder: AccessCallBackHolder, containerId: ID, isMetaThreadAllowed: Boolean, itemCount: Int, listener: LoadEntitiesListener) {
        accessChecker.checkContainerAccess(accessHolder, dataManager.mailboxContext.profile, containerId)
        localRepository.load(accessHolder, containerId, isMetaThreadAllowed, itemCount, listener)
    }

    /**
     * Unlike loadFromServer, nothing is reported per command: the database and network commands
     * run inside one GetMoreCmd, and handleRefresh is called with isRefresh false on the unwrapped
     * networkCmd only after the base completion handling in super.onCommandComplete.
     */
    @Suppress("NestedBlockDepth")
    override fun loadMore(accessHolder: AccessCallBackHolder, queryParam: ID, requestInitiator: RequestInitiator,
                          offset: Int, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val context = dataManager.mailboxContext
        val profile = context.profile
        accessChecker.checkContainerAccess(accessHolder, profile, queryParam)
        val limitEntities = if (limit > 0) limit else 60
        val loadParams = LoadMailsParams(context, dataManager, queryParam, offset, limitEntities)
        val networkCmd = serverStrategy.createSyncCommand(loadParams, requestInitiator, true)
        val dbCommand = databaseStrategy.createCommand(loadParams)
        // The qualified this is needed because the local context variable shadows the Context
        // property.
        val getMoreCmd = GetMoreCmd(this@MailEntityRepositoryImpl.context, context, dbCommand, networkCmd)
        val dmListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager,
                object : CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager) {
                    override fun onCommandComplete(command: Command<*, *>) {
                        super.onCommandComplete(command)
                        networkStrategy.handleRefresh(loadParams, networkCmd, false)
                    }
                })
        dataManager.submitRequest(getMoreCmd, dmListener)
    }
}
