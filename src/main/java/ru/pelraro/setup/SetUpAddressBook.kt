/*
 * Initializes AddressBookConfig once the actual configuration is available. setUp registers a
 * listener with the configuration manager taken from the Locator. When the listener fires, the
 * companion helper reads the contacts ORM choice from the configuration repository and the Room
 * migration flag from default shared preferences, then maps the configuration enum onto
 * AddressBookConfig's own enum.
 */
package ru.pelraro.setup

import androidx.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.utils.Locator

class SetUpAddressBook : SetUp {
    companion object {
        /**
         * A missing preference defaults to false, so an install that never wrote the flag is
         * treated as not yet migrated to Room.
         */
        private fun applyContactsMigrationState(app: MailApplication, setUpAddressBook: SetUpAddressBook) {
            val configuration = ConfigurationRepository.from(app).configuration
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

            AddressBookConfig.initialize(
                isMigrationToRoomCompleted = sharedPreferences
                    .getBoolean(
                        "key_is_contacts_migration_to_room_completed",
                        false
                    ),
                contactsOrm = setUpAddressBook.toAddressBookOrm(configuration.contactsOrm)
            )
        }
    }

    override fun setUp(app: MailApplication) {
        val configurationManager = Locator.from(app).locate(InitConfigurationRepoManager::class.java)
        // Waits for the actual configuration; AddressBookConfig takes the first one it is given
        // and ignores later calls.
        configurationManager.addActualConfigurationListener {
            applyContactsMigrationState(app, this)
        }
    }

    /**
     * The when is exhaustive over both enum constants, so a new Configuration.ContactsOrm value
     * will not compile until it is mapped here.
     */
    private fun toAddressBookOrm(contactsOrm: Configuration.ContactsOrm) = when (contactsOrm) {
        Configuration.ContactsOrm.ORM_LITE -> AddressBookConfig.ContactsOrm.ORM_LITE
        Configuration.ContactsOrm.ROOM -> AddressBookConfig.ContactsOrm.ROOM
    }
}
