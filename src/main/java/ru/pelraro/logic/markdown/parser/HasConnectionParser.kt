/*
 * Answers /network/has_connection with a boolean read from NetworkUtils.isNetworkConnected on
 * every createVariable call, so it reflects connectivity when the variable is evaluated.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.NetworkUtils

class HasConnectionParser(context: Context): RegexParserWithContext("/network/has_connection", context) {
    companion object {
    }

    override fun createVariable(matcher: Matcher): Variable {
        return BooleanVariable(NetworkUtils.isNetworkConnected(context))
    }
}
