/*
 * Answers the /app_widget_added path with a boolean saying whether the portal widget is added,
 * read anew on each createVariable call; the regex match itself is ignored.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.search.portalwidget.PortalWidget

class AppWidgetAdded(context: Context) : RegexParserWithContext(PATH, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val isAdded = PortalWidget.isWidgetAdded(context)
        return BooleanVariable(isAdded)
    }

    companion object {
        const val PATH = "/app_widget_added"
    }
}
