package ru.pelraro.ui.popup.email

import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract

interface NewEmailPopupPresenter : PopupContract.Presenter {

    /**
     * position is the contact's index in the list last given to show or updateContacts.
     */
    fun onContactSelected(contact: ContactModel, position: Int)
    fun onCreateCallSelected()
    fun onCreateNewTaskSelected()
    fun onCreateNewEventSelected()
    fun onPresenterClosed()
    fun onEmailToMyselfSelected()
    fun onWriteEmailSelected()

    interface View : PopupContract.View {
        fun openTodoScreen()
        fun openCallsScreen()
        fun show(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>, animate: Boolean)
        fun updateContacts(contacts: List<ContactModel>, actions: Set<NewEmailPopup.Actions>)
        fun onPresenterDetached()
        fun openWriteScreen(targetEmail: String?, way: WayToOpenNewEmail)
        fun showSnackbar(@StringRes resId: Int)
    }
}
