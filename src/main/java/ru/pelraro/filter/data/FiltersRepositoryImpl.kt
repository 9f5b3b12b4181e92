/*
 * Provides an account's mail filters by combining server commands, an in-memory cache, a database
 * and change notifications from DataManager. requestFilters and deleteFilter both wait for
 * DataManager to initialize, resolve a mailbox context for the account and run commands through
 * executeAuthorized. Both map a non-OK network status to CommonError.Unrecoverable and pass
 * command failures through. getFilters emits a first snapshot from the memory cache or the
 * database, then re-reads the memory cache each time its registered observer fires. After a
 * successful load, requestFilters signals a change on the profile's filter content URI.
 */
package ru.pelraro.filter.data

import ru.pelraro.filter.di.RepositoryLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.awaitClose

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.DeleteFilter
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.data.entities.Filter
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.cmd.FiltersLoader
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.executeAuthorized
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Реализация [FiltersRepository].
 *
 * Flow фильтров сначала получает данные из кэша в памяти или из базы,
 * а затем обновлённые данные по уведомлениям обсервера, зарегистрированного в [DataManager].
 *
 * Важные особенности:
 * - Flow не завершается сам, обсервер снимается при закрытии канала.
 */
internal class FiltersRepositoryImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    @RepositoryLogger private val logger: Logger,
    private val dataManager: DataManager,
    private val requestArbiter: RequestArbiter,
    private val analytics: MailAppAnalytics,
    private val databaseRepository: FiltersDatabaseRepository,
    private val memoryCacheRepository: FiltersMemoryCacheRepository,
    private val mailboxContextProvider: MailboxContextProvider,
    private val resourceObservable: ResourceObservable
) : FiltersRepository {

    override suspend fun requestFilters(account: String): Result<Unit, CommonError> {
        // Waits for initialization before the mailbox lookup and before any command is given the
        // data manager.
        DataManagerChecker(dataManager).waitUntilInitialized()
        val mailboxContext = when (val mailboxContextResult = mailboxContextProvider.getMailboxResult(account)) {
            is Result.Success -> {
                mailboxContextResult.result
            }
            is Result.Failure -> {
                // A failed mailbox lookup is wrapped in CommonError.Access and returned at once,
                // so no command is run.
                val commonError = CommonError.Access(mailboxContextResult.error)
                return Result.failureWith(commonError)
            }
        }
        val profile = mailboxContext.profile
        val command = FiltersLoader(appContext, mailboxContext)
        // Success only means the command ran; its status can still be non-OK, so it is checked
        // separately below.
        return when (val result = command.executeAuthorized(logger, requestArbiter, profile, dataManager, analytics)) {
            is Result.Success -> {
                if (NetworkCommand.statusOK(result.result)) {
                    // A change is signalled for this login's filter URI only on an OK status, so a
                    // failed load leaves listeners untouched.
                    val contentUri = Filter.getContentUri(profile.login)
                    resourceObservable.notifyResourceChanged(contentUri)
                    Result.success()
                } else {
                    Result.failureWith(CommonError.Unrecoverable)
                }
            }
            is Result.Failure -> Result.failureWith(result.error)
        }
    }

    override fun getFilters(
        account: String,
    ): Flow<List<Filter>> {
        // Each collection runs this block anew and registers its own observer.
        return channelFlow {
            val filtersInMemory = memoryCacheRepository.getCachedFilters(account)
            // A non-empty memory cache wins. An empty cache falls back to the database, whose
            // empty result is still sent as an empty list, while a database failure sends nothing
            // and leaves the collector waiting for the first notification.
            if (filtersInMemory.isNotEmpty()) {
                // toList() sends a new list, so the collector gets a snapshot instead of the
                // cache's own collection.
                trySend(filtersInMemory.toList())
            } else {
                when (val databaseResult = databaseRepository.loadFilters(account)) {
                    is Result.Success -> {
                        trySend(databaseResult.result.toList())
                    }
                    is Result.Failure -> {
                        // пожираем ошибку
                    }
                }
            }
            // Change and invalidation both re-read only the memory cache, never the database, so
            // an emission after invalidation may be an empty list.
            val observer = object : ResourceObserver(Filter.CONTENT_TYPE) {

                fun emitFilters() {
                    val fetchedFilters = memoryCacheRepository.getCachedFilters(account)
                    // trySend does not suspend; if the channel cannot take the value it is dropped
                    // rather than blocking the notifying caller.
                    trySend(fetchedFilters.toList())
                }

                override fun onChanged() {
                    emitFilters()
                }

                override fun onInvalidated() {
                    emitFilters()
                }

            }
            // The observer is registered after the first emission, and awaitClose keeps the flow
            // open until the collector cancels, then unregisters it so it is not left attached to
            // DataManager.
            dataManager.registerObserver(observer)
            awaitClose {
                dataManager.unregisterObserver(observer)
            }
        }
    }

    override suspend fun deleteFilter(account: String, filters: Array<String>): Result<Unit, CommonError> {
        DataManagerChecker(dataManager).waitUntilInitialized()
        val mailboxContext = when (val mailboxContextResult = mailboxContextProvider.getMailboxResult(account)) {
            is Result.Success -> {
                mailboxContextResult.result
            }
            is Result.Failure -> {
                val commonError = CommonError.Access(mailboxContextResult.error)
                return Result.failureWith(commonError)
            }
        }
        val login = MailboxContextUtil.getLogin(mailboxContext)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        // Collects the delete and the reload into one command built with the account's login and
        // folder state.
        val saveFilters = DependentStatusCmd(
            appContext,
            DeleteFilter::class.java,
            login,
            folderState
        )
        val accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, dataManager)
        // The spread operator passes each filter id as a separate vararg; an empty array passes
        // none.
        val params = DeleteFilter.Params(
            accountInfo,
            folderState,
            *filters
        )
        saveFilters.addCommand(
            DeleteFilter(
                appContext,
                params,
                MigrateToPostUtils.isMigrateToPost12162Enabled(appContext)
            )
        )

        // Queued after DeleteFilter so the filter list is fetched again within the same execution;
        // unlike requestFilters, no change is signalled here.
        saveFilters.addCommand(FiltersLoader(appContext, mailboxContext))
        val profile = mailboxContext.profile
        return when (val result = saveFilters.executeAuthorized(logger, requestArbiter, profile, dataManager, analytics)) {
            is Result.Success -> {
                val resultOfCommand = result.result
                if (NetworkCommand.statusOK(resultOfCommand)) {
                    Result.success()
                } else {
                    // The analytics code is the status object's class name; a null status gives an
                    // empty string.
                    val errorCode = resultOfCommand?.javaClass?.simpleName.orEmpty()
                    analytics.settingsFiltersError(errorCode)
                    Result.failureWith(CommonError.Unrecoverable)
                }
            }
            is Result.Failure -> {
                // The failure's class name is reported, but the original error is returned
                // unchanged.
                val errorCode = result.error.javaClass.simpleName
                analytics.settingsFiltersError(errorCode)
                Result.failureWith(result.error)
            }
        }
    }
}
