/*
 * Reads the current profile's security info from the account's stored user data and parses it; any
 * exception along the way yields null.
 */
package ru.pelraro.util

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.content.DataManager

fun AccountManagerWrapper.readUserSecurity(dataManager: DataManager): UserSecurityCommand.UserSecurity? = try {
    val account = Account(dataManager.mailboxContext.profile.login, "com.my.mail")
    UserSecurityCommand.UserSecurity.parse(getUserData(account, "account_key_security_info"))
} catch (e: Exception) {
    null
}
