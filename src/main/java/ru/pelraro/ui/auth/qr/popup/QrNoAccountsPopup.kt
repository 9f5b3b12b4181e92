/*
 * Shows the popup for a QR login made when no usable account is linked. It shows the mail logo and
 * a description followed by a "read more" link to the help URL from remote configuration. Clicking
 * the link is logged to analytics, and the button closes the popup.
 */
package ru.pelraro.ui.auth.qr.popup

import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.qr.LeelooPopupDialog
import ru.pelraro.util.span.SpanUtils

class QrNoAccountsPopup: LeelooPopupDialog() {

    override fun bindImage(imageView: ImageView) {
        // The activity theme is passed so the drawable resolves themed attributes; with no
        // activity attached it is null.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.mail_logo, activity?.theme))
    }

    override fun bindTitle(title: TextView) {
        title.text = getString(R.string.qr_no_accounts_title)
    }

    override fun bindDescription(description: TextView) {
        val learnMoreLinkStr = getString(R.string.read_more)
        // The description text, a line separator and the link span are joined into one
        // CharSequence, so the link keeps its span.
        description.text = TextUtils.concat(getString(R.string.qr_no_accounts_description),
                System.lineSeparator(),
                SpanUtils.buildLinkSpan(learnMoreLinkStr, Uri.parse(ConfigurationRepository.from(description.context).configuration.qrAuthConfig.helpUrl), description.context) { _: String -> MailAppDependencies.analytics(context).qrWebLoginNoAccountsPopupLearnMoreClicked() })
        // Without LinkMovementMethod, taps on the link span in a TextView do nothing.
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindGotItButton(button: Button) {
        // dismissAllowingStateLoss lets the popup close even after the host state has been saved,
        // where a plain dismiss would throw.
        button.setOnClickListener { dismissAllowingStateLoss() }
        button.text = getString(R.string.qr_no_accounts_close)
    }

    companion object {
        fun newInstance(): QrNoAccountsPopup {
            return QrNoAccountsPopup()
        }
    }

}
