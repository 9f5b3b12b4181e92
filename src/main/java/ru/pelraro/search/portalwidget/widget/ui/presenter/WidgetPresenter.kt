/*
 * Declares the widget presenter contract and the view states it renders. Informers show a result,
 * loading, or a string-resource error, and mail shows one account, several accounts, or a sign-in
 * prompt. The View receives each state; onWidgetUpdate suspends and returns a Boolean, while
 * updateMailData and refresh are plain calls.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import androidx.annotation.StringRes
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.domain.WidgetData

internal interface WidgetPresenter {
    sealed class InformersViewState {
        data class Result(val widgetData: WidgetData) : InformersViewState()
        object Loading : InformersViewState()
        data class Error(@StringRes val errorMessage: Int) : InformersViewState()
    }

    sealed class MailViewState {
        data class SingleAuthorized(val account: PortalWidgetMailAccountData) : MailViewState()
        data class MultipleAuthorized(val accounts: List<PortalWidgetMailAccountData>) : MailViewState() {
            // The widget shows at most four accounts
            fun exceedsAccountLimit(): Boolean {
                // Five or more accounts count as exceeding; exactly four does not.
                return accounts.size > 4
            }
        }
        object SignIn : MailViewState()
    }

    interface View {
        fun showInformers(informersViewState: InformersViewState)
        fun showMail(mailViewState: MailViewState)
    }

    fun updateMailData()
    suspend fun onWidgetUpdate(): Boolean
    fun refresh()
}
