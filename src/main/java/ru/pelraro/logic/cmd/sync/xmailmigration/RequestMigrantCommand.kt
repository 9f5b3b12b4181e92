package ru.pelraro.logic.cmd.sync.xmailmigration

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.network.retrofit.ApiResult
import ru.pelraro.serverapi.retrofit.MailApiCommand

/**
 * Asks the server whether the account with the given email has a migrant and
 * stores the answer in the account's user data under `account_has_migrant`.
 */
internal class RequestMigrantCommand(
    private val api: MigrantApi,
    private val accountManager: AccountManagerWrapper,
    email: String
) : MailApiCommand<RequestMigrantCommand.Params, MigrantDto, Boolean>(Params(email)) {

    override suspend fun requestRemote(): ApiResult<MigrantDto> =
        api.checkMigrantExists(params.email)

    override fun handleResult(result: MigrantDto): Boolean {
        // The user data is written only to the account matching this email and this fixed account
        // type.
        val account = Account(params.email, "com.my.mail")
        // Account user data holds strings, so the flag is stored as "true" or "false".
        accountManager.setUserData(account, "account_has_migrant", result.exists.toString())
        return result.exists
    }

    /**
     * The email is sent as the POST parameter "email".
     */
    class Params(
        @Param(method = HttpMethod.POST, name = "email")
        val email: String,
    )

    companion object
}
