/*
 * Shows or hides the trusted-sender plate for the mail supplied by TrustedMailOwner, deciding from
 * remote configuration and the mail's official and BIMI flags whether it applies. The plate view
 * is inflated once and reused. showTrustedMailInfo fills it through TrustedMailViewHandler and
 * hands it to the PlateViewOwner, while hideTrustedMailInfo asks the same owner to remove it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.ui.fragments.mailbox.TrustedMailsAnalyticsDelegate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class TrustedMailViewDelegate(
    private val activity: FragmentActivity,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val trustedMailOwner: TrustedMailOwner
) {

    /**
     * Read once at construction, so later configuration changes do not reach this instance.
     */
    private val trustedMailConfig: Configuration.TrustedMailConfig =
        ConfigurationRepository.from(activity).configuration.trustedMailConfig

    private val analyticsDelegate: TrustedMailsAnalyticsDelegate? by lazy {
        if (trustedMailConfig.isEnabled) {
            TrustedMailsAnalyticsDelegate(activity.applicationContext)
        } else {
            null
        }
    }

    /**
     * Inflated on first access, which hideTrustedMailInfo also triggers if it is called before any
     * show.
     */
    private val view: View by lazy { inflateView() }

    private fun inflateView(): View {
        return View.inflate(activity, R.layout.mail_view_trusted_mail_info, null)
    }

    fun showTrustedMailInfo() {
        // Does nothing when the owner has no content.
        trustedMailOwner.content?.let { content ->
            TrustedMailViewHandler.showTrustedMail(content, view)
            plateViewOwner.addPlateView(view)
        }
    }

    fun shouldShowTrustedMail(): Boolean {
        if (!trustedMailConfig.isEnabled) {
            return false
        }
        val officialConfig = trustedMailConfig.officialConfig
        val bimiConfig = trustedMailConfig.bimiConfig
        // Either sub-config enabling read-mail display is enough to continue.
        val isEnabledOnReadMail = officialConfig.isEnabledOnReadMail || bimiConfig.isEnabledOnReadMail
        if (!isEnabledOnReadMail) {
            return false
        }
        val content = trustedMailOwner.content ?: return false
        val trustedMailSender = content.getTrustedMailSender()
        // For example, an official mail with an empty sender name returns false, while a BIMI mail
        // with a sender name returns true.
        val shouldShowTrustedMail = !trustedMailSender.isNullOrEmpty() &&
                (content.isOfficial || content.isOfficialNewsletter || content.isBimiMessage || content.isBimiImportantMessage)
        return shouldShowTrustedMail
    }

    fun hideTrustedMailInfo() {
        plateViewOwner.removeRedesignedPlate(view)
    }

    interface TrustedMailOwner {

        val content: MailMessageContent?
    }
}
