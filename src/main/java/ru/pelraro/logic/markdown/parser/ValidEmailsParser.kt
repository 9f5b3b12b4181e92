/*
 * Maps the /security/extra_emails key to the count of valid emails taken from a UserSecurity
 * object, returned as an IntegerVariable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable

class ValidEmailsParser(context: Context, accountManager: AccountManagerWrapper)
    : BaseSecurityParser(context, "/security/extra_emails", accountManager) {

    /**
     * Any lookup of the security data is outside this class; it only converts the supplied object.
     */
    override fun createSecurityVariable(security: UserSecurityCommand.UserSecurity): Variable = IntegerVariable(security.getValidEmailsCount())

    companion object
}
