/*
 * Maps the user's security settings to a boolean for /security/disable_password_change. The
 * UserSecurity passed to createSecurityVariable comes through BaseSecurityParser, so this class
 * only picks the flag.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

class DisablePasswordChangeParser(context: Context, accountManager: AccountManagerWrapper) : BaseSecurityParser(context, "/security/disable_password_change", accountManager) {

    companion object {
    }

    override fun createSecurityVariable(security: UserSecurityCommand.UserSecurity): Variable = BooleanVariable(security.isPasswordChangeDisabled())
}
