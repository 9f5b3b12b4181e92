/*
 * Answers /ui/portal_enabled with PortalManager's portal-mode flag. The manager is looked up
 * through Locator each time the variable is created.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator

class PortalEnabledParser(context: Context) : RegexParserWithContext("/ui/portal_enabled", context) {
    companion object {
    }

    override fun createVariable(matcher: Matcher?): Variable = BooleanVariable(Locator.from(context).locate(PortalManager::class.java).isPortalModeActive())
}
