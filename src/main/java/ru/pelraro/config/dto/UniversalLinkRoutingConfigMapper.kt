/*
 * Uppercases the config string using English locale rules and looks up the matching enum constant;
 * valueOf throws for unknown names.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig

class UniversalLinkRoutingConfigMapper {

    fun map(from: String): UniversalLinkRoutingConfig =
        UniversalLinkRoutingConfig.valueOf(from.uppercase(Locale.ENGLISH))
}
