/*
 * Decides which personal data rows appear and publishes them once, as an ordered list, through a
 * data channel. The checks read the resource flags, the active profile, mailbox features and the
 * remote configuration at init time. When the VK connect resource flag is on, it replaces the
 * name, phone, security and delete rows. The signature row is always present, and the add-phone
 * and browser deletion rows are appended last when their own conditions hold.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.content.Context
import android.webkit.URLUtil
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.ADD_PHONE
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.DELETE_ACCOUNT
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.DELETE_ACCOUNT_IN_BROWSER
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.NAME_AND_AVATAR
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.PHONE_SETTINGS
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.SECURITY
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.SIGNATURE
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsItems.VK_CONNECT

class PersonalDataSettingsInteractor(private val context: Context) : SettingsInteractor<PersonalDataSettingsItems>() {

    private val dataChannel: DataChannel<List<PersonalDataSettingsItems>> = createDataChannel()
    private val dataManager: CommonDataManager = CommonDataManager.from(context)

    override fun onInit() {
        val items = ArrayList<PersonalDataSettingsItems>()
        val profile = activeProfile
        // For example, with this flag on, add phone available and no browser deletion, the list is
        // [VK_CONNECT, SIGNATURE, ADD_PHONE].
        if (context.resources.getBoolean(R.bool.is_settings_vk_connect_enabled)) {
            items.add(VK_CONNECT)
        } else {
            if (!isImapProfile()) {
                items.add(NAME_AND_AVATAR)
            }

            // With no active profile, none of the phone-related rows are added, even when the
            // resource flag allows them.
            if (profile != null) {
                if (context.resources.getBoolean(R.bool.is_settings_phone_number_enabled) && dataManager.isSmsAccount(profile)) {
                    items.add(PHONE_SETTINGS)
                    if (isSecurityEnabled()) {
                        items.add(SECURITY)
                    }
                    items.add(DELETE_ACCOUNT)
                }
            }
        }
        items.add(SIGNATURE)
        // The profile may be null here, and it is passed on unchecked.
        if (BaseMailboxContext(profile).isFeatureAvailable(MailFeature.ADD_PHONE, context)) {
            items.add(ADD_PHONE)
        }
        if (isDeleteAccountInBrowserAvailable(context)) {
            items.add(DELETE_ACCOUNT_IN_BROWSER)
        }
        // The list is posted once per init, and row order follows the order of insertion above.
        channel.postValue(items)
    }

    override val channel: DataChannel<List<PersonalDataSettingsItems>>
        get() = dataChannel

    /**
     * Looked up again on every read, and null when the active login is null or empty.
     */
    private val activeProfile: MailboxProfile?
        get() {
            val activeLogin = dataManager.activeLogin
            return if (!activeLogin.isNullOrEmpty()) dataManager.getAccount(activeLogin) else null
        }

    /**
     * Builds the context from the data manager's current mailbox profile rather than from
     * activeProfile.
     */
    private fun isFeatureEnabled(mailFeature: MailFeature<*>): Boolean {
        return with(BaseMailboxContext(CommonDataManager.from(context).mailboxContext.profile)) {
            isFeatureAvailable(mailFeature, context)
        }
    }

    private fun isSecurityEnabled(): Boolean {
        val config = ConfigurationRepository.from(context).configuration
        // Because && binds tighter than ||, the Kaspersky feature counts only when the antivirus
        // item is also enabled in the config, while any one of the other features is enough on its
        // own.
        return isFeatureEnabled(MailFeature.RECOVERY)
                || isFeatureEnabled(MailFeature.GARAGE)
                || isFeatureEnabled(MailFeature.ACTION_LOG)
                || isFeatureEnabled(MailFeature.OAUTH)
                || isFeatureEnabled(MailFeature.AUTH_TYPE_CHANGE)
                || isFeatureEnabled(MailFeature.CHANGE_PASSWORD)
                || isFeatureEnabled(MailFeature.KASPERSKY) && config.kasperskyConfig.antivirusItemEnabled
    }

    /**
     * A missing profile is treated as not IMAP, so the name and avatar row is still added.
     */
    private fun isImapProfile() = activeProfile?.transportType == MailboxProfile.TransportType.IMAP

    /**
     * All three checks must pass: an active profile, a restricted domain for its login, and a
     * configured URL that URLUtil accepts as valid.
     */
    private fun isDeleteAccountInBrowserAvailable(context: Context) = run {
        val accountUrl = ConfigurationRepository.from(context).configuration.deleteAccountUrl
        val activeProfile = activeProfile
        activeProfile != null && dataManager.isDomainRestricted(activeProfile.login) && URLUtil.isValidUrl(accountUrl)
    }
}
