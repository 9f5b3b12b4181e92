/*
 * Runs folder operations against the mail server by building server commands, executing them
 * through the request arbiter and turning the outcome into a Result. saveFolder builds a
 * DeleteFolder command, updateFolder renames through UpdateFolder, and createFolder builds
 * CreateFolder; each first waits for the DataManager to initialize. Each of the three wraps its
 * server command and a sync smart command in one DependentStatusCmd, in that order. getFolderById
 * resolves a folder from the cache or by reloading folders, then either moves or removes its
 * mails. Every outcome is checked in three steps: the execution result, MailboxCommandHandler's
 * verdict, and finally the network status code.
 */
package ru.pelraro.logic.content.impl

import android.content.Context


import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.FoldersCache
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.server.CreateFolder
import ru.pelraro.data.cmd.server.DeleteFolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.cmd.FoldersLoader
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.RemoveFolderMailItems
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderAccess
import ru.pelraro.logic.content.MailboxCommandHandler
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.content.sync.toAddActionsFactory
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.util.CommandResultLogEvaluator
import ru.pelraro.util.config.MigrateToPostUtils

/**
 * The provider's shared mailbox context is read in several methods; some cast it to
 * BaseMailboxContext and change its current folder, so callers observe that change afterwards.
 */
class FoldersRepositoryImpl(
    private val dataManager: DataManager,
    private val mailboxContextProvider: MailboxContextProvider,
    private val applicationContext: Context,
    private val requestArbiter: RequestArbiter,
    private val accessChecker: MailboxAccessChecker,
    private val configurationRepository: ConfigurationRepository,
    private val foldersCache: FoldersCache,
    private val analytics: MailAppAnalytics
) : FoldersRepository {

    /**
     * Despite its name, this builds and runs a DeleteFolder command for folder.id and reports
     * success only if execution, command handling and the status code all succeed.
     */
    override suspend fun saveFolder(folder: MailBoxFolder): Result<Unit, CommonError> {
        DataManagerChecker(dataManager).waitUntilInitialized()
        // The `as` cast throws ClassCastException if the provider returns a context of another
        // type, and setFolder changes the provider's shared context before the command parameters
        // are read from it.
        val mailboxContext = mailboxContextProvider.mailboxContext as BaseMailboxContext
        mailboxContext.setFolder(folder.id)
        val dependentStatus = DependentStatusCmd(
            applicationContext,
            DeleteFolder::class.java,
            MailboxContextUtil.getLogin(mailboxContext),
            MailboxContextUtil.getFolderState(mailboxContext)
        )
        val deleteFolder = DeleteFolder(
            applicationContext,
            DeleteFolder.Params(
                folder.id,
                MailboxContextUtil.getAccountInfo(mailboxContext, applicationContext),
                MailboxContextUtil.getFolderState(mailboxContext)
            ),
            MigrateToPostUtils.isMigrateToPost12161Enabled(applicationContext)
        )
        // The delete command is added before the sync command, so the dependent status holds them
        // in that order.
        dependentStatus.addCommand(deleteFolder)
        dependentStatus.addCommand(
            SyncCommandBuilder
                .from(applicationContext)
                .createSyncSmartCommand(
                    LoadMailsParams(
                        mailboxContext,
                        dataManager,
                        0L,
                        0,
                        0,
                    )
                )
        )

        // Evaluated once, before execution, and reused by both failure branches below so each can
        // log it to analytics.
        val stringResult = CommandResultLogEvaluator().evaluate(dependentStatus)

        val execResult: ExecutionResult<*> = dependentStatus
            .execute(requestArbiter)
            .await()

        // A failed execution maps straight to Unrecoverable without consulting
        // MailboxCommandHandler; only a successful execution reaches the handler and then the
        // status-code check.
        return when (val statusResult = execResult.asResult()) {
            is Result.Success -> {
                val handleResult = MailboxCommandHandler(mailboxContext.profile, dataManager, analytics).handleCommand(dependentStatus)
                when (handleResult) {
                    is Result.Success -> handleStatusResult(statusResult.result, dependentStatus)
                    is Result.Failure -> {
                        analytics.settingsFoldersError(stringResult)
                        Result.failureWith(handleResult.error)
                    }
                }
            }
            is Result.Failure -> {
                analytics.settingsFoldersError(stringResult)
                Result.failureWith(CommonError.Unrecoverable)
            }
        }
    }

    /**
     * Unlike saveFolder, the mailbox is looked up by folder.accountName, so a folder from any
     * account can be renamed; a lookup failure is wrapped as CommonError.Access and returned
     * early.
     */
    override suspend fun updateFolder(folder: MailBoxFolder): Result<Unit, CommonError> {
        DataManagerChecker(dataManager).waitUntilInitialized()

        val mailboxResult = mailboxContextProvider.getMailboxResult(folder.accountName)
        val mailboxContext = when (mailboxResult) {
            is Result.Success -> mailboxResult.result
            is Result.Failure -> return Result.failureWith(
                CommonError.Access(mailboxResult.error)
            )
        }
        val login = MailboxContextUtil.getLogin(mailboxContext)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        // This local shadows the constructor's analytics property, so the handler and error
        // logging in this method use the instance from MailAppDependencies.
        val analytics = MailAppDependencies.analytics(applicationContext)

        val dependentStatus = DependentStatusCmd(
            applicationContext,
            ru.pelraro.data.cmd.server.UpdateFolder::class.java,
            login,
            folderState
        )
        // Built from the login and dataManager, whereas saveFolder takes its AccountInfo from
        // MailboxContextUtil.
        val accountInfo = AccountInfo(login, dataManager)
        val editFolder = ru.pelraro.data.cmd.server.UpdateFolder(
            applicationContext,
            ru.pelraro.data.cmd.server.UpdateFolder.Params(
                folder.id,
                folder.name,
                accountInfo,
                folderState
            ),
            MigrateToPostUtils.isMigrateToPost12161Enabled(applicationContext)
        )
        dependentStatus.addCommand(editFolder)
        dependentStatus.addCommand(
            SyncCommandBuilder
                .from(applicationContext)
                .createSyncSmartCommand(
                    LoadMailsParams(
                        mailboxContext,
                        dataManager,
                        0L,
                        0,
                        0,
                    )
                )
        )

        val execResult: ExecutionResult<*> = dependentStatus
            .execute(requestArbiter)
            .await()

        return when (val statusResult = execResult.asResult()) {
            is Result.Success -> {
                val handleResult = MailboxCommandHandler(mailboxContext.profile, dataManager, analytics).handleCommand(dependentStatus)
                when (handleResult) {
                    is Result.Success -> {
                        when {
                            // The same check as handleStatusResult, written inline: a non-OK
                            // status evaluates the command log only at this point, reports it and
                            // returns Unrecoverable.
                            NetworkCommand.statusOK(statusResult.result) -> Result.success()
                            else -> {
                                val result = CommandResultLogEvaluator().evaluate(dependentStatus)
                                analytics.settingsFoldersError(result)
                                Result.failureWith(CommonError.Unrecoverable)
                            }
                        }
                    }
                    is Result.Failure -> Result.failureWith(handleResult.error)
                }
            }
            is Result.Failure -> Result.failureWith(CommonError.Unrecoverable)
        }
    }

    /**
     * Same flow as updateFolder, but CreateFolder.Params carries only the name, since the folder
     * does not exist on the server yet.
     */
    override suspend fun createFolder(folder: MailBoxFolder): Result<Unit, CommonError> {
        DataManagerChecker(dataManager).waitUntilInitialized()

        val mailboxResult = mailboxContextProvider.getMailboxResult(folder.accountName)
        val mailboxContext = when (mailboxResult) {
            is Result.Success -> mailboxResult.result
            is Result.Failure -> return Result.failureWith(
                CommonError.Access(mailboxResult.error)
            )
        }
        val login = MailboxContextUtil.getLogin(mailboxContext)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        val analytics = MailAppDependencies.analytics(applicationContext)

        val dependentStatus = DependentStatusCmd(
            applicationContext,
            CreateFolder::class.java,
            login,
            folderState
        )
        val accountInfo = AccountInfo(login, dataManager)
        val createFolder = CreateFolder(
            applicationContext,
            CreateFolder.Params(
                folder.name,
                accountInfo,
                folderState
            ),
            MigrateToPostUtils.isMigrateToPost12161Enabled(applicationContext)
        )
        dependentStatus.addCommand(createFolder)
        dependentStatus.addCommand(
            SyncCommandBuilder
                .from(applicationContext)
                .createSyncSmartCommand(
                    LoadMailsParams(
                        mailboxContext,
                        dataManager,
                        0L,
                        0,
                        0,
                    )
                )
        )

        val execResult: ExecutionResult<*> = dependentStatus
            .execute(requestArbiter)
            .await()

        return when (val statusResult = execResult.asResult()) {
            is Result.Success -> {
                val handleResult = MailboxCommandHandler(mailboxContext.profile, dataManager, analytics).handleCommand(dependentStatus)
                when (handleResult) {
                    is Result.Success -> handleStatusResult(statusResult.result, dependentStatus)
                    is Result.Failure -> Result.failureWith(handleResult.error)
                }
            }
            is Result.Failure -> Result.failureWith(CommonError.Unrecoverable)
        }
    }

    /**
     * Resolves the folder first (from cache or after a reload), then the mailbox, and runs one
     * command over the folder's mails; either resolution failure returns early with its error.
     */
    override suspend fun getFolderById(folderId: Long): Result<Unit, CommonError> {
        DataManagerChecker(dataManager).waitUntilInitialized()

        // The account is always the current context's login, not the folder's accountName.
        val accountName = mailboxContextProvider.mailboxContext.profile.login
        val folder = when (val folderResult = getFolder(folderId)) {
            is Result.Success -> folderResult.result
            is Result.Failure -> return Result.failureWith(folderResult.error)
        }

        val mailboxResult = mailboxContextProvider.getMailboxResult(accountName)
        val mailboxContext = when (mailboxResult) {
            is Result.Success -> mailboxResult.result
            is Result.Failure -> return Result.failureWith(
                CommonError.Access(mailboxResult.error)
            )
        }

        // The configuration flag selects the path: when on, a folder-move sync command is built
        // from the resolved folder with FOLDER_NULL as the second argument to fromFolders; when
        // off, an access check followed by RemoveFolderMailItems.
        val command: Command<*, *> = if (configurationRepository.configuration.isRealSelectAllEnabledInTrash) {
            val syncActionType = SyncActionType.CHANGE_MAIL_FOLDER_MOVE
            val commandFactory = syncActionType.toAddActionsFactory()
            // This inner mailboxContext shadows the outer one; the outer value is still the one
            // whose profile is handed to MailboxCommandHandler below.
            val mailboxContext = mailboxContextProvider.mailboxContext
            commandFactory.createCommand(
                applicationContext,
                mailboxContext,
                UpdateFolderMoveParams.fromFolders(listOf(folder), MailBoxFolder.FOLDER_NULL)
            ) as Command<*, Any>
        } else {
            // Not inside a try here, so anything checkFolders throws propagates out of
            // getFolderById.
            accessChecker.checkFolders(folder)
            val mailboxContext = mailboxContextProvider.mailboxContext as BaseMailboxContext
            // As in saveFolder, this mutates the shared context's current folder before
            // RemoveFolderMailItems is created.
            mailboxContext.setFolder(folderId)
            RemoveFolderMailItems(applicationContext, mailboxContext, folderId)
        }
        val execResult: ExecutionResult<*> = command.execute(requestArbiter).await()

        return when (val statusResult = execResult.asResult()) {
            is Result.Success -> {
                val handleResult = MailboxCommandHandler(mailboxContext.profile, dataManager, analytics).handleCommand(command)
                when (handleResult) {
                    is Result.Success -> handleStatusResult(statusResult.result, command)
                    is Result.Failure -> Result.failureWith(handleResult.error)
                }
            }
            is Result.Failure -> Result.failureWith(CommonError.Unrecoverable)
        }
    }

    /**
     * Shared final step: an OK status becomes success, otherwise the command's log text is
     * reported to the constructor's analytics and Unrecoverable is returned.
     */
    private fun handleStatusResult(resultCode: Any?, getFolderCommand: Command<*, *>): Result<Unit, CommonError> {
        return if (NetworkCommand.statusOK(resultCode)) {
            Result.success()
        } else {
            val result = CommandResultLogEvaluator().evaluate(getFolderCommand)
            analytics.settingsFoldersError(result)
            Result.failureWith(CommonError.Unrecoverable)
        }
    }

    /**
     * Even after a successful reload this returns a failure, so the caller gets an error on any
     * cache miss; for example, an uncached id 5 yields Access(CannotResolveFolder(5)) once the
     * folders are reloaded.
     */
    private suspend fun getFolder(folderId: Long): Result<MailBoxFolder, CommonError> {
        val mailboxContext = mailboxContextProvider.mailboxContext
        return try {
            // A cached folder must pass checkFolders before it is returned; a
            // FolderAccessException thrown there is caught below.
            findCachedFolder(folderId)?.also {
                accessChecker.checkFolders(it)
            }?.let {
                // A non-local return from getFolder, so a cache hit skips the reload entirely.
                return Result.successWith(it)
            }

            // Folder is not cached: reload the folders, the requested one still counts as unresolved
            val loadFoldersCommand = FoldersLoader(applicationContext, mailboxContext)
            // The execution result is discarded; only MailboxCommandHandler's verdict on the
            // loader decides which error is returned.
            loadFoldersCommand.execute(requestArbiter).await().asResult()

            when (val handleResult = MailboxCommandHandler(mailboxContext.profile, dataManager, analytics)
                .handleCommand(loadFoldersCommand)) {
                is Result.Success -> {
                    val commonError = AccessError.CannotResolveFolder(folderId)
                    val error = CommonError.Access(commonError)
                    Result.failureWith(error)
                }
                is Result.Failure -> Result.failureWith(handleResult.error)
            }
        } catch (e: FolderAccess.FolderAccessException) {
            // Any FolderAccessException, from the access check or the reload, becomes
            // FolderAccessDenied with a null argument.
            Result.failureWith(CommonError.Access(AccessError.FolderAccessDenied(null)))
        }
    }

    /**
     * Virtual folder ids are looked up in VirtualFoldersContainer and never in the cache; other
     * ids are looked up in foldersCache by id and the current login, so a folder from another
     * account is not found.
     */
    private fun findCachedFolder(folderId: Long): MailBoxFolder? {
        return if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            VirtualFoldersContainer.getFolderById(folderId)
        } else {
            foldersCache.findByKey(folderId, mailboxContextProvider.mailboxContext.profile.login)
        }
    }
}
