/*
 * Decides which mailbox settings rows appear and publishes them as an ordered list on a data
 * channel that the settings screen reads. onInit queries CommonDataManager about OAuth folders,
 * the account transport, accounts and supported features, and also checks the contacts permission
 * state. The posted order follows the order of the checks rather than the enum order. A missing
 * active login is reported through an asserter and then treated as a non-IMAP account.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import androidx.fragment.app.FragmentActivity
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

internal class MailSettingsInteractor(private val activity: FragmentActivity) : SettingsInteractor<MailSettingsItems>() {

    /**
     * Created once for each interactor; the channel getter always returns this same instance.
     */
    private val dataChannel: DataChannel<List<MailSettingsItems>> = createDataChannel()
    private val dataManager = CommonDataManager.from(activity)

    override val channel: DataChannel<List<MailSettingsItems>>
        get() = dataChannel

    /**
     * For example, an IMAP login with no OAuth folders and neither feature supported posts only
     * BCC_MYSELF.
     */
    override fun onInit() {
        val settings = mutableListOf<MailSettingsItems>()
        if (dataManager.hasOAuthFolders()) {
            settings.add(MailSettingsItems.ARCHIVE)
        }
        settings.add(MailSettingsItems.BCC_MYSELF)
        // IMAP accounts get no address book, folders or filters rows.
        if (!isImapTransport) {
            // The address book row is left out once reading contacts can no longer be requested,
            // matching the fragment's hiding logic.
            if (!Permission.READ_CONTACTS.cannotBeRequested(activity)) {
                settings.add(MailSettingsItems.ADDRESS_BOOK)
            }
            settings.add(MailSettingsItems.FOLDERS)
            // The filters row appears only when hasAccounts returns false.
            if (!dataManager.hasAccounts()) {
                settings.add(MailSettingsItems.FILTERS)
            }
        }
        if (dataManager.isFeatureSupported(dataManager.activeLogin, MailFeature.SENT_MESSAGES_IMAP)) {
            settings.add(MailSettingsItems.SENT_MESSAGES_IMAP)
        }
        if (dataManager.isFeatureSupported(dataManager.activeLogin, MailFeature.MAIL_FROM_OTHER_BOXES, activity.applicationContext)) {
            settings.add(MailSettingsItems.MAIL_FORWARDING_FROM_OTHER_BOXES)
        }
        channel.postValue(settings)
    }

    /**
     * Reads the active account's transport type; with no active login it reports the problem and
     * yields false, so the non-IMAP rows are offered.
     */
    private val isImapTransport: Boolean
        get() = dataManager.activeLogin?.let {
            dataManager.getAccount(it).transportType == MailboxProfile.TransportType.IMAP
        } ?: run {
            logEmptyLogin()
            false
        }

    /**
     * Builds an asserter from the named config and reports the empty login with a RuntimeException
     * and the collected logs attached; this happens on every read of isImapTransport while no
     * login is active.
     */
    private fun logEmptyLogin() {
        val logCollector = Locator.from(activity.applicationContext).locate(LogCollector::class.java)
        val asserterConfigFactory = Locator.locate(activity.applicationContext, AsserterConfigFactory::class.java)
        val mailSettingsAsserterConfig = asserterConfigFactory.createByName("mail_settings_interactor_asserter")
        val asserter = AsserterFactory.create(mailSettingsAsserterConfig)
        asserter.report("Empty login when we check transport type", RuntimeException("Empty login when we check transport type"), Descriptions.log(logCollector))
    }
}
