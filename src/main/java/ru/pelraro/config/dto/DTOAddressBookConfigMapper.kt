/*
 * Builds the app's address book config from the received section in two nested steps: mapEntity
 * reads the local contacts birthdays block and hands its congratulation screen part to a private
 * helper.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAddressBookConfigMapper : DTOMapper<DTOConfiguration.Config.AddressBook, Configuration.AddressBookConfig> {
    /**
     * Carries over just the enabled flag of the congratulation screen section.
     */
    private fun mapOpenCongratulationScreenConfig(
        from: DTOConfiguration.Config.AddressBook.LocalContactsBirthdays.AddressbookOpenCongratulationScreen
    ): Configuration.AddressBookConfig.LocalContactsBirthday.OpenCongratulationScreen {
        return Configuration.AddressBookConfig.LocalContactsBirthday.OpenCongratulationScreen(
            isEnabled = from.isEnabled
        )
    }

    override fun mapEntity(from: DTOConfiguration.Config.AddressBook): Configuration.AddressBookConfig {
        return Configuration.AddressBookConfig(
            localContactsBirthday = from.localContactsBirthdays.let { localContactsBirthdays ->
                Configuration.AddressBookConfig.LocalContactsBirthday(
                    isEnabled = localContactsBirthdays.isEnabled,
                    openCongratulationScreen = mapOpenCongratulationScreenConfig(
                        from = localContactsBirthdays.addressbookOpenCongratulationScreen
                    )
                )
            }
        )
    }
}
