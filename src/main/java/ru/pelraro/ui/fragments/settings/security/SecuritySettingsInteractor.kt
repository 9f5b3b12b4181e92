/*
 * Decides which security settings rows to show and publishes them as a list on its data channel.
 * onInit checks each candidate against mailbox feature availability in a fixed order and posts the
 * result once, so the list order follows the order of the checks. For example, if only the
 * RECOVERY and CHANGE_PASSWORD features are available, it posts [RECOVERY, CHANGE_PASSWORD]; if
 * none are, it posts an empty list.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class SecuritySettingsInteractor(private val context: Context) : SettingsInteractor<SecuritySettingsItems>() {

    private val dataChannel: DataChannel<List<SecuritySettingsItems>> = createDataChannel()

    private fun isFeatureEnabled(mailFeature: MailFeature<*>): Boolean {
        // Builds a fresh mailbox context from the current profile on every call, so each check
        // sees the profile as it is at that moment.
        val profile = CommonDataManager.from(context).mailboxContext.profile
        val mailboxContext = BaseMailboxContext(profile)
        return mailboxContext.isFeatureAvailable(mailFeature, context)
    }

    override val channel: DataChannel<List<SecuritySettingsItems>>
        get() = dataChannel

    override fun onInit() {
        val items = mutableListOf<SecuritySettingsItems>()
        val configuration = ConfigurationRepository.from(context).configuration
        if (isFeatureEnabled(MailFeature.RECOVERY)) {
            items.add(SecuritySettingsItems.RECOVERY)
        }
        if (isFeatureEnabled(MailFeature.GARAGE)) {
            items.add(SecuritySettingsItems.GARAGE)
        }
        if (isFeatureEnabled(MailFeature.ACTION_LOG)) {
            items.add(SecuritySettingsItems.ACTION_LOG)
        }
        if (isFeatureEnabled(MailFeature.OAUTH)) {
            items.add(SecuritySettingsItems.OAUTH)
        }
        if (isFeatureEnabled(MailFeature.AUTH_TYPE_CHANGE)) {
            items.add(SecuritySettingsItems.AUTH_TYPE)
        }
        if (isFeatureEnabled(MailFeature.CHANGE_PASSWORD)) {
            items.add(SecuritySettingsItems.CHANGE_PASSWORD)
        }
        // The antivirus row needs both the feature and the configuration flag; if either is off,
        // the row is left out.
        if (isFeatureEnabled(MailFeature.KASPERSKY)
            && configuration.kasperskyConfig.antivirusItemEnabled) {
            items.add(SecuritySettingsItems.ANTIVIRUS_KASPERSKY)
        }
        channel.postValue(items)
    }
}
