/*
 * Maps web-view settings, compiling each configured URL string into a regex Pattern and collecting
 * the results into a set.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOOpenInWebViewConfigMapper :
    DTOMapper<DTOConfiguration.Config.OpenInWebview, Configuration.OpenInWebViewConfig> {

    /**
     * An invalid regex such as "[abc" is replaced by an empty pattern instead of throwing, so one
     * bad entry does not abort mapping of the whole config. Pattern does not override equals, so
     * toSet keeps duplicate source strings as separate entries.
     */
    private fun getPattern(pattern: String): Pattern {
        return try {
            Pattern.compile(pattern)
        } catch (e: PatternSyntaxException) {
            Pattern.compile("")
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config.OpenInWebview): Configuration.OpenInWebViewConfig {
        return Configuration.OpenInWebViewConfig(
            isEnabled = from.isEnabled,
            isCheckCert = from.isCheckCert,
            mUrls = from.urls.map { getPattern(pattern = it) }.toSet(),
        )
    }
}
