/*
 * Answers /pin_app_widget_supported with whether the AppWidgetManager accepts pin requests for app
 * widgets.
 */
package ru.pelraro.logic.markdown.parser

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

class PinAppWidgetSupportedParser(context: Context) : RegexParserWithContext("/pin_app_widget_supported", context) {

    companion object {
    }

    /**
     * The SDK check runs first, and && short-circuits, so isRequestPinAppWidgetSupported (API 26,
     * O) is never called on older devices.
     */
    override fun createVariable(matcher: Matcher?): Variable = BooleanVariable(
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported
    )
}
