/*
 * Offers a mark-spam dialog that lists emails returned by the address-book check command.
 * isDialogAvailable runs that command, awaits its future, caches the resulting set in
 * addressBookEmails and reports whether it is non-empty. createSpamDialog then builds its message
 * from the cached set, so it expects isDialogAvailable to run first; otherwise the message lists
 * no emails.
 */
package ru.pelraro.ui.dialogs.spam.provider

import com.my.mail.R
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkSpamDialog
import ru.pelraro.ui.dialogs.spam.SpamDialog

class AddressBookSpamDialogProvider(
    private val dataManager: DataManager,
    private val editorFactory: EditorFactory,
) : SpamDialogProvider {

    /**
     * Filled only by isDialogAvailable; read by createSpamDialog.
     */
    private var addressBookEmails = emptySet<String>()

    private suspend fun fetchAddressBookEmails(
        dataManager: DataManager,
        editorFactory: EditorFactory,
    ): Set<String> {
        val checkSpamSenderInAddressBookCommand = editorFactory.getCheckSpamSenderInAddressBookCommand(
            dataManager.getContactDataManager()
        )
        val executionResult = dataManager.executeCommandSync(
            checkSpamSenderInAddressBookCommand
        ).future.await()

        // Any non-success result gives an empty set, which makes the dialog unavailable.
        if (executionResult !is ExecutionResult.Success<*>) {
            return emptySet()
        }

        // Only a CommonResponse with isSuccess set yields emails; any other value counts as none.
        return when (val value = executionResult.value) {
            is AsyncDbHandler.CommonResponse<*, *> -> if (value.isSuccess) value.obj as Set<String> else emptySet()
            else -> emptySet()
        }
    }

    /**
     * For example, the set of a@x and b@y becomes "a@x, b@y" inside the string resource.
     */
    private fun formatAddressBookEmails(
        emails: Set<String>,
    ): String = dataManager.applicationContext.getString(
        R.string.email_in_addressbook,
        emails.joinToString(", ")
    )

    override fun createSpamDialog(): SpamDialog {
        val dialog = MarkSpamDialog.newInstance(
            formatAddressBookEmails(addressBookEmails),
            editorFactory,
            "user_in_contacts"
        )
        return SpamDialog(dialog, RequestCode.MARK_SPAM_ADDRESS_BOOK.id())
    }

    override suspend fun isDialogAvailable(): Boolean {
        addressBookEmails = fetchAddressBookEmails(dataManager, editorFactory)
        return addressBookEmails.isNotEmpty()
    }
}
