/*
 * Dialog offering a signed-in user either adding another mail account or signing out. The parent
 * class builds the dialog from the overridden texts and calls the two click hooks. Each click runs
 * its action first and then logs an analytics event. Sign-out hands the host activity, as both
 * logout listeners, to the data manager for the current context.
 */
package ru.pelraro.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.CastUtils

@AndroidEntryPoint
class ExitOrAddAccountDialogFragment : Hilt_ExitOrAddAccountDialogFragment() {

    @Inject
    lateinit var analytics: MailAppAnalytics

    override val message: CharSequence
        get() = getString(R.string.you_can_add_several_email_accounts_and_switch_among_them_without_signing_out)

    override val title: String
        get() = getString(R.string.sign_out_or_switch_to_another_account)

    override val firstButtonText: String
        get() = getString(R.string.add_an_account)

    override val secondButtonText: String
        get() = getString(R.string.sign_out)

    override fun onFirstButtonClick() {
        addAccount()
        analytics.addAccountFromPopup()
    }

    override fun onSecondButtonClick() {
        logoutLastAccounts()
        analytics.signOutActionFromPopup()
    }

    private fun logoutLastAccounts() {
        val activity: FragmentActivity = requireActivity()
        // The host activity itself serves as both listeners, so it must implement both interfaces
        // for the casts to succeed.
        val listener =
            CastUtils.checkedCast(activity, DataManager.LogoutLastAccountListener::class.java) as DataManager.LogoutLastAccountListener
        val asyncListener =
            CastUtils.checkedCast(activity, DataManager.LogoutAccountAsyncListener::class.java) as DataManager.LogoutAccountAsyncListener
        CommonDataManager.from(activity).logoutLastAccount(listener, asyncListener)
    }

    private fun addAccount() {
        val activity: FragmentActivity = requireActivity()
        // The cast requires the application context to be MailApplication, whose account manager
        // wrapper starts the add-account flow.
        val application = activity.applicationContext as MailApplication
        application.accountManagerWrapper.addAccount(
            "com.my.mail",
            "ru.pelraro",
            null,
            Bundle().apply {
                // Tags the login as started from the sidebar.
                putString("extra_login_from", "Sidebar")
            },
            activity,
            null,
            null
        )
    }
}
