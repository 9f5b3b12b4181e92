/*
 * Registers contacts-backup prefs and the backuper factory in the locator. Once the actual
 * configuration arrives, it applies the contacts export config: a new backuper is created from the
 * registered factory and fed the config through ConfigurationReceiver.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.addressbook.backup.ContactsBackupPrefs
import ru.pelraro.addressbook.backup.ContactsBackupPrefsImpl
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactoryImpl
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.utils.Locator

internal class SetUpContactsBackup : SetUp {

    /**
     * Maps an export config to backuper actions.
     */
    class ConfigurationReceiver(private val backuper: SystemContactsBackuper, private val analytics: MailAppAnalytics) {
        fun receive(config: Configuration.ContactsExportConfig) {
            // Branches are checked in order and only the first match runs. If export is disabled,
            // it is turned off. If the backuper is already on, only a period change matters, so
            // for example a last period of 24 hours against a config of 12 reschedules it and
            // isForceExport is ignored. If it is off, export starts only when forced.
            when {
                !config.isEnabled -> backuper.turnOffExport()
                backuper.isTurnedOn() -> if (backuper.getLastContactsBackupPeriodInHours() != config.periodInHours) {
                    backuper.reschedule()
                }
                config.isForceExport -> {
                    backuper.turnOnExport()
                    // Analytics is notified only on a forced turn-on, not on reschedule or
                    // turn-off.
                    analytics.onContactExportForced()
                }
            }
        }
    }

    private fun applyContactsExportConfig(backuperFactory: SystemContactsBackuperFactoryImpl, app: MailApplication) {
        ConfigurationReceiver(backuperFactory.create(), MailAppDependencies.analytics(app))
            .receive(ConfigurationRepository.from(app).configuration.contactsExportConfig)
    }

    /**
     * The factory instance registered in the locator is the same one the listener later uses.
     */
    override fun setUp(app: MailApplication) {
        with(Locator.from(app)) {
            register(ContactsBackupPrefs::class.java, ContactsBackupPrefsImpl(app))
            val contactsBackuperFactory = SystemContactsBackuperFactoryImpl(app)
            register(SystemContactsBackuperFactory::class.java, contactsBackuperFactory)
            InitConfigurationRepoManager.from(app).addActualConfigurationListener {
                applyContactsExportConfig(contactsBackuperFactory, app)
            }
        }
    }
}
