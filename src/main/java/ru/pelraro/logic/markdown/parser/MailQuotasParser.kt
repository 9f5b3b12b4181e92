/*
 * Reports how full the active login's mailbox is, as an integer percentage of the general box
 * limit read from SharedPrefMailQuotasStorage.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable

class MailQuotasParser(context: Context) : RegexParserWithContext("/profile/box_quotas", context) {
    companion object {
    }

    override fun createVariable(matcher: Matcher?): Variable {
        val value: Int = CommonDataManager.from(context).getActiveLogin()?.let {
            SharedPrefMailQuotasStorage(context, it).let { quotasStorage ->
                val limit = quotasStorage.getBoxGeneralLimit()
                val size = quotasStorage.getMailboxSize()
                // A -1 in either size or limit yields 0, as does having no active login. Otherwise
                // integer division truncates, so size 755 with limit 1000 gives 75.
                if (size == -1 || limit == -1)
                    0
                else
                    (size * 100) / limit
            }
        } ?: 0
        return IntegerVariable(value)
    }
}
