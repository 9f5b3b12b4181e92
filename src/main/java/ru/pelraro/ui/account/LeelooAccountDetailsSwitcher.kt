/*
 * Shows the current account's login and full name in a two-view switcher that animates from the
 * old pair to the new one, and copies the login to the clipboard when it is tapped.
 * setAccountDetails fills the hidden view and flips to it only when the pair has changed.
 */
package ru.pelraro.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.reporter.AppReporter

class LeelooAccountDetailsSwitcher : ViewSwitcher {
    private var accountDetail: AccountDetail? = null
    /**
     * Read once at construction; context is already available because property initializers run
     * after the superclass constructor.
     */
    private val configuration = ConfigurationRepository.from(context).configuration

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setAccountDetails(login: String, fullName: String) {
        val newDetail = AccountDetail(login, fullName)
        // Equal details skip the refill, so repeated calls with the same pair do not restart the
        // animation.
        if (accountDetail != newDetail) {
            accountDetail = newDetail
            val name = nextView?.findViewById<TextView>(R.id.current_account_name)
            nextView?.findViewById<TextView>(R.id.current_account_login)?.apply {
                text = login
                setOnClickListener { onLoginClicked(this@LeelooAccountDetailsSwitcher, login, this, it) }
            }
            name?.let {
                it.text = fullName
            }
            name?.let {
                // The name view is hidden for an empty full name.
                it.isVisible = !fullName.isEmpty()
            }
            showNext()
        }
    }

    private fun onLoginClicked(
        switcher: LeelooAccountDetailsSwitcher,
        login: String,
        textView: TextView,
        view: View
    ) = switcher.let {
        // Copying needs the configuration flag and a non-blank login, and the analytics event is
        // sent only when a copy happens.
        if (it.configuration.isCopyInAccountDrawerEnabled && !login.isBlank()) {
            MailAppDependencies.analytics(textView.context).onCopyEmailToClipboard()
            switcher.copyEmailToClipboard(textView.context, login)
        }
    }

    private fun copyEmailToClipboard(context: Context, email: String) {
        val clippboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("email", email)
        clippboardManager.setPrimaryClip(clip)
        // The confirmation message is reported only when SdkUtils.isAtLeastApi32 returns false.
        if (!SdkUtils.isAtLeastApi32()) {
            AppReporter.obtain(this.context)
                .builder()
                .withTextRes(R.string.clipboard_toast_email_copied)
                .build()
                .report()
        }
    }
}
