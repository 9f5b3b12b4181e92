/*
 * Answers /profile/bad_karma_sender/email with the sender kept in the karma state of the active
 * account, keyed by that account's name.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class BadKarmaSenderEmailParser(context: Context) : RegexParserWithContext(PATH, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = activeAccount
        // Falls back to the string "undefined" when no account is active, when the account has no
        // karma state, or when its sender is null.
        val sender = if (account != null) {
            KarmaManager.getInstance(context).karmaStates[account.name]?.sender ?: "undefined"
        } else {
            "undefined"
        }

        return StringVariable(sender)
    }

    companion object {
        const val PATH = "/profile/bad_karma_sender/email"
    }

}
