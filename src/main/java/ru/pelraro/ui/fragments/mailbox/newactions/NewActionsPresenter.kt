/*
 * Sets the contract between the new-actions screen and its presenter. The presenter takes attach
 * and detach calls with a Context, plus taps on actions, contacts and the all-contacts entry. It
 * also takes show and close events. Through View, it calls back to show loading, empty, error or
 * content states, open compose or dictation, and control the keyboard.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionsViewType
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel

interface NewActionsPresenter {
    fun onAttach(context: Context)

    fun onDetach(context: Context)

    fun onActionClicked(action: ActionType)

    fun onClose()

    fun onShow()

    fun onContactClicked(contact: ContactModel, position: Int)

    fun onAllContactsClicked()

    fun onContactsAdded()

    val viewType: ActionsViewType

    interface View {
        fun showLoading()

        fun showEmptyState()

        /**
         * Sends the contacts and the actions together; emailToMyselfStyleInContacts is null when
         * no style is given.
         */
        fun show(contacts: List<ContactModel>, actions: List<Action>, emailToMyselfStyleInContacts: EmailToMyselfStyle? = null)

        fun setContactsToOpenedSheet(contacts: List<ContactModel>, emailToMyselfStyleInContacts: EmailToMyselfStyle? = null)

        fun openDictateEmail()

        fun onSheetDismissed()

        fun showKeyboard()

        fun hideKeyboard()

        fun close()

        fun showError()

        fun showContactsLoaded()

        fun showEmptyContacts()

        fun openNewEmail(targetEmail: String?, way: WayToOpenNewEmail)
    }
}
