package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.core.api.models.BanInfo

/**
 * A command that gets the login data of an exchange-token account.
 */
abstract class ExchangeLoginDataApiCommand : ApiCommand<VkAuthExchangeLoginData>() {

    /**
     * An authorization error that carries ban info (in [e] or its causes) is thrown as
     * [AuthException.BannedUserException]; any other failure is thrown as it is.
     */
    protected fun tryToThrowBanException(e: Throwable): Nothing {
        val apiError = generateSequence(e) { it.cause }.filterIsInstance<VKApiExecutionException>().firstOrNull()
        val banInfo = apiError?.takeIf { it.code == VKApiExecutionException.ERROR_AUTHORIZATION_FAILED }
            ?.extra?.optJSONObject("ban_info")
        if (banInfo != null) throw AuthException.BannedUserException(BanInfo.parse(banInfo))
        throw e
    }
}
