/*
 * Answers /ui/nightmode/enabled_by_user with whether DarkThemeUtils reports the dark theme as
 * approved by the user; a new DarkThemeUtils is built from the context on each call.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

class DarkThemeEnabledByUserParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val isDarkThemeApprovedByUser = DarkThemeUtils(context).isUserApproved()
        return BooleanVariable(isDarkThemeApprovedByUser);
    }

    companion object {
        const val PATH = "/ui/nightmode/enabled_by_user"
    }

}
