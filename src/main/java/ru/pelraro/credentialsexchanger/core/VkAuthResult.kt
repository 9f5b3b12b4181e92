/*
 * A closed set of outcomes that a VK sign-in step can report. Three objects carry no data, and
 * four classes carry what the next step needs: the mail account with its silent token, a bind
 * token, or an unblock URL. Because the class is sealed, a `when` over it can be exhaustive
 * without an else branch.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource

sealed class VkAuthResult {
    object OnDestroyFragment : VkAuthResult()
    object OpenVkidBottomSheet : VkAuthResult()
    object ErrorCantFindAnyAccount : VkAuthResult()

    /**
     * Результат входа
     */
    class LoginResult(
        val mailAccount: Account,
        val silentToken: String,
        val socialBindType: CredentialsExchanger.SocialBindType,
        val source: VkIdAuthSource = VkIdAuthSource.Auth,
    ) : VkAuthResult()

    /**
     * Результат перехода на SignUp
     */
    class GoToSignup(
        val bindToken: String,
        val socialBindType: CredentialsExchanger.SocialBindType,
    ) : VkAuthResult()

    /**
     * Результат перехода на Login
     */
    class GoToLogin(
        val bindToken: String,
        val socialBindType: CredentialsExchanger.SocialBindType,
    ) : VkAuthResult()

    /**
     * Переход на WebViewFragment
     */
    class GoToUnblockWebViewFragment(
        val url: String
    ) : VkAuthResult()
}
