/*
 * Runs the new-filter screen by passing view input to a NewFilterInteractor and showing what the
 * interactor publishes. Three channels are observed from construction: events become view actions,
 * filter state fills the folder name and two checkboxes, and a boolean turns the save button on or
 * off. On a fresh start, initialize takes sender addresses from the arguments; on recreation it
 * restores folder, flags and addresses from the saved bundle. onSaveState writes the same keys
 * that initialize reads, so the two must change together.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.Event
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.FilterState
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.rfc822.Rfc822Token
import ru.pelraro.utils.streams.StringUtils

open class NewFilterPresenterImpl(
        private val view: NewFilterPresenter.View,
        private val interactor: NewFilterInteractor,
        protected val stringResolver: StringResolver,
        private val mailboxFolderNameProvider: MailboxFolderNameProvider
) : NewFilterPresenter {

    /**
     * Subscribing in init routes interactor updates to the view without any setup call from the
     * screen.
     */
    init {
        interactor.eventChannel.observe { handleEvent(it) }
        interactor.stateChannel.observe { showFilterState(it) }
        interactor.saveButtonChannel.observe {
            view.setSaveButtonEnabled(it)
        }
    }

    /**
     * Only display fields go to the view; folderId stays in the state and is read again in
     * onSaveState and in save events.
     */
    private fun showFilterState(filterState: FilterState) {
        with(filterState) {
            view.showFolderName(folderName)
            view.setMarkAsRead(markAsRead)
            view.setApplyToInbox(applyToInbox)
        }
    }

    override fun initialize(args: Bundle, savedInstanceState: Bundle?) {
        // Argument addresses are used only on a fresh start with a non-empty array. After
        // recreation the saved bundle takes over, so the same array is not applied twice.
        args.getStringArray("from_emails")?.let {
            if (it.isNotEmpty() && savedInstanceState == null) {
                interactor.updateFromEmails(it.toList())
                interactor.checkFilterFromEmailsExist(it.toList())
                view.showFromEmails(it.toList())
            }
        }
        // Without a saved bundle there is nothing to restore, so a first start ends here.
        if (savedInstanceState == null) return
        // A missing key reads back as 0, matching the 0L that onSaveState writes when no state
        // exists.
        val folderId = savedInstanceState.getLong("folder_id")
        // A name found for the folder id wins; the saved text, empty if absent, is used only when
        // the provider returns null.
        val folderName: String = mailboxFolderNameProvider.getFolderName(folderId)
                ?: savedInstanceState.getString("folder_name", "")
        // A missing list restores as empty, not null.
        val fromEmails = savedInstanceState.getStringArrayList("from_emails") ?: emptyList()
        val markAsRead = savedInstanceState.getBoolean("mark_as_read_key")
        val applyToInbox = savedInstanceState.getBoolean("apply_to_inbox_key")
        interactor.restoreState(FilterState(folderId, folderName, markAsRead, applyToInbox), fromEmails)
        view.showFromEmails(fromEmails)
    }


    override fun onSaveClick() {
        interactor.requestFolderChoice()
    }

    /**
     * Re-applies the last published value; a null value disables the button.
     */
    override fun updateSaveButton() {
        view.setSaveButtonEnabled(interactor.saveButtonChannel.getValue() ?: false)
    }

    override fun onChooseEmailsClick() {
        view.updateEmails()
    }

    override fun onFolderSelected(folderId: Long, folderName: String) = interactor.chooseFolder(folderId, folderName)

    /**
     * Only each token's address is passed on.
     */
    override fun onEmailsSelected(addresses: List<Rfc822Token>) {
        interactor.updateFromEmails(addresses.map { it.address })
        view.updateEmails()
    }

    override fun onAddAddressClick() {
        view.showAddressPicker()
    }

    override fun onMarkAsReadChanged(checked: Boolean) {
        interactor.setApplyToInbox(checked)
    }

    override fun onApplyToInboxChanged(checked: Boolean) {
        interactor.setMarkAsRead(checked)
    }

    override fun onEmailClicked(email: String) {
        view.showEmailSuggestion(email)
    }

    override fun onSelectFolderClick() {
        interactor.saveFilter()
    }

    override fun onDoneClick() {
        interactor.loadContacts()
    }

    override fun onBackPressed() {
        interactor.onFilterSaved()
    }

    /**
     * Missing state falls back to 0, an empty name and false flags, so the bundle holds every key
     * initialize reads. The addresses are copied into an ArrayList because putStringArrayList
     * takes that type.
     */
    override fun onSaveState(outState: Bundle) {
        val filterState = interactor.stateChannel.getValue()
        val fromEmails = interactor.fromEmails
        val folderId = filterState?.folderId ?: 0L
        val folderName = filterState?.folderName ?: ""
        val markAsRead = filterState?.markAsRead ?: false
        val applyToInbox = filterState?.applyToInbox ?: false
        outState.putStringArrayList("from_emails", ArrayList(fromEmails))
        outState.putLong("folder_id", folderId)
        outState.putString("folder_name", folderName)
        outState.putBoolean("mark_as_read_key", markAsRead)
        outState.putBoolean("apply_to_inbox_key", applyToInbox)
    }

    /**
     * Maps each interactor event to one view call; it is open, so subclasses can change or extend
     * the handling.
     */
    protected open fun handleEvent(event: Event) {
        when (event) {
            is Event.SaveFilter -> view.saveFilter(event.account, event.fromEmails, event.filterState.folderId, event.filterState.markAsRead, event.filterState.applyToInbox)
            is Event.FilterFromEmailsExist -> {
                // The plural form depends on how many addresses already have a filter; for
                // example, two addresses select the plural variant.
                val pattern = stringResolver.getPluralString(R.plurals.filterAlreadyExist, event.fromEmails.size)
                // The joined address list fills the pattern's placeholder.
                view.showError(String.format(pattern, StringUtils.join(event.fromEmails)))
            }
            is Event.MoveTo -> view.moveToAccount(event.account)
            is Event.Finish -> view.finish()
            is Event.InvalidEmail -> {
                // The rejected address is inserted into the invalid_email message.
                view.showToast(stringResolver.format(R.string.invalid_email, event.email))
            }
        }
    }

    companion object
}
