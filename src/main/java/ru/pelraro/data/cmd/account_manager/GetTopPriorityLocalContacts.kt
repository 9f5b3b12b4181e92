/*
 * Fetches up to maxContactsCount top-priority contacts for one account through a ContactDao built
 * from the shared AddressBookConfig. Params checks its arguments when it is constructed, so
 * onExecute only runs with a positive limit and a non-blank account. The command is run on the
 * single executor named "IPC".
 */
package ru.pelraro.data.cmd.account_manager

import android.content.Context
import ru.pelraro.data.dao.ContactDao
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class GetTopPriorityLocalContacts(private val context: Context, params: Params) :
        Command<GetTopPriorityLocalContacts.Params, List<Contact>>(params) {

    companion object {
        private val log = Log.getLog("GetTopPriorityLocalContacts")
    }

    data class Params(val maxContactsCount: Long, val account: String) {

        /**
         * Invalid input fails at construction time with IllegalArgumentException. For example,
         * Params(0, "a") and Params(5, "  ") both throw.
         */
        init {
            if (maxContactsCount <= 0L) {
                throw IllegalArgumentException("Max contacts count must be greater than zero!")
            }
            if (account.isBlank()) {
                throw IllegalArgumentException("Account must not be empty!")
            }
        }

    }

    override fun onExecute(selector: ExecutorSelector): List<Contact> {
        val contactsConfig = AddressBookConfig.instance
        // An uninitialized config gives an empty list rather than an exception, so callers cannot
        // tell it apart from an account with no contacts.
        if (contactsConfig == null) {
            log.e("Error retrieving contacts, address book config not initialized")
            return ArrayList()
        }
        val dao = ContactDao.Factory.create(context, contactsConfig)
        val list = dao.getTopPriorityContacts(params.account, params.maxContactsCount)
        // toMutableList returns a new list that is independent of the DAO's result.
        return list.toMutableList()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor("IPC")
}
