/*
 * Looks up a single contact by email or by server id, running on the executor named "IPC". An
 * empty query string returns null without touching storage, and a missing AddressBookConfig
 * returns null after logging an error. Otherwise a ContactDao is created for the config and the
 * first matching contact, or null when none match, is returned.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class GetContactInfoCmd(private val context: Context, params: Params)
    : Command<GetContactInfoCmd.Params, Contact?>(params) {

    class Params(val queryString: String, val queryColumn: QueryColumn)
    enum class QueryColumn(val colName : String) {
        SERVER_ID("server_id"), EMAIL("email")
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }

    override fun onExecute(selector: ExecutorSelector): Contact? {
        if (params.queryString.isEmpty()) {
            return null
        }

        val config = AddressBookConfig.instance
        if (config == null) {
            log.e("Error retrieving contact, address book config not initialized")
            return null
        }

        val dao = ContactDao.Factory.create(context, config)
        // The when covers every QueryColumn value, so a new enum value will not compile without
        // its own lookup branch.
        val contacts = when (params.queryColumn) {
            QueryColumn.EMAIL -> dao.getContactsByEmail(params.queryString)
            QueryColumn.SERVER_ID -> dao.getContactsByServerId(params.queryString)
        }
        // When several contacts match, the first one in the order the DAO returns wins.
        return contacts.firstOrNull()
    }

    companion object {
        private val log = Log.getLog("GetContactInfoCmd")
    }

}
