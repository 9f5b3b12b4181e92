/*
 * Answers /ui/nightmode/settings/state with the preference name of the dark-theme setting reported
 * by DarkThemeUtils, giving the setting's name rather than a preference value.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

class DarkThemeSettingsParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val prefName = DarkThemeUtils(context).getDarkThemeSetting().prefName
        return StringVariable(prefName)
    }

    companion object {
        const val PATH = "/ui/nightmode/settings/state"
    }
}
