/*
 * Contract between the QR web login presenter and its screen. The presenter receives the intent,
 * view attachment, account choice, cancel and detach events, and drives the View through
 * navigation and progress calls.
 */
package ru.pelraro.ui.auth.qr

import android.content.Intent
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.portal.MailPortalActivity

interface QrWebLoginPresenter {
    fun handleIntent(intent: Intent)
    fun attachView(view: View)
    fun onCancelled()
    fun onAccountSelected(login: String)
    fun onDetach()

    interface View {
        fun openNetworkErrorScreen(where: Screen)
        fun openLoginNoAccounts()
        fun openAccountChooser(page: String, step: String)
        fun dismiss()
        fun hideProgress()
        fun openExpiredScreen(where: Screen)
        fun openUrl(url: String)
        fun showLoginSuccess(login: String)

        // Each subclass fixes one target activity, which the view starts to host an error or
        // expiry popup.
        sealed class Screen(private val target: Class<*>) {
            fun getTarget() = target

            class Login : Screen(MailRuLoginActivity::class.java)
            class MailPortal : Screen(MailPortalActivity::class.java)
            class SlideStack : Screen(SlideStackActivity::class.java)
        }
    }
}
