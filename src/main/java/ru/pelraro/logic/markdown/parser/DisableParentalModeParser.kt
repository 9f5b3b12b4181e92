/*
 * Resolves the /parental_control_can_disable markdown variable from the active account's stored
 * user data. The stored value is returned as a string only when the account's parental mode parses
 * to CHILD and the value is non-empty. In every other case, including when no account is active,
 * the variable falls back to the literal "undefined".
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import android.text.TextUtils
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.ParentalModeNetworkMapper
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.log.Log

class DisableParentalModeParser(context: Context, private val accountManager: AccountManagerWrapper) :
        RegexParserWithContext("/parental_control_can_disable", context) {

    companion object {
        private val log = Log.getLog("DisableParentalModeParser")
    }

    override fun createVariable(matcher: Matcher?): Variable {
        val account = activeAccount
        if (account != null) {
            var variable =
                    accountManager.getUserData(account, "account_key_parent_control_can_disable")
            val mode = ParentalModeNetworkMapper.parseParentalMode(
                    accountManager.getUserData(account, "account_key_parental_mode"))
            // Both conditions must hold, so a non-empty value on an account in any other mode
            // still gives "undefined".
            if (mode == ParentalMode.CHILD && !TextUtils.isEmpty(variable)) {
                log.d("Disable parental control is ${variable?.uppercase()}")
                return StringVariable(variable)
            }
        }
        log.d("Disable parental control is UNDEFINED")

        return StringVariable("undefined")
    }

}
