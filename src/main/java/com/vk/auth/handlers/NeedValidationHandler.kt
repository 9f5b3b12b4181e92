package com.vk.auth.handlers

import android.content.Context
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.delegates.validatephone.VkValidatePhoneRouter
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.vk.core.extensions.addTo

/**
 * Goes on with a sign-in that the server holds until a second factor is confirmed: asks the
 * server to send the code for the answer's session and opens the code check, in [context] when it
 * is the sign-in host, else in a new sign-in host. A failure reaches [onError] as a message.
 */
class NeedValidationHandler(
    private val context: Context,
    private val authMetaInfo: VkAuthMetaInfo,
    private val onError: (VkAuthErrorsUtils.VkError) -> Unit,
) {

    fun handleNeedValidationError(
        authAnswer: AuthAnswer,
        authState: VkAuthState,
        compositeDisposable: CompositeDisposable,
    ) {
        val appContext = context.applicationContext
        val login = authState.requestParams[USERNAME].orEmpty()
        ValidatePhoneHelper.validatePhone(ValidatePhoneHelper.ValidationInfo(sid = authAnswer.sid, login = login))
            .subscribe(
                { result ->
                    val masked = VkPhoneFormatUtils.replacePhoneAsterisks(result.maskedPhone)
                        ?: VkPhoneFormatUtils.formatPhone(appContext, login)
                    val screenData = VerificationScreenData.Login(login = login, maskedLogin = masked, sid = result.sid)
                    val info = VkValidatePhoneRouterInfo(
                        isAutoValidation = false,
                        authInfo = screenData,
                        sid = result.sid,
                        libverifyScreenData = null,
                        vkAuthMetaInfo = authMetaInfo,
                    )
                    val router = context as? AuthRouter
                    if (router != null) {
                        ValidatePhoneHelper.routing(router, info)
                    } else {
                        ValidatePhoneHelper.routing(VkValidatePhoneRouter(context, false, null), info)
                    }
                },
                { error -> onError(VkAuthErrorsUtils.getDetailedError(appContext, error)) }
            )
            .addTo(compositeDisposable)
    }

    private companion object {
        const val USERNAME = "username"
    }
}
