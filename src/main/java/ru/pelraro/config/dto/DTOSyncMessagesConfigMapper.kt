/*
 * Maps the sync messages connection check DTO to Configuration.SyncMessagesConnectionCheck.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSyncMessagesConfigMapper :
    DTOMapper<DTOConfiguration.Config.SyncMessagesConnectionCheck, Configuration.SyncMessagesConnectionCheck> {

    override fun mapEntity(from: DTOConfiguration.Config.SyncMessagesConnectionCheck): Configuration.SyncMessagesConnectionCheck {
        return from.run {
            // isSkipConnectionCheck is copied as skipConnectionCheck, and backoffCriteria is
            // converted with toInt(). Neither value is range-checked here.
            Configuration.SyncMessagesConnectionCheck(
                skipConnectionCheck = isSkipConnectionCheck,
                backoffCriteria = backoffCriteria.toInt(),
            )
        }
    }
}
