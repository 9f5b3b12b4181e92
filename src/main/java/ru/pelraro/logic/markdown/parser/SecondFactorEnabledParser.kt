/*
 * Answers /profile/2fa_enabled with the active account's stored two-factor value, passed through
 * as a string and not parsed.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import android.text.TextUtils
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class SecondFactorEnabledParser(context: Context, private val mAccountManager: AccountManagerWrapper)
    : RegexParserWithContext("/profile/2fa_enabled", context) {

    companion object {
    }

    override fun createVariable(matcher: Matcher): Variable {
        // A missing account or a null or empty stored value gives "undefined", so the result is
        // either that literal or the raw stored text.
        activeAccount?.let { account ->
            mAccountManager
                    .getUserData(account, "account_key_two_factor_enabled")
                    .takeUnless { TextUtils.isEmpty(it) }
                    ?.let { return StringVariable(it) }
        }

        return StringVariable("undefined")
    }
}
