/*
 * Tracks whether a mail account is linked to a VK login and publishes the outcome as a status
 * flow. start stores the login, registers this object as a VK auth callback and checks
 * authorization. A stored local bind plus an active VK session gives AUTHORIZED; otherwise the
 * credentials exchanger is queried with the account's token, and its listener sets the status.
 * When VK later reports a login through onAuth, the bind is fetched remotely and saved locally,
 * and detach unregisters the callback.
 */
package ru.pelraro.miniapp.interaction

import android.accounts.Account
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.credentialsexchanger.core.CheckBindListener
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.march.concurrent.execute
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.repo.BindInfo
import ru.pelraro.miniapp.repo.LocalBindsRepository
import ru.pelraro.miniapp.repo.RemoteBindRepository
import ru.pelraro.util.log.Log

class VkAuthInteractor(
        private val localRepo: LocalBindsRepository,
        private val analytics: MiniappAnalytics,
        private val accountManagerWrapper: AccountManagerWrapper,
        private val credExchanger: CredentialsExchanger,
        private val remoteRepo: RemoteBindRepository
) : VkClientAuthCallback {
    /**
     * Set only in start; being lateinit, any read before start throws, which affects getAuthToken,
     * getAuthorization and onAuth.
     */
    private lateinit var mailLogin: String

    private val authStatusFlow = MutableStateFlow(AuthStatus.GETTING)

    /**
     * Returns the same MutableStateFlow instance on every read.
     */
    val authStatus get() = authStatusFlow

    /**
     * Builds the account from the stored login and asks the wrapper for its token of the given
     * type.
     */
    private fun getAuthToken(): String = accountManagerWrapper.peekAuthToken(
            Account(mailLogin, "com.my.mail"),
            "ru.pelraro.oauth2.access"
    )

    private suspend fun getAuthorization() {
        try {
            val localBind = localRepo.checkBind(mailLogin).perform()
            // Both a stored bind and a live VK session are required; a bind without a session
            // still goes to the exchanger check.
            if (localBind != null && VkClientAuthLib.isLoggedIn()) {
                authStatusFlow.value = AuthStatus.AUTHORIZED
            } else {
                val callback = object : CheckBindListener {
                    override fun onSuccess(vkToken: String, vkId: String) {
                        val bindInfo = BindInfo(
                                mailLogin = mailLogin,
                                vkId = vkId,
                                vkAccessToken = vkToken
                        )
                        // The bind is stored even when VK has no active session, in which case the
                        // status becomes UNAUTHORIZED.
                        execute {
                            localRepo.storeBind(bindInfo).perform()
                        }
                        if (VkClientAuthLib.isLoggedIn()) {
                            authStatusFlow.value = AuthStatus.AUTHORIZED
                            analytics.miniappCheckBindSuccess()
                        } else {
                            authStatusFlow.value = AuthStatus.UNAUTHORIZED
                        }
                    }

                    override fun onNotBound() {
                        authStatusFlow.value = AuthStatus.UNAUTHORIZED
                        // A missing bind is still reported as a successful check, unlike onFail.
                        analytics.miniappCheckBindSuccess()
                    }

                    override fun onFail() {
                        authStatusFlow.value = AuthStatus.DENIED
                        analytics.miniappCheckBindError()
                    }

                }
                credExchanger.checkBind(getAuthToken(), callback)
            }
        } catch (e: Throwable) {
            log.e("getAuthorization failed", e)
            // Any throwable here, from perform, the repository or the token lookup, ends in
            // DENIED.
            authStatusFlow.value = AuthStatus.DENIED
        }
    }

    // Awaits the future and returns its value, rethrowing any failure it carries
    suspend fun <T> ObservableFuture<T>.perform(): T {
        // Cancelled and Interrupted rethrow their own exception; an Exception result with a null
        // exception falls back to a bare RuntimeException.
        return when (val result = await()) {
            is ExecutionResult.Success -> result.value
            is ExecutionResult.Exception -> throw result.exception ?: RuntimeException()
            is ExecutionResult.Cancelled -> throw result.exception
            is ExecutionResult.Interrupted -> throw result.exception
        }
    }

    suspend fun start(mailLogin: String) {
        this.mailLogin = mailLogin
        // The callback is registered before the check, so a VK login completed meanwhile still
        // reaches onAuth.
        VkClientAuthLib.addAuthCallback(this)
        getAuthorization()
    }

    fun detach() {
        // Only unregisters the callback; the status flow keeps its last value.
        VkClientAuthLib.removeAuthCallback(this)
    }

    override fun onAuth(authResult: AuthResult) {
        execute {
            try {
                // authResult is not read; the bind is looked up remotely by the stored mail login.
                val remoteBindRepositoryAuth = remoteRepo.fetchBind(mailLogin)
                when (remoteBindRepositoryAuth) {
                    is RemoteBindRepository.FetchResult.Success -> {
                        localRepo.storeBind(remoteBindRepositoryAuth.bindInfo).perform()
                        authStatusFlow.value = AuthStatus.AUTHORIZED
                        analytics.miniappSetBindSuccess()
                    }
                    is RemoteBindRepository.FetchResult.Fail -> {
                        authStatusFlow.value = AuthStatus.DENIED
                        analytics.miniappSetBindError()
                    }
                }
            } catch (e: Throwable) {
                log.e("onAuth failed", e)
                authStatusFlow.value = AuthStatus.DENIED
            }
        }
    }

    override fun onCancel() {
        super.onCancel()
        // Set after the super call, overriding whatever status was there before.
        authStatusFlow.value = AuthStatus.CANCELED
    }

    companion object {
        private val log = Log.getLog("VkAuthInteractor")
    }

    /**
     * GETTING is the initial value, held until the first check or callback changes it.
     */
    enum class AuthStatus { GETTING, AUTHORIZED, UNAUTHORIZED, DENIED, CANCELED }
}
