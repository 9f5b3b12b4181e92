/*
 * Answers /ui/nightmode/enabled with whether night mode is currently active for the context. It
 * uses the static DarkThemeUtils check rather than an instance, unlike the other night-mode
 * parsers.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

class DarkThemeEnabledParser(context: Context) : RegexParserWithContext(PATH, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val isNightModeActive = DarkThemeUtils.isNightModeActive(context)
        return BooleanVariable(isNightModeActive)
    }

    companion object {
        const val PATH = "/ui/nightmode/enabled"
    }
}
