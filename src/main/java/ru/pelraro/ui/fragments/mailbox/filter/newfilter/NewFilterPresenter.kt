/*
 * Declares the contract between the new-filter screen and its presenter. The screen forwards
 * clicks, checkbox changes, chosen folders and addresses, and state saving to the presenter. The
 * presenter drives the screen back through View: it shows the folder, flags and sender addresses,
 * shows messages, and asks the screen to save, switch account or finish.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import ru.pelraro.utils.rfc822.Rfc822Token

interface NewFilterPresenter {

    /**
     * Gets the screen arguments, plus the bundle filled by onSaveState when the screen is
     * recreated.
     */
    fun initialize(args: Bundle, savedInstanceState: Bundle?)

    fun onChooseEmailsClick()
    fun onFolderSelected(folderId: Long, folderName: String)
    fun onEmailsSelected(addresses: List<Rfc822Token>)
    fun onAddAddressClick()
    fun onMarkAsReadChanged(checked: Boolean)
    fun onApplyToInboxChanged(checked: Boolean)
    fun onEmailClicked(email: String)
    fun onSaveClick()
    fun onDoneClick()
    fun onBackPressed()
    fun onSaveState(outState: Bundle)
    fun onSelectFolderClick()

    fun updateSaveButton()

    /**
     * Every call here comes from the presenter; the screen itself holds no filter logic.
     */
    interface View {
        fun updateEmails()
        fun showFolderName(folderName: String)
        fun setMarkAsRead(markAsRead: Boolean)
        fun setApplyToInbox(applyToInbox: Boolean)

        fun showAddressPicker()
        fun showEmailSuggestion(email: String)
        fun saveFilter(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean)
        fun showFromEmails(fromEmails: List<String>)

        fun moveToAccount(account: String)
        fun showToast(message: String)
        fun showError(message: String)
        fun finish()
        fun setSaveButtonEnabled(needEnabledSaveButton: Boolean)
    }
}
