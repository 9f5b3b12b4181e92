/*
 * Converts a list of deeplink smart reply DTOs into domain objects, one per entry in the same
 * order. Each entry's sender regexp and domain are nested into a DeeplinkSmartReplyCondition.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTODeeplinkSmartReplyMapper :
    DTOMapper<List<DTOConfiguration.Config.DeeplinkSmartReply>, List<Configuration.DeeplinkSmartReply>> {

    /**
     * An empty input yields an empty list. Fields are copied as they are, with no validation or
     * filtering, so every DTO entry produces exactly one result.
     */
    override fun mapEntity(dtoList: List<DTOConfiguration.Config.DeeplinkSmartReply>): List<Configuration.DeeplinkSmartReply> {
        val result = dtoList.map {
            val conditions = Configuration.DeeplinkSmartReplyCondition(
                fromRegexp = it.conditions.fromRegexp,
                fromDomain = it.conditions.fromDomain,
            )
            Configuration.DeeplinkSmartReply(
                type = it.type,
                name = it.name,
                brandName = it.brandName,
                deeplink = it.deeplink,
                condition = conditions,
            )
        }
        return result
    }
}
