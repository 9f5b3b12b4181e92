/*
 * Loads the device address book through SystemContactLoader on the FILE_IO single executor and
 * wraps the outcome in a Result.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.system.addressbook.data.loader.SystemContactLoader
import ru.pelraro.system.addressbook.domain.model.Contact

internal class GetContactsFromSystemCommand(private val context: Context) :
        Command<Void?, Result<List<Contact>, Unit>>(null) {

    /**
     * A null load becomes failure. Any non-null value is cast and returned as the success payload.
     */
    override fun onExecute(selector: ExecutorSelector?): Result<List<Contact>, Unit> {
        val loader = SystemContactLoader(context)
        val contacts = loader.loadInBackground()
        contacts?.let {
            @Suppress("UNCHECKED_CAST")
            return Result.successWith(it as List<Contact>)
        } ?: run {
            return Result.failure()
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("FILE_IO")
    }
}
