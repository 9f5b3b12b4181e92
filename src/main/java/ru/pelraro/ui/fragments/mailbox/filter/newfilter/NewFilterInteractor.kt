/*
 * Defines the contract between the new-filter screen and its logic. Edits and requests flow in
 * through the methods, while state, save-button enablement and one-off events come back through
 * three data channels. FilterState holds the destination folder and the two flag options, and
 * Event lists the outcomes the screen must react to.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.march.channel.DataChannel

interface NewFilterInteractor {

    /**
     * Replaces both the current state and the sender list at once, for example when rebuilding the
     * screen.
     */
    fun restoreState(filterState: FilterState, fromEmails: List<String>)

    val stateChannel: DataChannel<FilterState>
    val eventChannel: DataChannel<Event>
    val saveButtonChannel: DataChannel<Boolean>
    val fromEmails: List<String>

    fun saveFilter()
    fun loadContacts()

    fun setMarkAsRead(current: Boolean)
    fun setApplyToInbox(current: Boolean)
    fun chooseFolder(folderId: Long, folderName: String)
    fun onFilterSaved()
    fun updateFromEmails(fromEmails: List<String>)
    fun requestFolderChoice()
    fun checkFilterFromEmailsExist(fromEmails: List<String>)

    data class FilterState(
            val folderId: Long,
            val folderName: String,
            val markAsRead: Boolean,
            val applyToInbox: Boolean,
    )

    abstract class Event {
        data class SaveFilter(val account: String, val filterState: FilterState, val fromEmails: List<String>) : Event()
        object Finish : Event()
        data class InvalidEmail(val email: String) : Event()
        data class MoveTo(val account: String) : Event()
        data class FilterFromEmailsExist(val fromEmails: List<String>) : Event()
    }
}
