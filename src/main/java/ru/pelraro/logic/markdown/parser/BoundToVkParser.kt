/*
 * Answers /profile/bound_to_vk with whether the active account's social-bind user data parses as
 * bound, and with false when no account is active.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.SocialBind
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

class BoundToVkParser(context: Context, private val accountManager: AccountManagerWrapper) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val account = activeAccount
        if (account != null) {
            val data = accountManager.getUserData(account, "account_key_social_bind")
            // isBound of the parsed value becomes the variable; only the no-account case is
            // decided here.
            val socialBind = SocialBind.parse(data)
            return BooleanVariable(socialBind.isBound)
        }
        return BooleanVariable(false)
    }

    companion object {
        private const val PATH = "/profile/bound_to_vk"
    }
}
