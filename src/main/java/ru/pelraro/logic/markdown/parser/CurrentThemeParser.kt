/*
 * Answers /ui/themes/current with the theme name that the theme manager returns for the active
 * account's name. The theme manager is looked up through Locator on each call.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

class CurrentThemeParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val account = activeAccount
        if (account != null) {
            val themeManager = Locator.locate(context, DesignManager::class.java)
                .themeManager
            val theme = themeManager.getUserTheme(account.name)
            return StringVariable(theme)
        }
        // Without an active account the answer is "default", not the "undefined" used by the
        // account-data parsers.
        return StringVariable("default")
    }

    companion object {
        private const val PATH = "/ui/themes/current"
    }
}
