package com.vk.superapp.api.exceptions

import androidx.annotation.StringRes
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo

/** The sign-in errors the flows route on; [com.vk.auth.base.SimpleAuthObserver] dispatches them. */
sealed class AuthException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    /** An answer of the server that the flow shows or acts on. */
    abstract class WithAnswer(val authAnswer: AuthAnswer) : AuthException(authAnswer.errorDescription)

    /** The account needs a second factor before the sign-in ends. */
    class NeedValidationException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    /** The server wants the silent token checked again with [authState]. */
    class NeedCheckSilentTokenException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    /** The server answered with a silent token to exchange instead of a session. */
    class NeedSilentAuthException(
        val silentToken: String,
        val silentTokenUuid: String,
        val silentTokenTimeout: Long,
        val authCredentials: VkAuthCredentials?,
    ) : AuthException("silent auth needed")

    /** The host could not exchange the silent token for a session. */
    class ExchangeSilentTokenException(
        val silentTokenWasUsed: Boolean,
        @StringRes val dialogTitle: Int,
        val dialogMessage: String,
        origin: Throwable?,
    ) : AuthException(dialogMessage, origin)

    class IncorrectLoginDataException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    class InvalidRequestException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    class InvalidExchangeTokenException(authAnswer: AuthAnswer) : WithAnswer(authAnswer)

    class TooManyRequestsException(authAnswer: AuthAnswer) : WithAnswer(authAnswer)

    class TooManyAttemptsException(authAnswer: AuthAnswer) : WithAnswer(authAnswer)

    class CancelByOwnerNeededException(authAnswer: AuthAnswer) : WithAnswer(authAnswer)

    class BannedUserException(val banInfo: BanInfo) : AuthException(banInfo.message)

    class DeactivatedUserException(val accessToken: String, val authCredentials: VkAuthCredentials?) :
        AuthException("user deactivated")

    /** The account has no phone: sign-up continues with an e-mail. */
    class EmailSignUpRequiredException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    /** The phone of the account must be confirmed before the sign-in ends. */
    class PhoneValidationRequiredException(authAnswer: AuthAnswer, val authState: VkAuthState) : WithAnswer(authAnswer)

    /** An error of a sign-in through another service (OAuth). */
    class OAuthSpecificException(authAnswer: AuthAnswer) : WithAnswer(authAnswer)

    /** The user must fill in more profile data before the sign-in ends. */
    class NeedSignUpException(val info: VkAdditionalSignUpData) : AuthException("sign-up needed")

    /** The server answered with an error the client does not know. */
    class UnknownException(message: String? = null) : AuthException(message)
}
