/*
 * Answers /common_purpose_flags/created_via_vkc with the raw string stored under the
 * account_key_created_via_vkc user data of the active account, passed through unchanged.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import android.text.TextUtils
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class CreatedViaVkcParser(context: Context, private val accountManager: AccountManagerWrapper) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val account = activeAccount
        if (account != null) {
            val data = accountManager.getUserData(account, "account_key_created_via_vkc")
            // TextUtils.isEmpty treats both null and "" as missing, so either case, like having no
            // active account, yields "undefined".
            if (!TextUtils.isEmpty(data)) {
                return StringVariable(data)
            }
        }

        return StringVariable("undefined")
    }

    companion object {
        private const val PATH = "/common_purpose_flags/created_via_vkc"
    }
}
