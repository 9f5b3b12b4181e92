/*
 * Turns edit-filter interactor events into view calls, after the new-filter presenter has handled
 * each event first.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl
import ru.pelraro.utils.StringResolver

class EditFilterPresenterImpl(
    view: EditFilterPresenter.View,
    interactor: EditFilterInteractor,
    mailboxFolderNameProvider: MailboxFolderNameProvider,
    stringResolver: StringResolver
) : NewFilterPresenterImpl(view, interactor, stringResolver, mailboxFolderNameProvider), EditFilterPresenter {

    private val editFilterView: EditFilterPresenter.View = view

    override fun handleEvent(event: NewFilterInteractor.Event) {
        // The base handler sees every event before the edit-specific branches below, and any event
        // not matched here is left to it alone.
        super.handleEvent(event)
        when (event) {
            is EditFilterInteractor.UnableToLoadFilter -> editFilterView.showToast(stringResolver.getString(R.string.unable_to_load_filter))
            is EditFilterInteractor.UpdateFilter -> editFilterView.updateFilter(
                event.getAccount(),
                event.getFromEmails(),
                event.getFilterState().folderId,
                event.getFilterState().markAsRead,
                event.getFilterState().applyToInbox,
                event.getFilterId()
            )
            is EditFilterInteractor.FilterFromEmailsLoaded -> editFilterView.showFromEmails(event.getFromEmails())
            else -> {}
        }
    }
}
