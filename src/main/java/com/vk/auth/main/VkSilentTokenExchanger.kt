package com.vk.auth.main

import com.vk.silentauth.SilentAuthInfo

/** Trades a silent token of a fast-login user for an access token (the host does the call). */
interface VkSilentTokenExchanger {

    fun exchangeSilentToken(
        user: SilentAuthInfo,
        modifiedUser: VkFastLoginModifiedUser?,
        source: SilentAuthSource
    ): Result

    sealed class Result {
        data class Success(val accessToken: String, val userId: Long) : Result() {
            val uid: Long get() = userId
        }

        /** isInvalid: the silent token is spent or refused and must not be tried again. */
        data class Error(val cause: Throwable?, val errorMessage: String?, val isInvalid: Boolean) : Result() {
            val message: String? get() = errorMessage
            val silentTokenWasUsed: Boolean get() = isInvalid
        }
    }
}
