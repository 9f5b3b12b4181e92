/*
 * Builds a SystemContactsBackuperImpl on each create call, taking the backup prefs and the work
 * scheduler from Locator and the configuration repository from the given context.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.Locator

class SystemContactsBackuperFactoryImpl(private val context: Context) : SystemContactsBackuperFactory {

    override fun create(): SystemContactsBackuper {
        return SystemContactsBackuperImpl(
            prefs = Locator.locate(context, ContactsBackupPrefs::class.java),
            workScheduler = Locator.locate(context, WorkScheduler::class.java),
            configRepo = ConfigurationRepository.from(context)
        )
    }
}
