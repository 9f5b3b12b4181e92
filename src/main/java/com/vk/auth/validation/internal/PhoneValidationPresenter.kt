/*
 * Drives phone-number validation for the auth library: it asks the server whether the account must
 * validate its phone, then routes to phone entry, shows a confirm dialog, starts code sending, or
 * tells the auth callbacks that validation was skipped. Most paths read the lateinit view or the
 * lazily built error handler that wraps it, so attachView must come first. Requests go through
 * superappApi.auth or ValidatePhoneHelper, are wrapped in the view's progress when asked, and
 * their subscriptions join the shared CompositeDisposable. Endings without a code check are
 * reported to validationErrorListener with a reason, and a sent code hands off to the router's
 * phone-check screen.
 */
package com.vk.auth.validation.internal

import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.VkChangePhoneRouterInfo
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.validation.VkPhoneValidationErrorReason
import com.vk.auth.validation.VkValidatePhoneInfo
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.auth.validation.internal.PhoneValidationContract.ValidationDialogMetaInfo
import com.vk.core.extensions.addTo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The nested handler classes reach router and validationErrorListener through their presenter
 * reference, so both must stay properties.
 */
internal class PhoneValidationPresenter(
    private val router: VkExtraValidationRouter,
    private val disposables: CompositeDisposable,
    private val validationErrorListener: (VkPhoneValidationErrorReason) -> Unit,
) : PhoneValidationContract.Presenter {

    /**
     * Any presenter call that touches the view before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: PhoneValidationContract.View
    private val tracker = PhoneValidationTracker()

    private val appContext = AuthLibBridge.appContext
    private val authModel = AuthLibBridge.signUpModel

    /**
     * Built once, at the first request, from whichever view is attached then; a later attachView
     * with another view keeps this first delegate.
     */
    private val apiErrorHandler by lazy { CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate()) }

    override fun attachView(view: PhoneValidationContract.View) {
        this.view = view
    }

    override fun handlePhoneCheckResult(result: VkValidatePhoneInfo, notifyUser: Boolean) {
        when (result) {
            is VkValidatePhoneInfo.Instant -> {
                // Instant validation cannot be skipped. notifyUser only decides the progress here,
                // so if this request fails the user sees no error and only API is reported.
                tracker.init(false)
                performPhoneValidation(result.phoneMask, result.sid, showProgress = notifyUser, notifyUser = false, isAuth = result.isAuth)
            }
            is VkValidatePhoneInfo.PhoneRequired -> {
                // No request is made: the router opens phone entry with the session id and the
                // isAuth flag.
                ValidatePhoneHelper.routing(router, VkValidateRouterInfo.EnterPhone(result.sid, false, result.isAuth))
            }
            is VkValidatePhoneInfo.ConfirmPhone -> {
                // The tracker must be initialised with the skip permission before the dialog
                // opening is recorded.
                tracker.init(result.skipBehaviour.canSkip())
                tracker.onOpenValidationDialog()
                view.showValidationDialog(ValidationDialogMetaInfo.fromValidatePhoneInfo(result))
            }
            is VkValidatePhoneInfo.Skip -> {
                // A server-side skip bypasses validationErrorListener and reports completion with
                // Skip to every registered AuthCallback.
                AuthLib.forEachCallback(SkipCallback)
            }
            else -> {
                // Any other check result ends validation as an API error.
                validationErrorListener(VkPhoneValidationErrorReason.API)
            }
        }
    }

    override fun onConfirmClick(metaInfo: ValidationDialogMetaInfo) = with(metaInfo) {
        // An explicit confirm always shows progress and shows errors to the user.
        performPhoneValidation(phoneMask, sid, showProgress = true, notifyUser = true, isAuth = isAuth)
    }

    override fun onChangePhoneClick(metaInfo: ValidationDialogMetaInfo) {
        // Only the token from the dialog's meta info is passed on; no request is made here.
        router.openChangePhone(VkChangePhoneRouterInfo(metaInfo.accessTokenForLk))
    }

    override fun onCloseUnlinkWarningClick() {
        tracker.onCloseUnlinkAlert()
    }

    /**
     * This is the final step of the UNLINK branch of onDeclineClick. A failed skip shows the
     * error, and the listener is not called.
     */
    override fun onUnlinkClick(metaInfo: ValidationDialogMetaInfo) {
        skipPhoneValidation(
            sid = metaInfo.sid,
            successListener = {
                validationErrorListener(VkPhoneValidationErrorReason.UNLINK)
            },
            errorListener = ::showValidatePhoneError
        )
    }

    /**
     * Unlike the other skip paths, a failure here also reports API and reopens the dialog with the
     * error text, so the user can choose again.
     */
    override fun onCancel(metaInfo: ValidationDialogMetaInfo) {
        skipPhoneValidation(
            sid = metaInfo.sid,
            successListener = {
                validationErrorListener(VkPhoneValidationErrorReason.LATER)
                tracker.onSkipValidation()
            },
            errorListener = {
                validationErrorListener(VkPhoneValidationErrorReason.API)
                tracker.onOpenError()
                val errorInfo = VkAuthErrorsUtils.getDetailedError(appContext, it, true)
                view.reopenView(metaInfo, errorInfo.text)
            }
        )
    }

    /**
     * Declining behaves according to the skip behaviour from the check response; any value not
     * listed below does nothing.
     */
    override fun onDeclineClick(metaInfo: ValidationDialogMetaInfo) = with(metaInfo.skipBehaviour) {
        when (this) {
            PhoneValidationContract.SkipBehaviour.LOGOUT -> {
                // Logs out locally without sending a skip request to the server.
                superappAuth.logout(LogoutReason.PHONE_VALIDATION_DECLINED)
                tracker.onServiceLogout()
                validationErrorListener(VkPhoneValidationErrorReason.LOGOUT)
            }
            PhoneValidationContract.SkipBehaviour.UNLINK -> {
                // Only opens the warning. The skip request is sent later, from onUnlinkClick.
                tracker.onOpenUnlinkAlert()
                view.showUnlinkWarningAlert(metaInfo)
            }
            PhoneValidationContract.SkipBehaviour.NOTHING -> {
                // Here the tracker records the skip before the listener runs, the reverse of
                // onCancel.
                skipPhoneValidation(
                    sid = metaInfo.sid,
                    successListener = {
                        tracker.onSkipValidation()
                        validationErrorListener(VkPhoneValidationErrorReason.LATER)
                    },
                    errorListener = ::showValidatePhoneError
                )
            }
            else -> Unit
        }
    }

    /**
     * notifyUser controls both the progress around the check and whether the next step may show
     * errors. For example, a silent call with false that gets Instant validates without progress
     * or dialogs.
     */
    override fun startPhoneValidation(isAuth: Boolean, appId: Long?, notifyUser: Boolean) {
        superappApi.auth.validatePhoneCheck(isAuth, appId).run {
            // run returns either the wrapped or the original single, so the subscription code
            // below is the same in both cases.
            if (notifyUser) view.wrapProgress(this) else this
        }.subscribeWithApiErrorHandle(
            apiErrorHandler,
            { response ->
                VKCLogger.d("Phone validation check $response")
                handlePhoneCheckResult(VkValidatePhoneInfo.fromCheckResponse(response, isAuth), notifyUser)
            },
            { error ->
                VKCLogger.e(error.error)
                // The error is shown only on request, but API is reported in every case.
                if (notifyUser) {
                    error.show(CancelErrorHandler(this, error.error))
                }
                validationErrorListener(VkPhoneValidationErrorReason.API)
            }
        ).addTo(disposables)
    }

    private fun showValidatePhoneError(e: Throwable) {
        // The tracker records the error before the dialog appears.
        tracker.onOpenError()
        view.showError(VkAuthErrorsUtils.getDetailedError(appContext, e, true))
    }

    private fun skipPhoneValidation(sid: String, successListener: () -> Unit, errorListener: (Throwable) -> Unit) {
        // Skip requests always show progress and do not go through apiErrorHandler, so their
        // failures reach errorListener as raw Throwables.
        superappApi.auth.validatePhoneCheckSkip(sid)
            .let { view.wrapProgress(it) }
            .subscribe(SkipSuccessHandler(successListener, this), SkipErrorHandler(errorListener))
            .addTo(disposables)
    }

    private fun performPhoneValidation(
        phoneMask: String,
        sid: String,
        showProgress: Boolean,
        notifyUser: Boolean,
        isAuth: Boolean
    ) {
        // isChangePhone is false because this flow validates the phone already on the account.
        val info = ValidatePhoneHelper.ValidationInfo(sid, isChangePhone = false, isAuth = isAuth)
        // Progress follows showProgress, while error display follows notifyUser; for Instant these
        // two can differ.
        ValidatePhoneHelper.validatePhone(info)
            .run { if (showProgress) view.wrapProgress(this) else this }
            .subscribeWithApiErrorHandle(
                apiErrorHandler,
                PhoneValidationSuccessHandler(this, notifyUser, isAuth, phoneMask),
                PhoneValidationErrorHandler(this, sid, notifyUser, isAuth, phoneMask, showProgress)
            ).addTo(disposables)
    }

    /** Shows an error of the phone check the way validation errors are shown, instead of the default alert. */
    private class CancelErrorHandler(
        private val presenter: PhoneValidationPresenter,
        private val error: Throwable,
    ) : () -> Unit {
        override fun invoke() = presenter.showValidatePhoneError(error)
    }

    /**
     * The server accepted the skip: the caller's listener runs. A refused skip arrives as an
     * error, so [presenter] has nothing more to do here.
     */
    private class SkipSuccessHandler(
        private val successListener: () -> Unit,
        private val presenter: PhoneValidationPresenter,
    ) : (ConfirmResult) -> Unit {
        /**
         * The content of the ConfirmResult is ignored.
         */
        override fun invoke(result: ConfirmResult) = successListener()
    }

    /** Hands a failed skip request to the caller's listener. */
    private class SkipErrorHandler(private val errorListener: (Throwable) -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) = errorListener(error)
    }

    /**
     * The server sent a code to the phone: the sign-in host opens its check, showing the phone the
     * server masked, else [phoneMask]. During a sign-in ([isAuth]) the sign-in goes on once the code
     * is confirmed. [notifyUser] only decided the progress, as the check screen shows itself.
     */
    private class PhoneValidationSuccessHandler(
        private val presenter: PhoneValidationPresenter,
        private val notifyUser: Boolean,
        private val isAuth: Boolean,
        private val phoneMask: String,
    ) : (VkAuthValidatePhoneResult) -> Unit {
        override fun invoke(result: VkAuthValidatePhoneResult) {
            // If the server returns no masked phone, the mask from the check response or dialog
            // fills both phone fields of the screen data.
            val maskedPhone = result.maskedPhone ?: phoneMask
            val screenData = VerificationScreenData.Phone(maskedPhone, maskedPhone, result.sid, validationResult = result)
            // The screen carries no libverify data and empty meta info, and its auto-validation
            // flag follows isAuth.
            presenter.router.openPhoneCheck(
                VkValidatePhoneRouterInfo(
                    isAutoValidation = isAuth,
                    authInfo = screenData,
                    sid = result.sid,
                    libverifyScreenData = null,
                    vkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
                )
            )
        }
    }

    /**
     * A failed validation request ends the validation with API, as a failed phone check does; the
     * error is shown only when the user asked to be notified. The session, phone and progress of
     * the request are not needed for that.
     */
    private class PhoneValidationErrorHandler(
        private val presenter: PhoneValidationPresenter,
        private val sid: String,
        private val notifyUser: Boolean,
        private val isAuth: Boolean,
        private val phoneMask: String,
        private val showProgress: Boolean,
    ) : (CommonApiError) -> Unit {
        /**
         * The error is logged first, then shown if requested, and API is always reported last, so
         * the listener runs after any dialog has been requested.
         */
        override fun invoke(error: CommonApiError) {
            VKCLogger.e(error.error)
            if (notifyUser) {
                error.show(CancelErrorHandler(presenter, error.error))
            }
            presenter.validationErrorListener(VkPhoneValidationErrorReason.API)
        }
    }

    /**
     * A single stateless instance is enough because every callback receives the same Skip result.
     */
    private object SkipCallback : Function1<AuthCallback, Unit> {
        override fun invoke(callback: AuthCallback) {
            callback.onPhoneValidationCompleted(VkPhoneValidationCompleteResult.Skip)
        }
    }
}
