/*
 * Opens the modal QR authorization screen: openModalAuth checks the auth code, sizes the map for
 * the current display, logs the flow start and requests QR info on the io scheduler. The result is
 * delivered on the main thread. On success, showSingleInstance builds a ModalAuthInfo through
 * ModalAuthInfoFactory and starts ModalAuthHostActivity with it. Common API errors close that host
 * activity, go to ModalAuthErrorHandler and are passed on to the optional callback. The error
 * handler is created once per delegate from the constructor context, while each call uses its own
 * context.
 */
package com.vk.auth.modal.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.modal.base.ModalAuthOpenerInterface.AuthOpenCallback
import com.vk.auth.modal.base.ModalAuthOpenerInterface.AuthParams
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.core.extensions.toActivitySafe
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.qr.ModalAuthFlowType
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.extensions.wrapProgress
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ModalAuthOpenerDelegate(context: Context) : ModalAuthOpenerInterface {

    private val infoFactory = ModalAuthInfoFactory()
    private val errorHandler = CommonApiErrorHandlerFactory.fromDelegate(DefaultCommonApiErrorViewDelegate(context))

    /**
     * Closing is done by starting the host activity with a dedicated close intent, so it works
     * from any context.
     */
    private fun closeHostActivity(context: Context) {
        context.startActivity(ModalAuthHostActivity.getCloseIntent(context))
    }

    private fun showSingleInstance(
        activity: AppCompatActivity,
        response: QrInfoResponse,
        code: String?,
        authId: String?,
        isExternalAuth: Boolean
    ) {
        val authClientInfo = response.authClientInfo
        val profile = response.profile
        // The explicit authId wins, then the one in the response, and otherwise an empty string,
        // so later logging never gets null.
        val modalAuthId = authId ?: response.authClientInfo?.authId.orEmpty()
        val modalAuthInfo = if (authClientInfo != null && profile != null) {
            // The caller's external flag is kept only for the QR flow, and the MVK flow always
            // counts as internal.
            val externalAuth = when (authClientInfo.flowType) {
                ModalAuthFlowType.MvkAuthFlow -> false
                ModalAuthFlowType.QrAuthFlow -> isExternalAuth
            }
            val params = ModalAuthInfoFactory.ModalAuthInfoParams(
                flowType = authClientInfo.flowType,
                authCode = code,
                authId = modalAuthId,
                authClientInfo = authClientInfo,
                profile = profile,
                externalAuth = externalAuth
            )
            infoFactory.getQrInfo(params)
        } else {
            // When the response lacks client info or a profile, the error is logged and nothing is
            // launched; openModalAuth reports the same condition to its callback separately.
            ModalAuthErrorHandler.handleModalAuthError(
                context = activity,
                error = IllegalStateException("auth_info or profile must not be null"),
                authId = modalAuthId
            )
            return
        }
        activity.startActivity(ModalAuthHostActivity.getLaunchIntent(activity, modalAuthInfo))
    }

    override fun openModalAuth(
        context: Context,
        authParams: AuthParams,
        callback: AuthOpenCallback?
    ) {
        val code = authParams.code

        // Both null and empty codes stop the flow before any request or funnel event, and the
        // callback gets the same exception that was logged.
        if (code.isNullOrEmpty()) {
            val exception = IllegalStateException("authCode must not be null")
            ModalAuthErrorHandler.handleModalAuthError(
                context = context,
                error = exception,
                authId = authParams.authId
            )
            callback?.error(exception)
            return
        }

        // The requested map height comes from this dimension, and the map width is the display
        // width minus the start and end paddings: a 1080 px display with 48 px paddings on each
        // side asks for a 984 px wide map.
        val width = context.resources.getDimension(R.dimen.vk_qr_map_view_height)
        val height = context.resources.getDimension(R.dimen.vk_qr_map_view_start_padding) +
            context.resources.getDimension(R.dimen.vk_qr_map_view_end_padding)
        val mapViewWidth = context.resources.displayMetrics.widthPixels - height

        // The cast needs the context to resolve to an AppCompatActivity and runs before the
        // request, so other contexts fail here rather than in onNext.
        val activity = context.toActivitySafe() as AppCompatActivity

        RegistrationFunnel.onModalAuthFlowStart(
            authId = authParams.authId,
            appId = authParams.appId
        )
        // The request runs on the io scheduler and the response is delivered on the main thread, with a progress
        // indicator tied to the context.
        superappApi.auth.getInfoByQrCode(
            mapHeightPx = width.toInt(),
            mapWidthPx = mapViewWidth.toInt(),
            authCode = code
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .wrapProgress(context)
            .subscribeWithApiErrorHandle(
                errorHandler,
                onNext = { response ->
                    showSingleInstance(
                        activity = activity,
                        response = response,
                        code = code,
                        authId = authParams.authId,
                        isExternalAuth = authParams.isExternalAuth
                    )
                    if (response.authClientInfo != null && response.profile != null) {
                        // Success is reported only when both parts needed to build the screen were
                        // present, which matches the check in showSingleInstance.
                        callback?.success()
                    } else {
                        callback?.error(IllegalStateException("auth_info or profile must not be null"))
                    }
                },
                onCommonError = { error ->
                    closeHostActivity(context)
                    ModalAuthErrorHandler.handleModalAuthError(
                        context = context,
                        error = error.error,
                        authId = authParams.authId,
                        screenSource = null,
                        commonApiError = error,
                        appId = authParams.appId
                    )
                    callback?.error(error.error)
                }
            )
    }
}
