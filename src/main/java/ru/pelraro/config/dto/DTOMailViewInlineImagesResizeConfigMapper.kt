/*
 * Converts the inline image resize settings from the transport configuration into the app's
 * configuration object by copying the resize flag and parsing the scale factor string to a float.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Маппинг resize параметров для отображаемых картинок в письме.
 * Некорректный коэффициент масштабирования заменяется значением по умолчанию.
 */
class DTOMailViewInlineImagesResizeConfigMapper :
        DTOMapper<DTOConfiguration.Config.MailViewInlineImagesResizeConfig, Configuration.MailViewInlineImagesResizeConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.MailViewInlineImagesResizeConfig): Configuration.MailViewInlineImagesResizeConfig {
        return Configuration.MailViewInlineImagesResizeConfig(
            useResize = from.isUseResize,
            scaleFactor = from.scaleFactor.toFloatOrNull() ?: DEFAULT_SCALE_FACTOR
        )
    }

    private companion object {
        /**
         * Used whenever scaleFactor cannot be parsed as a float, so "abc" becomes 0.5f, while a
         * parseable value such as "-3" passes through unchanged.
         */
        private const val DEFAULT_SCALE_FACTOR = 0.5f
    }
}
