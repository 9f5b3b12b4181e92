/*
 * Converts deep-link DTOs into Configuration.MailAppDeepLink entries. Each URL pattern is
 * compiled, and the intent action, component, parameter mapping and rules name are kept. An entry
 * whose pattern does not compile, or whose action and component are both null or blank, is logged
 * and dropped. The output can therefore be shorter than the input, and the surviving entries keep
 * their order in a read-only list.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

class DTOMailAppDeepLinkMapper : DTOMapper<List<DTOConfiguration.Config.MailAppDeepLink>, List<Configuration.MailAppDeepLink>> {
    override fun mapEntity(from: List<DTOConfiguration.Config.MailAppDeepLink>): List<Configuration.MailAppDeepLink> {
        val result = mutableListOf<Configuration.MailAppDeepLink>()
        // Inside this lambda, return@forEach skips only the current element, like continue, so one
        // bad entry does not stop the rest.
        from.forEach { dtoDeepLink ->
            val pattern = mapPattern(dtoDeepLink.pattern) ?: return@forEach
            val action = dtoDeepLink.intentAction
            val component = dtoDeepLink.component
            val rulesName = dtoDeepLink.rulesName

            //Either Action or Component must not be null or empty
            if (action.isNullOrBlank() && component.isNullOrBlank()) {
                LOG.e("Either action or component must not be empty! ")
                return@forEach
            }

            result.add(MailAppDeepLinkImpl(pattern,
                    action,
                    component,
                    dtoDeepLink.paramsMapping as Map<String, String>,
                    rulesName)
            )

        }
        return Collections.unmodifiableList(result)
    }

    /**
     * Returns null on invalid regex syntax, so the caller can drop this entry instead of aborting
     * the whole list.
     */
    private fun mapPattern(regex: String): Pattern? {
        return try {
            Pattern.compile(regex)
        } catch (e: PatternSyntaxException) {
            LOG.e("Failed to parse URL pattern!", e)
            null
        }
    }

    class MailAppDeepLinkImpl(
            override val pattern: Pattern,
            override val intentAction: String,
            override val component: String,
            override val paramsMapping: Map<String, String>,
            override val rulesName: String
    ) : Configuration.MailAppDeepLink

    companion object {
        private val LOG = Log.getLog("DTOMailAppDeepLinkMapper")
    }
}
