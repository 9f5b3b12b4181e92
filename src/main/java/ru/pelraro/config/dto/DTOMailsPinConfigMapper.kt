/*
 * Copies the maillist and readmail pin flags from the DTO into Configuration.MailsPin without any
 * conversion or defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsPinConfigMapper : DTOMapper<DTOConfiguration.Config.MailsPin, Configuration.MailsPin> {
    override fun mapEntity(from: DTOConfiguration.Config.MailsPin): Configuration.MailsPin =
        Configuration.MailsPin(
            maillistEnabled = from.isMaillistEnabled,
            readmailEnabled = from.isReadmailEnabled
        )
}
