/*
 * Runs the phone validation request and turns its outcome into either navigation or on-screen
 * errors. validatePhone builds the request parameters and subscribes using the view's shared error
 * handler. On success it stores the new sid and result on the screen data, registers a
 * self-removing auth callback and routes onward. Failures split three ways: phone-parameter input
 * errors and API code 1000 go to the incorrect-phone view, other input errors are shown inline,
 * and the rest are shown as general errors.
 */
package com.vk.auth.delegates.validatephone

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.uierrors.UiErrorData
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.passkey.PasskeyNativeAvailabilityResolver
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.AuthAfterPhoneConfirmation
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.disposables.Disposable

internal class VkValidatePhoneDelegate(
    internal val view: VkValidatePhoneContract.View,
    private val router: AuthAfterPhoneConfirmation
) {

    /**
     * Created lazily, so the view's error delegate is requested only on first use and then reused
     * by later validations.
     */
    private val errorHandler: CommonApiErrorHandler by lazy {
        val handler = CommonApiErrorHandlerFactory.fromDelegate(delegate = view.createCommonApiErrorViewDelegate())
        handler
    }

   /**
    * The caller owns the returned subscription and must dispose it to stop delivery. The callback
    * defaults to DUMMY when no outcome is needed.
    */
   fun validatePhone(
        verificationScreenData: VerificationScreenData,
        authMetaInfo: VkAuthMetaInfo,
        authAfterPhoneConfirmation: Boolean,
        callback: VkAuthDelegateCallback = VkAuthDelegateCallback.DUMMY
    ): Disposable {
        // Validation is always marked as after sign-up and uses v3; passkey support depends only
        // on hardware availability.
        val validationInfo = ValidatePhoneHelper.ValidationInfo(
            sid = verificationScreenData.sid,
            phone = verificationScreenData.phoneForValidation,
            validationAfterSignUp = true,
            useValidatePhoneV3 = true,
            passkeySupported = PasskeyNativeAvailabilityResolver.isPasskeyAvailableByHardware()
        )

        val validationCallback = ValidatePhoneHelper.ValidationCallback(
            onShowProgress = { view.showProgress(show = true) },
            onHideProgress = { view.showProgress(show = false) }
        )

       return ValidatePhoneHelper.validatePhone(
            info = validationInfo,
            callback = validationCallback
        )
        .subscribeWithApiErrorHandle(
            handler = errorHandler,
            onNext = { onValidatePhoneSuccess(verificationScreenData, it, authMetaInfo, authAfterPhoneConfirmation, callback) },
            onCommonError = {
                 onValidatePhoneError(it, callback)
            },
            delegate = DefaultInputApiErrorViewDelegate(
                onCodePhoneParamPhone = { handleIncorrectPhoneError(it) },
                onDefaultInputApiError = { handleInputError(it) }
            )
        )
    }

    private fun onValidatePhoneSuccess(

        data: VerificationScreenData,
        result: VkAuthValidatePhoneResult,
        authMetaInfo: VkAuthMetaInfo,
        authAfterPhoneConfirmation: Boolean,
        callback: VkAuthDelegateCallback
    ) {
        // The sid from the response replaces the old one before routerInfo is built, so routing
        // uses the fresh session.
        data.sid = result.sid
        data.validationResult = result

        // Libverify data is built only when a phone to validate exists; otherwise routing gets
        // null.
        val libverifyData = data.phoneForValidation?.let { phone ->
            ValidatePhoneHelper.getLibverifyData(
                context = VkClientAuthLib.appContext,
                phone = phone,
                validatePhoneResult = result
            )
        }

        val routerInfo = VkValidatePhoneRouterInfo(
            isAutoValidation = authAfterPhoneConfirmation,
            authInfo = data,
            sid = data.sid,
            libverifyScreenData = libverifyData,
            vkAuthMetaInfo = authMetaInfo
        )

        // Registered before routing, so the callback is already listening when the next screen
        // reports auth or a validation error.
        val delegateCallback = OnValidatePhoneSuccessCallback(callback)
        AuthLib.addAuthCallback(delegateCallback)

        ValidatePhoneHelper.routing(
            router = router,
            info = routerInfo
        )
    }

    private fun onValidatePhoneError(error: CommonApiError, callback: VkAuthDelegateCallback) {
        val throwable = error.error
        VKCLogger.e("[VkValidatePhoneDelegate] phone validation failed")

        val vkError = VkAuthErrorsUtils.getDetailedError(VkClientAuthLib.appContext, throwable)
        // API error code 1000 is shown as an incorrect phone number
        if (throwable is VKApiExecutionException && throwable.code == 1000) {
            error.show(IncorrectPhoneErrorAction(this, vkError))
        } else {
            error.show(ErrorAction(this, vkError))
        }
        // Reached in both branches after the error is shown, passing the original throwable.
        callback.onError(throwable)
    }

    private fun handleInputError(data: UiErrorData.Input) {
        view.showInputError(data.message)
    }

    private fun handleIncorrectPhoneError(data: UiErrorData.Input) {
        // Wraps the input message in a minimal error with every display flag off.
        val errorState = VkAuthErrorsUtils.VkError(errorMessage = data.message, type = false, altMessage = false, highlightDesc = false)
        view.showIncorrectPhoneError(errorState)
    }

    companion object

}
