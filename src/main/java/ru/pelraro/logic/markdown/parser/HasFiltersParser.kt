/*
 * Answers /profile/has_enabled_filters from the active account's "account_has_filters" user-data
 * entry, parsed as a boolean.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class HasFiltersParser(context: Context, private val accountManager: AccountManagerWrapper)
    : RegexParserWithContext("/profile/has_enabled_filters", context) {

    companion object {
    }

    override fun createVariable(matcher: Matcher): Variable {
        // A missing account or null or empty data falls through to "undefined". Any other text
        // goes through toBoolean, which is true only for "true" ignoring case, so "yes" gives
        // false.
        activeAccount?.let { account ->
            accountManager
                    .getUserData(account, "account_has_filters")
                    .takeUnless { it.isNullOrEmpty() }
                    ?.toBoolean()
                    ?.let { return BooleanVariable(it) }
        }

        return StringVariable("undefined")
    }
}
