/*
 * Declares a forced-login flow that publishes its progress through authState, a mutable state flow
 * of VkIdAuthState values. Each state carries what its step needs, such as an email, or an account
 * together with a silent token.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

interface ForceVKIDAuthInteractor {
    sealed class VkIdAuthState() {
        class NoForceVKIDAuthState : VkIdAuthState()
        class ErrorState : VkIdAuthState()
        class VKIDAuthPersonalState(val email: String) : VkIdAuthState()
        class ExpiredPreflightTokenGetNewEmailsListState(val email: String) : VkIdAuthState()
        /**
         * Unlike in ReadyForLoginState, silentToken is private here, so collectors can read only
         * the account.
         */
        class GetBlockedAuthDataState(val account: EmailAccountModel, private val silentToken: String) : VkIdAuthState()
        class ReadyForLoginState(val account: EmailAccountModel, val silentToken: String) : VkIdAuthState()
    }

    val authState: MutableStateFlow<VkIdAuthState>
    fun startForceAuth(email: String)
    suspend fun fetchNewEmailsList(email: String)
    fun resetAuthState()
    fun setSelectedEmail(email: String)
    suspend fun getPreflightToken()
}
