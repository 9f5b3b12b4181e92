/*
 * Feeds IMAP provider settings into the ImapSettingsProcessor located from the app. In test runs
 * it first queues a debug providers JSON read from assets. Once the actual configuration is
 * available, it processes predefined providers if IMAP-only mode is on, and then queues the
 * providers info JSON from the configuration. Both JSON sources go to the asynchronous call as
 * suppliers, tagged Source.DEBUG or Source.CONFIG.
 */
package ru.pelraro.setup

import java.io.IOException
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.android_utils.AssetsUtils
import ru.pelraro.logic.auth.ImapSettingsProcessor
import ru.pelraro.logic.content.imap.Source
import ru.pelraro.test_recognition.TestRecognition
import ru.pelraro.utils.Locator

class SetUpSaveImapSettings : SetUp {
    override fun setUp(app: MailApplication) {
        val imapSettingsProcessor = Locator.locate(app, ImapSettingsProcessor::class.java)
        processDebugProviders(app, imapSettingsProcessor)
        // This instance is captured so the listener can reach the private helpers through the
        // companion's updateImapSettings.
        val settings = this
        InitConfigurationRepoManager.from(app).addActualConfigurationListener {
            updateImapSettings(settings, app, imapSettingsProcessor)
        }
    }


    private fun applyConfigProviders(imapSettingsProcessor: ImapSettingsProcessor, app: MailApplication) {
        // The listener runs on the main thread, where the settings database may not be written.
        imapSettingsProcessor.processProvidersInfoJsonAsync({ ConfigurationRepository.from(app).configuration.providersInfo }, Source.CONFIG)
    }

    private fun processDebugProviders(app: MailApplication, imapSettingsProcessor: ImapSettingsProcessor) {
        if (TestRecognition.isTest) {
            // The asset is read inside the supplier, so an IOException surfaces there, wrapped in
            // a RuntimeException, rather than in setUp.
            imapSettingsProcessor.processProvidersInfoJsonAsync({
                try {
                    return@processProvidersInfoJsonAsync AssetsUtils.readAssets(app, "debug_imap_configuration.json")
                } catch (e: IOException) {
                    throw RuntimeException("Unable to read debug providers info from assets", e)
                }
            }, Source.DEBUG)
        }
    }

    private fun applyImapOnlyMode(app: MailApplication, imapSettingsProcessor: ImapSettingsProcessor) {
        // Predefined providers are processed only when the current configuration marks the app as
        // IMAP-only.
        if (ConfigurationRepository.from(app).configuration.isImapOnly) {
            imapSettingsProcessor.processPredefinedProviders()
        }
    }

    companion object {
        private fun updateImapSettings(settings: SetUpSaveImapSettings, app: MailApplication, imapSettingsProcessor: ImapSettingsProcessor) {
            // The IMAP-only step runs before the config providers JSON is queued.
            settings.applyImapOnlyMode(app, imapSettingsProcessor)
            settings.applyConfigProviders(imapSettingsProcessor, app)
        }
    }
}
