/*
 * Converts the Kaspersky section of the configuration DTO into Configuration.KasperskyConfig in
 * constructor order, turning the promo type, plate type and screen names from strings into enum
 * values and passing flags, links and lists through as they are.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.mailapp.DTOConfiguration

class DTOKasperskyConfigMapper : DTOMapper<DTOConfiguration.Config.KasperskyConfig, Configuration.KasperskyConfig> {

    private fun mapAttachSafetyScreens(screens: List<String>): List<Configuration.AttachSafetyScreen> {
        // Each name is upper-cased with the English locale before valueOf, so lower-case input
        // matches upper-case constant names; a name with no matching constant throws
        // IllegalArgumentException and aborts the whole mapping.
        return screens.map { Configuration.AttachSafetyScreen.valueOf(it.uppercase(Locale.ENGLISH)) }
    }

    /**
     * Unlike screens and promo type, the plate is matched case-sensitively, and any other value,
     * including "Normal", becomes NONE instead of throwing.
     */
    private fun mapAttachSafetyPlate(plateType: String): Configuration.AttachSafetyPlate = when (plateType) {
        "normal" -> Configuration.AttachSafetyPlate.NORMAL
        "outline" -> Configuration.AttachSafetyPlate.OUTLINE
        else -> Configuration.AttachSafetyPlate.NONE
    }

    override fun mapEntity(from: DTOConfiguration.Config.KasperskyConfig): Configuration.KasperskyConfig {
        return Configuration.KasperskyConfig(
            PromoType.valueOf(from.promoType.uppercase(Locale.ENGLISH)),
            from.isAntivirusItemEnabled,
            from.infoBtnLink,
            from.isShowLogoEnabled,
            from.isShowInfoEnabled,
            mapAttachSafetyPlate(from.safeAttach.plateType),
            from.safeAttach.excludeFolders as List<Long>,
            mapAttachSafetyScreens(from.safeAttach.screens as List<String>),
            from.safeAttach.whiteExtensions,
            from.safeAttach.popup.isEnabled
        )
    }
}
