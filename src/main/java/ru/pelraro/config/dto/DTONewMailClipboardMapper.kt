/*
 * Converts the clipboard new-mail suggestion settings from the DTO into a NewMailClipboardConfig.
 * The two enable flags are copied as they are, and the three durations are converted with toInt.
 * Each keyboard white-list entry is compiled into a regex Pattern.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

internal class DTONewMailClipboardMapper :
    DTOMapper<DTOConfiguration.Config.SuggestsFromClipboard, Configuration.NewMailClipboardConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.SuggestsFromClipboard): Configuration.NewMailClipboardConfig {
        val suggests = from.newMailSuggests
        return Configuration.NewMailClipboardConfig(
            isEnabledForText = suggests.isEnabledForText,
            isEnabledForEmail = suggests.isEnabledForEmail,
            emailSuggestTTL = suggests.emailSuggestTtlInSeconds.toInt(),
            textSuggestTTL = suggests.textSuggestTtlInSeconds.toInt(),
            expiryTimeInSeconds = suggests.clipboardExpiryTime.toInt(),
            supportedKeyboards = suggests.keyboardsWhiteList.mapNotNull { getPattern(it) }
        )
    }

    /**
     * A string that is not valid regex syntax yields null instead of throwing. The mapNotNull call
     * then drops it, so one malformed keyboard entry is left out of supportedKeyboards rather than
     * failing the whole mapping.
     */
    private fun getPattern(pattern: String): Pattern? = try {
        Pattern.compile(pattern)
    } catch (e: PatternSyntaxException) {
        null
    }
}
