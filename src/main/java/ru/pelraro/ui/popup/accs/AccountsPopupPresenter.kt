/*
 * The presenter pushes lists through showAccounts for the first display and updateAccounts for
 * refreshes while open; the view passes picks to selectAccount.
 */
package ru.pelraro.ui.popup.accs

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.PopupContract

interface AccountsPopupPresenter : PopupContract.Presenter {

    interface View : PopupContract.View {
        fun updateAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean)
        fun showAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean)
    }

    fun selectAccount(account: MailboxProfile?)
}
