/*
 * Builds a NoAuthInfo for a login whose token needs recovering. The login and current token go
 * into NoAuthInfo together with a nested AuthCommandCreator. That creator reports the given auth
 * name as its auth type. On request, it builds a RefreshExternalToken command using the token type
 * captured when it was constructed.
 */
package ru.pelraro.serverapi.retrofit.session

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.AuthCommandCreator
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.PlatformInfo
import ru.pelraro.serverapi.RefreshExternalToken

class NoAuthInfoCreator(
    private val accountManagerSettings: AccountManagerSettings,
    private val platformInfo: PlatformInfo
) {
    fun createNoAuthInfo(login: String?, authName: String, tokenType: String, authToken: String?): NoAuthInfo {
        val authCommandCreator = RetrofitAuthCommandCreator(authName, tokenType, platformInfo, accountManagerSettings)

        return NoAuthInfo(login, authCommandCreator, authToken)
    }

    class RetrofitAuthCommandCreator(
        private val authName: String,
        private val tokenType: String,
        private val platformInfo: PlatformInfo,
        private val accountManagerSettings: AccountManagerSettings
    ) : AuthCommandCreator {
        override fun getAuthType(): String = authName

        override fun createAuthCmd(context: Context?, login: String?): Command<*, CommandStatus<*>> {
            // The login here comes from the caller of createAuthCmd, not from createNoAuthInfo, so
            // the two can differ.
            val params = RefreshExternalToken.Params(login, tokenType)

            return RefreshExternalToken(context, params, platformInfo, accountManagerSettings)
        }
    }
}
