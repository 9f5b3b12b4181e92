/*
 * Search variant of the repository, keyed by a MailboxSearch, that overrides only loadMore.
 * Instead of the parent's GetMoreCmd path, it follows the loadFromServer pattern: the sync
 * command, wrapped in a SimpleDependentStatusCmd, runs beside the database command as a
 * simultaneous group. Each result is routed through the inherited createSingleCommandListener with
 * isRefresh false. All other operations are inherited unchanged.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.CompositeLoadEntitiesCallback
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.local.MailEntityLocalRepository
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy

class SearchRepositoryImpl<R>(
        context: Context,
        dataManager: CommonDataManager,
        accessChecker: LoadAccessChecker,
        localRepository: MailEntityLocalRepository<MailboxSearch, *>,
        serverStrategy: NetworkLoadStrategy<MailboxSearch>,
        databaseStrategy: DatabaseLoadStrategy<MailboxSearch>
) : MailEntityRepositoryImpl<MailboxSearch, R>(context, dataManager, accessChecker, localRepository, serverStrategy, databaseStrategy) {

    public override fun loadMore(accessHolder: AccessCallBackHolder,
                                 queryParam: MailboxSearch, requestInitiator: RequestInitiator,
                                 offset: Int, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>) {
        val context = dataManager.mailboxContext
        val profile = context.profile
        // Checks only general access for the profile, not access to a specific container as the
        // parent does, since the query here is a search.
        accessChecker.checkAccess(accessHolder, profile)
        // Same fallback as the parent: a non-positive limit becomes 60.
        val limitEntities = if (limit > 0) limit else 60
        val loadParams = LoadMailsParams(context, dataManager, queryParam, offset, limitEntities)
        // Passes false as the third argument, where the parent's loadFromServer and loadMore pass
        // true.
        val networkCmd = networkStrategy.createSyncCommand(loadParams, requestInitiator, false)
        val dependentStatusCmd = SimpleDependentStatusCmd(this.context, context, networkCmd)
        val dbCommand = databaseStrategy.createCommand(loadParams)
        val group = AuthorizedSimultaneousCommandGroup(dbCommand, dependentStatusCmd)
        val dmListener = DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessHolder, profile, dataManager, CompositeLoadEntitiesCallback(dataManager, callback, dataManager.networkManager))
        // Passes isRefresh false, where loadFromServer passes true, so the sync result reaches
        // handleRefresh with false.
        val singleCommandCallback = createSingleCommandListener(group, dbCommand, dependentStatusCmd, loadParams, isRefresh = false)
        dataManager.executeGroup(group, dmListener, singleCommandCallback)
    }
}
