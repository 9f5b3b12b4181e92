/*
 * Extends the new-filter presenter contract with a view call that saves an edited filter, taking
 * its fields unpacked rather than as one state object.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter

interface EditFilterPresenter : NewFilterPresenter {
    interface View : NewFilterPresenter.View {
        fun updateFilter(
            account: String,
            fromEmails: List<String>,
            folderId: Long,
            markAsRead: Boolean,
            applyToInbox: Boolean,
            filterId: String
        )
    }
}
