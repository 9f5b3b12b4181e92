/*
 * Drives the SMS access check against the superapp account API. A resend calls initPasswordCheck
 * and restarts the code timer, and submitting a code calls checkAccess with the satToken taken
 * from Validation info. Both subscriptions are handed to disposeOnDestroy and route common API
 * errors through the base handler. A successful check is passed to AuthLib callbacks as an
 * AccessSuccessCallback, and the view is then told onSuccess.
 */
package com.vk.auth.verification.checkaccess

import android.os.Bundle
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.AuthLib
import com.vk.auth.verification.base.BaseCheckPresenter
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.CodeState
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckAccessView
import com.vk.auth.verification.checkaccess.SmsCheckAccessContract.SmsCheckPresenter
import com.vk.superapp.api.dto.auth.InitPasswordCheckAccessFactor
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger

class SmsCheckAccessPresenter(
    initialCodeState: CodeState?,
    savedState: Bundle?,
    val sid: String,
    info: CheckPresenterInfo,
    private val satToken: String? = null,
    private val requestAccessFactor: Boolean = false
) : BaseCheckPresenter<SmsCheckAccessView>(
    initialCodeState, savedState, info
), SmsCheckPresenter {

    /**
     * This handler only shows the error and tells no callback of the failure. Resend errors
     * differ: they carry an AccessErrorCallback.
     */
    private object CancelErrorHandler : (CommonApiError) -> Unit {
        override fun invoke(e: CommonApiError) {
            e.show()
        }
    }

    override fun onResendClick(isConfirmAnotherWay: Boolean) {
        super.onResendClick(isConfirmAnotherWay)
        // With requestAccessFactor true the request asks for SMS_CODE, otherwise the factor is
        // null. On success, codeState restarts from the current time with CodeState.DEFAULT_DELAY.
        disposeOnDestroy(
            getSuperappApi().account.initPasswordCheck(
                satToken,
                if (requestAccessFactor) InitPasswordCheckAccessFactor.SMS_CODE else null
            ).subscribeWithApiErrorHandle(
                handler = getCommonApiErrorHandler(),
                onNext = {
                    codeState =
                        CodeState.CheckAccess(System.currentTimeMillis(), CodeState.DEFAULT_DELAY)
                },
                onCommonError = { e ->
                    e.show(AccessErrorCallback(this, e.error))
                })
        )
    }

    override fun useCode(code: String) {
        super.useCode(code)
        VKCLogger.d("useCode, info=$info")
        // This shadows the constructor's satToken, because the token is read from info. Any
        // non-Validation info therefore sends null even when a token was passed to the
        // constructor.
        val satToken = (info as? CheckPresenterInfo.Validation)?.satToken
        disposeOnDestroy(
            getSuperappApi()
                .account
                .checkAccess(code = code, satToken = satToken)
                .subscribeWithApiErrorHandle(
                    handler = getCommonApiErrorHandler(),
                    onNext = {
                        AuthLib.forEachCallback(AccessSuccessCallback(it))
                        view?.onSuccess()
                    },
                    onCommonError = CancelErrorHandler
                ))
    }

}
