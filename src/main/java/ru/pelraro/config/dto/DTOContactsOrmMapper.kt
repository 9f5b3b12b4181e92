/*
 * Turns a text value into a ContactsOrm constant by upper-casing it and looking the enum up by
 * name.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration

class DTOContactsOrmMapper : DTOMapper<String, Configuration.ContactsOrm> {

    override fun mapEntity(from: String): Configuration.ContactsOrm {
        // The English locale keeps upper-casing the same on every device locale. valueOf throws
        // IllegalArgumentException for any name that has no constant.
        return Configuration.ContactsOrm.valueOf(from.uppercase(Locale.ENGLISH))
    }
}
