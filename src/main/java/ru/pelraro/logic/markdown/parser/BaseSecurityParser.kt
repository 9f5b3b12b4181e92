/*
 * Shared base for parsers whose variable comes from the active account's stored security info.
 * createVariable reads the JSON user data, parses it, and hands the result to the subclass's
 * createSecurityVariable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

abstract class BaseSecurityParser(
    context: Context,
    path: String,
    private val accountManager: AccountManagerWrapper
) : RegexParserWithContext(path, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = activeAccount
        account?.let {
            val userSecurityJson = accountManager.getUserData(it, "account_key_security_info")
            // Any break in the chain (no active account, a null or empty JSON string, or fromJson
            // returning null) falls through to "undefined", so subclasses only ever see a parsed
            // object.
            if (!userSecurityJson.isNullOrEmpty()) {
                val userSecurity = UserSecurityCommand.UserSecurity.fromJson(userSecurityJson)
                if (userSecurity != null) {
                    return createSecurityVariable(userSecurity)
                }
            }
        }

        return StringVariable("undefined")
    }

    abstract fun createSecurityVariable(userSecurity: UserSecurityCommand.UserSecurity): Variable
}
