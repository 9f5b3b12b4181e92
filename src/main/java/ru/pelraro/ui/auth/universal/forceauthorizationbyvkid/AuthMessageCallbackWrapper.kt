/*
 * Forwards a finished login to the wrapped AuthMessageCallback as one Message with id
 * TOKEN_EXCHANGER_LOGIN_RESULT, a null second argument and a VkAuthResult.LoginResult payload
 * tagged with the VK social bind type.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Message
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkAuthResult
import ru.pelraro.credentialsexchanger.data.entity.Account

class AuthMessageCallbackWrapper(
    loginActivity: AuthMessageCallback
) {
    private val authMessageCallback: AuthMessageCallback = loginActivity

    /**
     * Each call sends exactly one message, passing the account and token through unchanged.
     */
    fun notifyLoginResult(account: Account, silentToken: String) {
        authMessageCallback.onMessageHandle(
            Message(
                Message.Id.TOKEN_EXCHANGER_LOGIN_RESULT,
                null,
                VkAuthResult.LoginResult(
                    account,
                    silentToken,
                    CredentialsExchanger.SocialBindType.VK
                )
            )
        )
    }
}
