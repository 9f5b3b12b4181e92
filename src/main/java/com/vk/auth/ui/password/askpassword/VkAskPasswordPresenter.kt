/*
 * Drives a password prompt. Depending on the kind of VkAskPasswordData it is given, it either
 * extends a partial or silent token through the superapp auth API or runs a full username/password
 * login. setAskPasswordData must be called before onPasswordEntered or onDetach, because
 * askPasswordData is lateinit. Token extensions and authCallback record an AskPasswordEvent and
 * finish the router. onDetach then logs a funnel step for the data kind and event, unregisters the
 * callback, disposes pending requests and publishes the event on askPasswordBus.
 */
package com.vk.auth.ui.password.askpassword

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.handlers.NeedValidationHandler
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class VkAskPasswordPresenter(
    internal val context: Context,
    internal val view: VkAskPasswordContract.View,
    private val router: VkAskPasswordContract.Router
) : VkAskPasswordContract.Presenter {

    /**
     * Set only by setAskPasswordData; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var askPasswordData: VkAskPasswordData

    /**
     * Outcome published on detach; it stays ValidationCancelled unless a success path replaces it,
     * so leaving the screen without success reports a cancellation.
     */
    private var event: AskPasswordEvent = ValidationCancelled
    /**
     * Not reassigned in this class, so onDetach finishes the router after every publish.
     */
    private var shouldFinish = true

    /**
     * Collects the profile lookup, token extension and login subscriptions, plus those
     * NeedValidationHandler adds; disposing it in onDetach stops their callbacks from touching the
     * view afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Registered in onAttach and removed in onDetach, and also handed to VkInternalErrorHandler;
     * on auth it stores uid, token and lifetime with the local creation time as ValidationNewUser,
     * then finishes.
     */
    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            event = ValidationNewUser(
                userId = authResult.uid,
                newToken = authResult.accessToken,
                expiresInSec = authResult.expiresIn,
                createdMs = System.currentTimeMillis()
            )
            router.finish()
        }
    }

    /**
     * Lazy, so the view's error delegate is created only when the first API request subscribes.
     */
    private val commonApiErrorHandler: CommonApiErrorHandler by lazy {
        with(CommonApiErrorHandlerFactory) {
            val delegate = view.createCommonApiErrorViewDelegate()
            fromDelegate(delegate)
        }
    }

    override fun onEnterLoginPasswordClick() {
        router.openEnterLoginPassword()
    }

    override fun onAnotherUserClick() {
        router.openSignUp()
    }

    override fun onSignUpClick() {
        router.openSignUp()
    }

    override fun onForgotPassword() {
        RegistrationFunnel.onProceedToRestoreAccount(null)
        router.openRestore()
    }

    /**
     * Clears the previous inline error first. SAT and email login data reach the else branch and
     * send no request.
     */
    override fun onPasswordEntered(pass: String) {
        view.hideError()
        when (val data = askPasswordData) {
            is VkExtendPartialTokenData -> extendPartialToken(data, pass)

            is VkExtendSilentTokenData -> extendSilentToken(data, pass)

            is VkAskPasswordForLoginData -> {
                // Login by the entered identifier; data.isPhoneSid tells the API whether the sid
                // belongs to a phone.
                val authState = VkAuthState.byUsernamePassword(
                    username = data.login,
                    password = pass,
                    sid = data.sid,
                    isPhone = data.isPhoneSid
                )

                // Stores BY_LOGIN as the silent auth source in the shared auth meta info before
                // the request starts, and the validation and internal error handlers read this
                // holder.
                AuthLib.authConfig.dataHolder.setAuthMetaInfo(
                    VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN)
                )

                runAuth(AuthHelper.auth(context, authState))
            }

            is VkcMigrationPasswordForLoginData -> {
                // Migration login sends only the sid and password; the username is empty and
                // isPhone is false.
                val authState = VkAuthState.byUsernamePassword(
                    username = "",
                    password = pass,
                    sid = data.sid,
                    isPhone = false
                )

                AuthLib.authConfig.dataHolder.setAuthMetaInfo(
                    VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_LOGIN)
                )

                runAuth(AuthHelper.auth(context, authState))
            }
            // Other kinds have nothing to do here.
            else -> Unit
        }
    }

    override fun onNotMyAccountClick() {
        view.showNotMyAccount()
    }

    override fun onAttach() {
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onDetach() {
        // Funnel step chosen by data kind and event; any pair not listed, for example silent data
        // with ValidationDone, logs nothing.
        when (askPasswordData) {
            is VkExtendPartialTokenData -> {
                when (event) {
                    is ValidationCancelled -> RegistrationFunnel.onReturnFromPartialExpandEnterPassword()
                    is ValidationDone,
                    is ValidationNewUser -> RegistrationFunnel.onProceedFromPartialSilentExpandPassword()
                    // Other kinds have nothing to do here.
                    else -> Unit
                }
            }

            is VkExtendSilentTokenData -> {
                when (event) {
                    is ValidationCancelled -> RegistrationFunnel.onReturnFromPartialSilentExpandPassword()
                    is ValidationNewSilent -> RegistrationFunnel.onProceedFromPartialSilentExpandPassword()
                    // Other kinds have nothing to do here.
                    else -> Unit
                }
            }

            is VkAskPasswordSATLoginData -> {
                when (event) {
                    is ValidationCancelled -> RegistrationFunnel.onReturnFromRegistrationSatPassword()
                    is ValidationNewUser -> RegistrationFunnel.onProceedFromRegistrationSatPassword()
                    // Other kinds have nothing to do here.
                    else -> Unit
                }
            }

            is VkAskPasswordEmailLoginData -> {
                when (event) {
                    is ValidationCancelled -> RegistrationFunnel.onReturnFromRegistrationEmailPassword()
                    is ValidationNewUser -> RegistrationFunnel.onProceedFromRegistrationEmailPassword()
                    // Other kinds have nothing to do here.
                    else -> Unit
                }
            }
            // Other kinds have nothing to do here.
            else -> Unit
        }

        // The callback is removed and the subscriptions are disposed before the event is
        // published, so a late success cannot change the event after it has been sent.
        VkClientAuthLib.removeAuthCallback(authCallback)
        disposables.dispose()

        askPasswordBus.publishEvent(event)
        if (shouldFinish) {
            // May run after a success path already called router.finish().
            router.finish()
        }
    }

    override fun setAskPasswordData(askPasswordData: VkAskPasswordData) {
        this.askPasswordData = askPasswordData

        // Partial-token data may show the user asynchronously. SAT and migration data show their
        // own user if present, and every other case hides the user block.
        if (askPasswordData is VkExtendPartialTokenData) {
            showPartialTokenUser(askPasswordData)
        } else if (askPasswordData is VkAskPasswordSATLoginData && askPasswordData.user != null) {
            view.showUser(
                name = askPasswordData.user.fullName,
                phone = askPasswordData.user.phone,
                avatar = askPasswordData.user.avatar,
                isNewUser = false
            )
        } else if (askPasswordData is VkcMigrationPasswordForLoginData && askPasswordData.user != null) {
            view.showUser(
                name = askPasswordData.user.fullName,
                phone = askPasswordData.user.phone,
                avatar = askPasswordData.user.avatar,
                isNewUser = false
            )
        } else {
            view.hideUser()
        }
    }

    private fun showPartialTokenUser(askPasswordData: VkExtendPartialTokenData) {
        val partialToken = askPasswordData.partialToken
        val profile = VkClientAuthLib.profileInfo
        // True when the partial token was issued for the superapp's own API app id.
        val isNewUser = askPasswordData.appId == SuperappApiCore.apiAppId

        // If a profile is cached and the partial token equals the current session token, the user
        // is shown without a request, and isNewUser is then true whatever the appId.
        if (profile != null && partialToken == superappAuth.getAuth().accessToken) {
            view.showUser(
                name = profile.fullName,
                phone = profile.phone,
                avatar = profile.photo200,
                isNewUser = true
            )
        } else {
            // Otherwise the short profile is fetched with the partial token; any failure just
            // hides the user block.
            superappApi.account.sendGetProfileShortInfo(partialToken)
                .subscribe({
                    view.showUser(
                        name = it.fullName,
                        phone = it.phone,
                        avatar = it.photo200,
                        isNewUser = isNewUser
                    )
                }) { view.hideUser() }
                .addTo(disposables)
        }
    }

    private fun extendSilentToken(data: VkExtendSilentTokenData, password: String) {
        // tokens and uuids are mapped from the same list, so index i in both lists refers to the
        // same provider item.
        val tokenProviderInfoItems = data.silentTokenProviderInfoItems

        val tokens = tokenProviderInfoItems.map { it.token }
        val uuids = tokenProviderInfoItems.map { it.uuid }

        // The progress indicator shows on subscribe and hides on success or error. API errors go
        // to handleError, and input errors the delegate has no own case for appear inline.
        superappApi.auth
            .extendSilentToken(
                silentToken = data.silentToken,
                password = password,
                silentTokenUuid = data.silentTokenUuid,
                providedTokens = tokens,
                providedUuids = uuids
            )
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribeWithApiErrorHandle(commonApiErrorHandler, {
                RegistrationFunnel.onPartialExpandSuccess()

                // Carries the whole extension result to whoever reads askPasswordBus.
                event = ValidationNewSilent(it)
                router.finish()
            }, ::handleError, createInputErrorDelegate())
            .addTo(disposables)
    }

    private fun extendPartialToken(data: VkExtendPartialTokenData, password: String) {
        superappApi.auth
            .extendPartialToken(
                partialToken = data.partialToken,
                password = password,
                extendHash = data.extendHash,
                appId = data.appId
            )
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribeWithApiErrorHandle(commonApiErrorHandler, {
                RegistrationFunnel.onPartialExpandSuccess()

                // Stores the new token, its lifetime and the local time at receipt, so a reader
                // can compute the expiry.
                event = ValidationDone(it.accessToken, it.expiresIn, System.currentTimeMillis())
                router.finish()
            }, ::handleError, createInputErrorDelegate())
            .addTo(disposables)
    }

    /**
     * Also passed to VkInternalErrorHandler, which can call it with a new auth stream to retry.
     */
    private fun runAuth(authSingle: Observable<AuthResult>) {
        authSingle
            .doOnSubscribe { view.showProgress() }
            .doOnTerminate { view.hideProgress() }
            .subscribeWithApiErrorHandle(commonApiErrorHandler, {
                // Every callback registered with AuthLib receives the result before the screen
                // finishes.
                AuthLib.forEachCallback(AuthSuccessCallback(it))
                router.finish()
            }, ::handleExtendLoginError)
            .addTo(disposables)
    }

    private fun handleError(e: CommonApiError) {
        // The dialog action is bound to this presenter, so a choice in the dialog can call back
        // into it.
        e.show(ErrorDialogAction(e.error, this))
    }

    private fun handleExtendLoginError(e: CommonApiError) {
        val error = e.error
        val authMetaInfo = AuthLib.authConfig.dataHolder

        // Unwrap the context until a FragmentActivity is reached
        var fragmentContext: Context = context
        // A ContextThemeWrapper around a FragmentActivity unwraps once. A context that is neither
        // one ends the loop, and the !! below then throws NullPointerException.
        while (fragmentContext !is FragmentActivity && fragmentContext is ContextWrapper) {
            fragmentContext = (fragmentContext as ContextWrapper).baseContext
        }
        val activity = (fragmentContext as? FragmentActivity)!!

        // Built even for validation errors; a login it completes goes through authCallback.onAuth
        // and so records ValidationNewUser.
        val internalErrorHandler = VkInternalErrorHandler(
            activity,
            authCallback::onAuth
        )

        // Validation needs a plain Activity. Its errors are shown inline, and its requests join
        // this presenter's disposables so that onDetach cancels them.
        if (error is AuthException.NeedValidationException) {
            // Unwrap the context until an Activity is reached
            var activityContext: Context = context
            while (activityContext !is Activity && activityContext is ContextWrapper) {
                activityContext = (activityContext as ContextWrapper).baseContext
            }

            NeedValidationHandler(
                (activityContext as? Activity)!!,
                authMetaInfo.authMetaInfo,
                { view.showError(it.errorMessage) }
            ).handleNeedValidationError(
                authAnswer = error.authAnswer,
                authState = error.authState,
                compositeDisposable = this.disposables
            )
        } else if (!internalErrorHandler.handleInternalError(
                error,
                authMetaInfo.authMetaInfo,
                ::runAuth,
                router::finish
            )
        ) {
            // Reached when handleInternalError returns false; the error is shown with an action
            // tied to this presenter.
            e.show(ErrorDialogAction(error, this))
        } else {
            // The internal handler took the error, and it is still shown, without an action.
            e.show()
        }
    }

    /**
     * An input error the delegate has no own case for (a failed captcha among them) is shown as an
     * inline error on the view.
     */
    private fun createInputErrorDelegate() = DefaultInputApiErrorViewDelegate(
        onDefaultInputApiError = {
            view.showError(it.message)
        }
    )

}
