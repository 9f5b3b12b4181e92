/*
 * Changes the user's name by building a change-name command, running it inside operationExecutor,
 * waiting for its ExecutionResult and mapping the resulting status to an auth-aware
 * ConnectionResult.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.data.cmd.server.UserEditCommandFactory
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus

class UserProfileApiImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val operationExecutor: AuthOperationExecutor
) : UserProfileApi {

    override suspend fun changeName(
        login: String,
        firstName: String,
        lastName: String
    ): ApiResult<Unit> {
        return operationExecutor.execute {
            val future = UserEditCommandFactory(context, mailboxContext).createChangeNameCommand(firstName, lastName)
                .execute(requestArbiter)
            // A failed, cancelled or interrupted execution throws here, inside the executor's
            // block, instead of producing a status.
            val commandStatus: CommandStatus<*> = future.await().successOrThrow()
            commandStatus.asApiResult()
        }
    }
}
