/*
 * Drives the shared behaviour of auth screen presenters: it holds the attached view, pulls
 * routers, strategy and sign-up data from AuthLib, and keeps progress and UI-lock counters whose
 * setters push their state to the view. Auth and sign-up observables go through run(), which bumps
 * the counters on subscribe, lowers them on error or dispose, and subscribes a
 * PresenterAuthObserver whose errors are mapped by the view-built CommonApiErrorHandler. Sign-up
 * API failures are sorted by error code into non-cancelable dialogs that route the user back to an
 * earlier step. Subscriptions live in two containers: one cleared on detachView, one cleared on
 * onDestroy. attachView must run before disposeOnDetach is used.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.AuthHelper
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.error.common.FallbackApiError
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpData
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.OAuthErrorRouter
import com.vk.auth.oauth.OauthPresenterDelegate
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseAuthPresenter<V : AuthView> : AuthPresenter<V> {

    /**
     * Lazy because appContext is declared further down and is not yet set when this property is
     * initialised; the delegate is built on first access, after construction.
     */
    protected val oauthDelegate by lazy {
        OauthPresenterDelegate(appContext)
    }

    var view: V? = null

    // Dependencies (init in initDependencies)
    protected lateinit var signUpStrategy: SignUpStrategy
    /**
     * Readable from outside but only set here; initDependencies replaces it with the current
     * AuthLib holder on init, attach and resume.
     */
    lateinit var signUpData: SignUpDataHolder
        protected set
    protected lateinit var signUpRouter: SignUpRouter
    protected lateinit var oAuthErrorRouter: OAuthErrorRouter
    protected lateinit var authRouter: AuthRouter

    /**
     * Created fresh in each attachView, so adding to it before the first attach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var onDetachDisposables: CompositeDisposable
    /**
     * Created once with the presenter and disposed in onDestroy; RxJava disposes anything added to
     * a disposed CompositeDisposable right away.
     */
    protected var onDestroyDisposables = CompositeDisposable()

    val appContext: Context = AuthLibBridge.appContext
    protected val authModel: AuthModel = AuthLibBridge.signUpModel
    /**
     * A null from the bridge is replaced by a DUMMY implementation, so callers never null-check
     * these three; the libverify provider below stays nullable.
     */
    protected val statSender: AuthStatSender = AuthLibBridge.authStatSender ?: AuthStatSender.DUMMY
    protected val usersStore: UsersStore = AuthLibBridge.usersStore ?: UsersStore.DUMMY
    protected val trustedHashProvider: TrustedHashProvider = AuthLibBridge.trustedHashProvider ?: TrustedHashProvider.DUMMY
    protected val libverifyControllerProvider: LibverifyControllerProvider? = AuthLibBridge.libverifyControllerProvider

    protected var commonApiErrorHandler: CommonApiErrorHandler? = null
    /**
     * Kept as a count rather than a flag so overlapping requests nest: two subscriptions give 2,
     * the first to finish gives 1, and the UI stays locked until 0. With no view attached, only
     * the number changes, and the view hears nothing until the next change.
     */
    protected var uiLockedCount = 0
        set(value) {
            field = value
            view?.setUiLocked(value > 0)
        }
    protected var progressCount = 0
        set(value) {
            field = value
            view?.showProgress(value > 0)
        }

    /**
     * Lets other auth code hand in ready observables; both go through run(), and sign-up ones get
     * an observer that also carries the sid and data for failure dispatch.
     */
    protected val authActionsDelegate: VkAuthActionsDelegate = object : VkAuthActionsDelegate {
        override fun runAuth(authObservable: Observable<AuthResult>) {
            authObservable.run(PresenterAuthObserver())
        }

        override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
            signUpObservable.run(SignUpAuthObserver(sid, signUpData))
        }
    }

    /**
     * Called here as well, so the lateinit routers and signUpData are set before anything reads
     * them; PresenterAuthObserver reads signUpData and oAuthErrorRouter when it is constructed.
     */
    init {
        initDependencies()
    }

    /**
     * Refreshes dependencies first, then gives the view a new detach-scoped container and an error
     * handler built from its own delegate.
     */
    override fun attachView(view: V) {
        initDependencies()
        onDetachDisposables = CompositeDisposable()
        this.view = view
        commonApiErrorHandler = CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate())
    }

    /**
     * Only detach-scoped work is cancelled here; anything added with disposeOnDestroy, including
     * every auth observer from run(), outlives the view. The isInitialized check covers a detach
     * without a prior attach.
     */
    override fun detachView() {
        if (::onDetachDisposables.isInitialized) {
            onDetachDisposables.dispose()
        }
        view = null
        commonApiErrorHandler = null
    }

    /**
     * Re-reads AuthLib so the presenter uses the router, strategy and data holder AuthLib holds
     * when the screen resumes.
     */
    override fun onResume() {
        initDependencies()
    }

    override fun onStart() = Unit

    override fun onPause() = Unit

    override fun onStop() = Unit

    override fun onSaveState(outState: Bundle) = Unit

    /**
     * Overrides must call super, or the destroy-scoped subscriptions are never disposed.
     */
    @CallSuper
    override fun onDestroy() {
        onDestroyDisposables.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    protected fun getString(@StringRes stringRes: Int): String =
        appContext.getString(stringRes)

    /**
     * The extension and plain forms compile to the same JVM signature, so the plain forms need
     * their own JvmName to avoid a clash.
     */
    protected fun Disposable.disposeOnDestroy(): Boolean = onDestroyDisposables.add(this)

    protected fun Disposable.disposeOnDetach(): Boolean = onDetachDisposables.add(this)

    @JvmName("disposeOnDestroyOf")
    protected fun disposeOnDestroy(disposable: Disposable): Boolean = onDestroyDisposables.add(disposable)

    @JvmName("disposeOnDetachOf")
    protected fun disposeOnDetach(disposable: Disposable): Boolean = onDetachDisposables.add(disposable)

    /**
     * Запустить авторизаци
     */
    protected fun doAuth(
        authState: VkAuthState,
        observer: PresenterAuthObserver = PresenterAuthObserver(),
        authMetaInfo: VkAuthMetaInfo = signUpData.authMetaInfo,
        onIncorrectLoginData: ((String) -> Unit)? = null
    ) {
        // AuthHelper builds the auth observable; run() then stores authMetaInfo into signUpData
        // before subscribing.
        AuthHelper.auth(appContext, authState, authMetaInfo)
            .run(observer, authMetaInfo, onIncorrectLoginData)
    }

    protected open fun onSuccessAuth(authResult: AuthResult) =
        statSender.onAuthSuccess(authScreen)

    protected open fun onFailedAuth(e: Throwable) =
        statSender.onAuthFail(authScreen, e)

    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) {
        // nothing
    }

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer, commonError: CommonApiError) {
        // nothing
    }

    protected open fun onNeedSignUp(info: VkAdditionalSignUpData) {
        // nothing
    }

    protected open fun onNetworkError() {
        // nothing
    }

    protected open fun onSuccessSignUp(userId: UserId, signUpData: SignUpData) {
        AuthLib.forEachCallback { callback ->
            callback.onSignUp(userId.value, signUpData)
        }

        superappAnalytics.trackRegistration(userId)
    }

    /**
     * Returns true when the error is a VKApiExecutionException, which it has handled by code, so
     * SignUpAuthObserver skips its default error path; any other throwable returns false. Example:
     * code 1004 shows the already-used dialog whose OK reopens phone entry. Code 1110 requires a
     * non-null phone because of the !! below.
     */
    protected open fun onFailedSignUp(e: Throwable, phone: String?, sid: String) = when (e) {
        is VKApiExecutionException -> {
            val commonError = VkAuthErrorsUtils.getDetailedError(appContext, e)
            when (e.code) {
                1111 -> onNotAllowablePassword(commonError.text)
                1113 -> onInvalidSignUpSid(commonError.text)
                1000 -> onIncorrectSignUpPhone(commonError.text)
                1110 -> onIncorrectSignUpCode(phone!!, sid, commonError.text)
                1004 -> onPhoneAlreadyUsed(phone, { signUpRouter.openEnterPhone() }, message = commonError.text)
                100 -> onNotFoundRequiredArg(e, commonError.text)
                else -> view?.showError(commonError)
            }
            true
        }
        else -> false
    }

    /**
     * Non-cancelable, so the only way out is OK, which reopens password entry with the current
     * isAdditionalSignUp flag.
     */
    protected open fun onNotAllowablePassword(message: String) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            textPositiveButton = getString(R.string.vk_ok),
            positiveButtonListener = { signUpRouter.openEnterPassword(signUpData.isAdditionalSignUp) },
            isCancelable = false
        )
    }

    protected open fun onInvalidSignUpSid(message: String) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            textPositiveButton = getString(R.string.vk_ok),
            positiveButtonListener = signUpStrategy::startRegistration,
            isCancelable = false
        )
    }

    protected open fun onIncorrectSignUpPhone(message: String) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            textPositiveButton = getString(R.string.vk_ok),
            positiveButtonListener = signUpStrategy::onNeedNewNumber,
            isCancelable = false
        )
    }

    /**
     * OK asks for phone validation again with the same sid and libverify setting. A success goes
     * to SignUpCodeRetryCallback and then openConfirmNumber, and a failure goes to
     * showValidatePhoneError; the request is tied to destroy, not detach.
     */
    protected open fun onIncorrectSignUpCode(phone: String, sid: String, message: String) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            textPositiveButton = getString(R.string.vk_ok),
            positiveButtonListener = {
                ValidatePhoneHelper
                    .validatePhone(
                        ValidatePhoneHelper.ValidationInfo(
                            sid,
                            phone,
                            authModel.libverifyInfo.useLibverify
                        ),
                        ValidatePhoneHelper.ValidationCallback()
                    )
                    .withProgress()
                    .subscribeWithApiErrorHandle(
                        commonApiErrorHandler,
                        SignUpCodeRetryCallback(this, phone),
                        SignUpCodeErrorCallback(this)
                    )
                    .disposeOnDestroy()
            },
            isCancelable = false
        )
    }

    /**
     * Picks the dialog from the error message text. If it mentions first_name, birthday or
     * last_name, OK opens profile entry. Otherwise, if it mentions phone, OK asks for a new
     * number; in any other case only a message is shown. A null errorMsg fails every contains
     * check and ends in showErrorMessage.
     */
    protected open fun onNotFoundRequiredArg(e: VKApiExecutionException, message: String) {
        when {
            !(e.errorMsg?.contains("first_name") == true
                || e.errorMsg?.contains("birthday") == true
                || e.errorMsg?.contains("last_name") == true) -> {
                val needRestart = e.errorMsg?.contains("phone") == true
                when (needRestart) {
                    true -> view?.showDialog(
                        title = getString(R.string.vk_auth_error),
                        message = message,
                        textPositiveButton = getString(R.string.vk_ok),
                        positiveButtonListener = signUpStrategy::onNeedNewNumber,
                        isCancelable = false
                    )
                    else -> view?.showErrorMessage(message)
                }
            }
            else -> view?.showDialog(
                title = getString(R.string.vk_auth_error),
                message = message,
                textPositiveButton = getString(R.string.vk_ok),
                positiveButtonListener = signUpStrategy::openEnterProfile,
                isCancelable = false
            )
        }
    }

    /**
     * Restore is the positive button and OK the negative one; the dialog can be cancelled only
     * when no OK action is given. By default restore opens the restore flow with AlreadyUsedPhone
     * and the phone.
     */
    protected open fun onPhoneAlreadyUsed(
        phone: String?,
        onOkClick: (() -> Unit)?,
        onRestoreClick: (String?) -> Unit = {
            authRouter.openRestore(RestoreReason.AlreadyUsedPhone(phone))
        },
        message: String = getString(R.string.vk_auth_sign_up_phone_already_used)
    ) {
        view?.showDialog(
            title = getString(R.string.vk_auth_error),
            message = message,
            textPositiveButton = getString(R.string.vk_auth_sign_up_btn_restore),
            positiveButtonListener = { onRestoreClick(phone) },
            textNegativeButton = getString(R.string.vk_ok),
            negativeButtonListener = onOkClick,
            isCancelable = onOkClick == null
        )
    }

    /**
     * Progress and lock go up on subscribe and down on error or dispose. The observer is added to
     * the destroy container, so onDestroy disposes it and triggers the decrement.
     */
    protected fun Observable<AuthResult>.run(observer: PresenterAuthObserver = PresenterAuthObserver(), authMetaInfo: VkAuthMetaInfo = signUpData.authMetaInfo, onIncorrectLoginData: ((String) -> Unit)? = null) {
        signUpData.authMetaInfo = authMetaInfo

        doOnSubscribe {
            progressCount++
            uiLockedCount++
        }.doOnError {
            progressCount--
            uiLockedCount--
        }.doOnDispose {
            progressCount--
            uiLockedCount--
        }.subscribeWithErrorHandling(observer, onIncorrectLoginData)

        observer.disposeOnDestroy()
    }

    /**
     * Decrements in doOnTerminate, which runs on completion or error but not on disposal. With
     * lockUi false, only the progress indicator is touched.
     */
    protected fun <T : Any> Observable<T>.withProgress(lockUi: Boolean = true) = doOnSubscribe {
        progressCount++
        if (lockUi) {
            uiLockedCount++
        }
    }.doOnTerminate {
        progressCount--
        if (lockUi) {
            uiLockedCount--
        }
    }

    @JvmName("withProgressOf")
    protected fun <T : Any> withProgress(observable: Observable<T>, lockUi: Boolean = true): Observable<T> =
        observable.withProgress(lockUi)

    /** The same progress and lock handling for a single answer. */
    protected fun <T : Any> Single<T>.withProgress(lockUi: Boolean = true): Single<T> = doOnSubscribe {
        progressCount++
        if (lockUi) {
            uiLockedCount++
        }
    }.doOnTerminate {
        progressCount--
        if (lockUi) {
            uiLockedCount--
        }
    }

    /**
     * An input-error delegate exists only when a callback is given; it forwards the message of an
     * incorrect-login input error to that callback. The provider is set before subscribing, and
     * with no handler (view detached) errors are wrapped in FallbackApiError.
     */
    private fun Observable<AuthResult>.subscribeWithErrorHandling(observer: SimpleAuthObserver, onIncorrectLoginData: ((String) -> Unit)?) {
        val delegate = onIncorrectLoginData?.let {
            DefaultInputApiErrorViewDelegate(
                onIncorrectLoginData = { input ->
                    onIncorrectLoginData(input.message)
                }
            )
        }
        observer.setCommonApiErrorProvider { error -> commonApiErrorHandler?.handleUiError(error, delegate) ?: FallbackApiError(error) }
        subscribe(observer)
    }

    /**
     * When the helper gives no libverify data, routes to plain phone verification with a formatted
     * masked phone and the response sid; otherwise routes to the libverify screen.
     */
    private fun openConfirmNumber(phone: String, response: VkAuthValidatePhoneResult) {
        val libverifyData: LibverifyScreenData? = ValidatePhoneHelper.getLibverifyData(appContext, phone, response)
        when (libverifyData) {
            null -> {
                val phoneScreenData = VerificationScreenData.Phone(
                    phone = phone,
                    maskedPhone = VkPhoneFormatUtils.formatPhone(appContext, phone),
                    sid = response.sid,
                    validationResult = response
                )

                ValidatePhoneHelper.routing(signUpRouter, null, phoneScreenData)
            }
            else -> ValidatePhoneHelper.routing(signUpRouter, libverifyData)
        }
    }

    /**
     * authRouter and signUpRouter both take AuthLib.signUpRouter, and OAuthErrorRouter is rebuilt
     * on every call around the signUpRouter just assigned.
     */
    private fun initDependencies() {
        authRouter = AuthLib.signUpRouter
        signUpRouter = AuthLib.signUpRouter
        signUpStrategy = AuthLib.signUpStrategy
        signUpData = AuthLib.signUpDataHolder
        oAuthErrorRouter = OAuthErrorRouter(signUpRouter)
    }

    /**
     * view, signUpStrategy and authRouter are passed as property references, so the base observer
     * reads their values when used; authMetaInfo and oAuthErrorRouter are captured once, at
     * construction. Each override runs the base handling first and then the presenter hook.
     */
    open inner class PresenterAuthObserver : BaseAuthObserver(
        appContext,
        ::view,
        ::signUpStrategy,
        authActionsDelegate,
        ::authRouter,
        signUpData.authMetaInfo,
        oAuthErrorRouter,
        onDestroyDisposables
    ) {
        override fun onNext(authResult: AuthResult) {
            super.onNext(authResult)
            onSuccessAuth(authResult)
        }

        override fun onNetworkError(e: Throwable, commonError: CommonApiError) {
            super.onNetworkError(e, commonError)
            onNetworkError()
        }

        override fun onNeedSignUp(info: VkAdditionalSignUpData) {
            super.onNeedSignUp(info)
            this@BaseAuthPresenter.onNeedSignUp(info)
        }

        override fun onInvalidExchangeToken(authAnswer: AuthAnswer, commonError: CommonApiError) {
            super.onInvalidExchangeToken(authAnswer, commonError)
            this@BaseAuthPresenter.onInvalidExchangeToken(authAnswer, commonError)
        }

        override fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer, commonError: CommonApiError) {
            super.onIncorrectLoginData(authState, answer, commonError)
            this@BaseAuthPresenter.onIncorrectLoginData(authState, answer, commonError)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            onFailedAuth(e)
        }
    }

    /**
     * The signUpData property here shadows the presenter's holder, so the body uses the SignUpData
     * passed in, not SignUpDataHolder.
     */
    private inner class SignUpAuthObserver(
        private val sid: String,
        private val signUpData: SignUpData
    ) : PresenterAuthObserver() {
        override fun onNext(authResult: AuthResult) {
            super.onNext(authResult)
            onSuccessSignUp(authResult.uid, signUpData)
        }

        /**
         * Records the loading error in the registration funnel before the usual network-error
         * handling.
         */
        override fun onNetworkError(e: Throwable, commonError: CommonApiError) {
            RegistrationFunnel.onScreenLoadingError()
            super.onNetworkError(e, commonError)
        }

        /**
         * Errors that onFailedSignUp handles skip super, so onFailedAuth and its stat event do not
         * fire for them.
         */
        override fun onError(e: Throwable) {
            if (!onFailedSignUp(e, signUpData.phone, sid)) {
                super.onError(e)
            }
        }
    }

    /**
     * Takes the presenter explicitly and forwards the validation error's throwable to
     * showValidatePhoneError.
     */
    private inner class SignUpCodeErrorCallback(private val authPresenter: BaseAuthPresenter<*>) : (CommonApiError) -> Unit {
        override fun invoke(e: CommonApiError) = authPresenter.showValidatePhoneError(e.error)
    }

    private inner class SignUpCodeRetryCallback(
        private val authPresenter: BaseAuthPresenter<*>,
        private val phone: String
    ) : (VkAuthValidatePhoneResult) -> Unit {
        override fun invoke(response: VkAuthValidatePhoneResult) {
            authPresenter.openConfirmNumber(phone, response)
        }
    }

    /**
     * Turns the throwable into a detailed, displayable error through VkAuthErrorsUtils; does
     * nothing visible when no view is attached.
     */
    open fun showValidatePhoneError(error: Throwable) {
        val commonError = VkAuthErrorsUtils.getDetailedError(appContext, error)
        view?.showError(commonError)
    }

    /**
     * Nested rather than inner, so it holds only the presenter it is given and forwards errors to
     * showValidatePhoneError.
     */
    private class ValidatePhoneErrorCallback(private val authPresenter: BaseAuthPresenter<*>) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) = authPresenter.showValidatePhoneError(error)
    }

    /**
     * Forwards a phone and validation result to openConfirmNumber on the given presenter.
     */
    private class OpenConfirmNumberCallback(private val authPresenter: BaseAuthPresenter<*>) : (String, VkAuthValidatePhoneResult) -> Unit {
        override fun invoke(phone: String, response: VkAuthValidatePhoneResult) = authPresenter.openConfirmNumber(phone, response)
    }

}
