/*
 * Deletes a mail message and then, only if that step succeeds and its response carries a non-null
 * item, deletes the message's stored content as a second step. The group starts with the message
 * deletion alone, and onExecuteCommand inspects each result to decide whether to add the content
 * deletion.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import ru.pelraro.logic.cmd.WrapperCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.util.ReferenceRepoFactory

class DeleteMailMessageWithContent(private val context: Context, private val params: AccountAndIDParams<String>,
                                   referenceRepoFactory: ReferenceRepoFactory) : WrapperCommandGroup() {

    init {
        addCommand(DeleteMailMessageCommand(context, params, referenceRepoFactory))
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {

        val response = super.onExecuteCommand(command, selector)
        if (command is DeleteMailMessageCommand && DatabaseCommandBase.statusOK(response)) {
            // The content command is added only after a successful response with a non-null item;
            // otherwise no second command is queued.
            if ((response as AsyncDbHandler.CommonResponse<*, *>).item != null) {
                addCommand(DeleteMessageContentCommand(context, params))
            }
        }

        return response
    }
}
