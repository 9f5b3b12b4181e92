/*
 * Turns the received list of query-param rules into app rules, compiling each URL validation regex
 * once during mapping. Rules are handled in input order, and the nested data class holds the
 * converted fields and implements the app's rule interface.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

class DTOAppendingQueryParamsRulesMapper : DTOMapper<List<DTOConfiguration.Config.AppendingQueryParamsRule>, List<Configuration.AppendingQueryParamsRule>> {
    companion object {
        private val LOG = Log.getLog(DTOAppendingQueryParamsRulesMapper::class.java.simpleName)
    }

    override fun mapEntity(from: List<DTOConfiguration.Config.AppendingQueryParamsRule>): List<Configuration.AppendingQueryParamsRule> {
        val rules = mutableListOf<Configuration.AppendingQueryParamsRule>()

        from.forEach { appendingQueryParamsRule ->
            // с этим правилом в конфиге все плохо, проще его проигнорить и перейти к следующему
            try {
                rules.add(
                    AppendingQueryParamsRuleImpl(
                        name = appendingQueryParamsRule.name,
                        requiredAttributes = appendingQueryParamsRule.requiredAttributes.toSet(),
                        urlValidationPattern = Pattern.compile(appendingQueryParamsRule.urlValidationPattern),
                        targetUrlLocation = appendingQueryParamsRule.targetUrlLocation,
                        queryParams = appendingQueryParamsRule.queryParams
                    )
                )
            } catch (e: PatternSyntaxException) {
                LOG.e("Parsing regex field failed!", e)
            }
        }
        // The caller gets a read-only view, and an empty or wholly invalid input yields an empty
        // list.
        return Collections.unmodifiableList(rules)
    }

    data class AppendingQueryParamsRuleImpl(
        override val name: String,
        override val requiredAttributes: Set<String>,
        override val urlValidationPattern: Pattern,
        override val targetUrlLocation: String,
        override val queryParams: Map<String, String>
    ) : Configuration.AppendingQueryParamsRule
}
