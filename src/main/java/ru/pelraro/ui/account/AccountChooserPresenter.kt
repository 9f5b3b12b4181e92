/*
 * Presenter contract for the account chooser: the view shows or closes, and the presenter reloads,
 * replays and selects accounts.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile

/**Presenter between [AccountChooserView] and [LoadAccountsInteractor]*/
interface AccountChooserPresenter {
    interface View {
        fun closeScreen()
        fun showAccounts(accounts: List<MailboxProfile>, activeLogin: String)
    }

    fun reloadAccounts()
    fun updateView()
    fun selectAccount(mailboxProfile: MailboxProfile)
}
