/*
 * Changes a profile avatar by running ChangeAvatarCommand inside the auth executor, which handles
 * the auth retries and failures. Each attempt reads fresh folder state and account info and
 * executes the command through the arbiter taken from the executor's Context. The resulting
 * CommandStatus is mapped into a Result before being turned into a ConnectionResult.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.util.config.MigrateToPostUtils

class AvatarApiImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val operationExecutor: AuthOperationExecutor,
) : AvatarApi {

    /**
     * OK maps to success. An ERROR carrying a ChangeAvatarError keeps that error, and any other
     * status or payload becomes UNKNOWN_ERROR.
     */
    private fun handleChangeAvatarResult(status: CommandStatus<*>): Result<Unit, ChangeAvatarError> = when (status) {
        is CommandStatus.OK -> {
            Result.Success(Unit)
        }
        is CommandStatus.ERROR -> {
            when (status.data is ChangeAvatarError) {
                true -> Result.Failure(status.data as ChangeAvatarError)
                else -> Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
            }
        }
        else -> Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
    }

    override suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>,
    ): ApiResult<Result<Unit, ChangeAvatarError>> = operationExecutor.execute {
        // These values are read inside the lambda, so a Retry from the executor rebuilds the
        // command with current state.
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        val accountInfo = AccountInfo(login, CommonDataManager.from(context))
        val result = ChangeAvatarCommand(
            context,
            ChangeAvatarCommand.Params(
                filePath,
                accountInfo,
                folderState
            ),
            progressObserver,
            MigrateToPostUtils.isMigrateToPost12176Enabled(context)
        ).execute(requestArbiter)
            .await()
            .successOrThrow() as CommandStatus<*>

        // Passing the mapper makes the status become the Result type that fixes T for the
        // executor.
        result.toConnectionResult(::handleChangeAvatarResult)
    }
}
