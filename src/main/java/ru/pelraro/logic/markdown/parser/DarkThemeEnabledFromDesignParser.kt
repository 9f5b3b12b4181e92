/*
 * Answers /ui/nightmode/enabled_from_design with the preference value of the design DarkThemeUtils
 * reports as enabled, as a string variable; a fresh DarkThemeUtils is made per call.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

class DarkThemeEnabledFromDesignParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val enabledDesignPrefVal = DarkThemeUtils(context).getEnabledDesign().prefVal
        return StringVariable(enabledDesignPrefVal)
    }

    companion object {
        const val PATH = "/ui/nightmode/enabled_from_design"
    }
}
