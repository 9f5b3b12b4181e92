/*
 * Supplies the ImapSettingsRepository service as a database-backed DbImapSettingsRepository.
 */
package ru.pelraro.setup

import androidx.preference.PreferenceManager

import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.imap.DbImapSettingsRepository
import ru.pelraro.data.cmd.imap.ImapSettingsRepository
import ru.pelraro.room.RoomDB
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.utils.Locator

class SetUpImapSettingsRepository : SetUpServiceLazy<ImapSettingsRepository>(ImapSettingsRepository::class.java) {
    /**
     * Built from the Room IMAP settings DAO, the DirectoryRepository from the Locator, the app
     * assets and the default shared preferences. The provider searcher and the settings processor
     * locate this same entry.
     */
    override fun onCreateServiceImpl(application: MailApplication): ImapSettingsRepository =
        DbImapSettingsRepository(
            RoomDB.getDatabase(application).getImapSettingsDao(),
            Locator.locate(application, DirectoryRepository::class.java),
            application.assets,
            PreferenceManager.getDefaultSharedPreferences(application)
        )

}
