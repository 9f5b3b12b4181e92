/*
 * Maps the user's security settings to a boolean for /security/need_pass_change, true when the
 * UserSecurity handed in through BaseSecurityParser reports a needed password change.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

class NeedChangePasswordParser(context: Context, accountManager: AccountManagerWrapper)
    : BaseSecurityParser(context, "/security/need_pass_change", accountManager) {
    companion object {
    }

    override fun createSecurityVariable(security: UserSecurityCommand.UserSecurity): Variable = BooleanVariable(security.isPasswordChangeNeeded())
}
