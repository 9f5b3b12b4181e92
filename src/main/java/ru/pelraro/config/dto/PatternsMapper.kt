/*
 * Compiles config string lists into regex patterns on behalf of other mappers. The caller's field
 * name is passed along so that analytics can report which list failed.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.mailapp.AnalyticsSender

class PatternsMapper(private val analyticsSender: AnalyticsSender) {

    fun mapToPatterns(from: List<String>, fieldName: String): List<Pattern> {
        return try {
            from.map { Pattern.compile(it) }
        } catch (e: PatternSyntaxException) {
            // One bad pattern discards the whole list
            analyticsSender.sendConfigPatternSyntaxError(
                fieldName,
                "bad_type",
                "default_substituted"
            )

            // Only one analytics event is sent per failing list, and the caller gets no partially
            // compiled result.
            emptyList()
        }
    }
}
