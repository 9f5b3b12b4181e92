/*
 * Runs the two network steps of social registration and reports their outcomes as channel events,
 * not return values. register starts a VK Connect registration chain and posts to
 * regResultChannel. authorizeWithAccount sends an OAuth2 agent request for a credentials-exchanger
 * account and posts to authResultChannel. Errors, unexpected payloads and, for auth, cancellation
 * map to the Error object of the matching sealed result, so observers branch on Success versus
 * Error.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.RegisterWithVKConnectChain
import ru.pelraro.registration.request.SignupPrepareRequest
import ru.pelraro.utils.Locator

class SocialRegistrationInteractor(
    private val context: Context,
    private val migrateToPostConfig: MigrateToPostConfig
) : Interactor() {

    /**
     * Outcome of the registration chain; SuccessSignUp keeps the bind type along with the response
     * so the receiver can tell which social flow produced it.
     */
    sealed class RegResult {
        class SuccessSignUp(val response: SignupPrepareRequest.Response, val socialBindType: SocialBindType) : RegResult()
        object Error : RegResult()
    }

    sealed class AuthResult {
        class Success(val account: Account, val authorizeResult: AuthorizeResult) : AuthResult()
        object Error : AuthResult()
    }

    /**
     * Only the observer callbacks below feed these channels; callers subscribe here to learn the
     * results of register and authorizeWithAccount.
     */
    val regResultChannel: DataChannel<RegResult> = createEventChannel<RegResult>()
    val authResultChannel: DataChannel<AuthResult> = createEventChannel<AuthResult>()

    private fun registerWithVkConnect(socialBindType: SocialBindType) {
        RegisterWithVKConnectChain(context, socialBindType)
            .execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.immediate(), object : SuccessObserver<Result<Any, Unit>>() {
                override fun onDone(vkConnectResult: Result<Any, Unit>?) {
                    // A null result posts nothing, so observers get no event in that case.
                    vkConnectResult?.let {
                        when (it) {
                            is Result.Success -> {
                                // A success whose payload is not a SignupPrepareRequest.Response
                                // is treated like a failure and routed through onError.
                                when (val result = it.result) {
                                    is SignupPrepareRequest.Response -> {
                                        regResultChannel.postValue(RegResult.SuccessSignUp(result, socialBindType))
                                    }
                                    else -> onError(null)
                                }
                            }
                            is Result.Failure -> onError(null)
                        }
                    }
                }

                override fun onError(exception: Exception?) {
                    regResultChannel.postValue(RegResult.Error)
                }
            })
    }

    fun authorizeWithAccount(eAccount: Account) {
        val hostProvider = AuthStrategy.SwaHostProvider(
            context,
            Bundle.EMPTY
        )

        val authHandler = object : SuccessObserver<Any>() {
            override fun onDone(result: Any?) {
                // Only a CommandStatus.OK counts as success, and its data is cast directly to
                // AuthorizeResult.
                if (result is CommandStatus.OK<*>) {
                    authResultChannel.postValue(AuthResult.Success(eAccount, result.data as AuthorizeResult))
                } else {
                    authResultChannel.postValue(AuthResult.Error)
                }
            }

            override fun onError(exception: Exception?) {
                authResultChannel.postValue(AuthResult.Error)
            }

            // Cancellation is reported as the same Error as a failure.
            override fun onCancelled() {
                authResultChannel.postValue(AuthResult.Error)
            }
        }

        // The migration flag is read from MigrateToPostConfig each time a request is built and is
        // sent along with the account's auth URL and login.
        val request = VKOauth2SendAgentRequest(
            context,
            hostProvider,
            eAccount.authUrl,
            eAccount.login,
            migrateToPostConfig.isMigrationEnabled()
        )
        // The request runs on the RequestArbiter found through Locator, and results are observed
        // on Schedulers.mainThread(), while the registration chain uses Schedulers.immediate().
        request.execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), authHandler)
    }

    fun register(type: SocialBindType) {
        registerWithVkConnect(type)
    }
}
