package com.vk.auth

import android.content.Context
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.validation.AuthAfterPhoneConfirmation
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.auth.verification.base.states.CodeState
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * Sends a phone (or a login that stands for one) to the server for validation, and opens the
 * screen that checks the code the server then sends.
 */
object ValidatePhoneHelper {

    /** What is validated, and which ways of confirming it the client may offer. */
    data class ValidationInfo(
        val sid: String?,
        val phone: String? = null,
        val useLibverify: Boolean = false,
        val isAuth: Boolean = true,
        val isChangePhone: Boolean = false,
        val login: String? = null,
        val forceShowPhoneValidation: Boolean = false,
        val validationAfterSignUp: Boolean = false,
        val useValidatePhoneV3: Boolean = false,
        val passkeySupported: Boolean = false,
        val showAnotherWay: Boolean = false,
        val checkAllowed: Boolean = false,
        val forceBanned: Boolean = false,
        val isPasswordAvailable: Boolean = false,
        val isCodeAvailable: Boolean = false,
        val checkMerge: Boolean = false,
        val hasPasswordRestore: Boolean = false,
    )

    /** Hooks around one validation request. */
    class ValidationCallback(
        val onSidReceived: (VkAuthValidatePhoneResult) -> Unit = {},
        val onValidationError: (Throwable) -> Unit = {},
        val onShowProgress: () -> Unit = {},
        val onHideProgress: () -> Unit = {},
    )

    /** A sign-in by phone whose code is checked on the code screen, without libverify. */
    data class OpenBaseCheckData(
        val authState: VkAuthState,
        val phoneMask: String,
        val sid: String,
        val codeState: CodeState,
        val hasAnotherVerificationMethods: Boolean,
    )

    /** A phone of the sign-up that the server accepted, with the server's answer. */
    data class OnPhoneEnteredInternalData(
        val phone: String,
        val phoneValidationResult: VkAuthValidatePhoneResult,
        val country: Country? = null,
    )

    /** A phone that a service asked to confirm with a one-time code. */
    data class ServiceValidationOTPConfirmData(
        val phone: String,
        val phoneMask: String,
        val sid: String,
        val isAuth: Boolean,
        val codeState: CodeState,
    )

    /**
     * Sends the phone (or login) for validation. The server answers with the session and the way
     * the code was sent; [callback] hears of the request's start, end, result and failure.
     */
    fun validatePhone(
        info: ValidationInfo,
        callback: ValidationCallback = ValidationCallback(),
    ): Observable<VkAuthValidatePhoneResult> {
        return superappApi.auth
            .validatePhone(
                sid = info.sid,
                phone = info.phone ?: info.login,
                voice = false,
                libverifySupport = info.useLibverify,
                forceRemoveAccessToken = info.validationAfterSignUp,
                disablePartial = info.forceShowPhoneValidation,
                allowPush = info.isCodeAvailable || info.showAnotherWay,
                allowEmail = info.hasPasswordRestore || info.showAnotherWay,
                allowPasskey = info.passkeySupported,
            )
            .doOnSubscribe { callback.onShowProgress() }
            .doFinally { callback.onHideProgress() }
            .doOnNext { callback.onSidReceived(it) }
            .doOnError { callback.onValidationError(it) }
    }

    /**
     * The libverify screen data for [phone], or null when the server does not confirm this phone
     * through libverify.
     */
    fun getLibverifyData(
        context: Context,
        phone: String,
        validatePhoneResult: VkAuthValidatePhoneResult,
        isLoginPhone: Boolean = false,
        canSkip: Boolean = false,
        canPasskey: Boolean = false,
    ): LibverifyScreenData? {
        if (!validatePhoneResult.libverifySupport) return null
        val screenData = VerificationScreenData.Phone(
            phone = phone,
            maskedPhone = VkPhoneFormatUtils.formatPhone(context, phone),
            sid = validatePhoneResult.sid,
            hasAnotherVerificationMethods = canSkip || !isLoginPhone,
            validationResult = validatePhoneResult,
            availableLoginByPassword = canPasskey,
        )
        return LibverifyScreenData.fromApiResponse(
            screenData = screenData,
            sid = validatePhoneResult.sid,
            externalId = validatePhoneResult.externalId,
            factorsNumber = null,
        )
    }

    /** Opens libverify's check when there is libverify data, else the code check of [screenData]. */
    fun routing(
        authRouter: AuthRouter,
        libverifyData: LibverifyScreenData? = null,
        screenData: VerificationScreenData? = null,
    ) {
        when {
            libverifyData != null -> authRouter.openLibVerifyMethodSelectorCheck(libverifyData)
            screenData != null -> authRouter.openOTPMethodSelectorCheck(screenData)
        }
    }

    fun routing(router: AuthRouter, verificationScreenData: VerificationScreenData) {
        router.openOTPMethodSelectorCheck(verificationScreenData)
    }

    fun routing(router: AuthRouter, checkInfo: PasskeyCheckInfo) {
        router.openPasskeyCheck(checkInfo)
    }

    /** Opens the check of a validated phone: libverify's when it confirms the phone, else the code screen. */
    fun routing(router: AuthRouter, info: VkValidatePhoneRouterInfo) {
        routing(router, info.libverifyScreenData, info.authInfo)
    }

    fun routing(data: VkValidatePhoneRouterInfo, router: AuthRouter) = routing(router, data)

    /** Hands a validated phone to a host that continues the sign-in after confirmation. */
    fun routing(router: AuthAfterPhoneConfirmation, info: VkValidatePhoneRouterInfo) {
        router.openAuthAfterPhoneConfirmation(info)
    }

    fun routing(authRouter: AuthRouter, openBaseCheckData: OpenBaseCheckData) {
        authRouter.openOTPMethodSelectorCheck(
            VerificationScreenData.Phone(
                phone = openBaseCheckData.phoneMask,
                maskedPhone = openBaseCheckData.phoneMask,
                sid = openBaseCheckData.sid,
                hasAnotherVerificationMethods = openBaseCheckData.hasAnotherVerificationMethods,
            )
        )
    }

    fun routing(authRouter: AuthRouter, serviceValidationOTP: ServiceValidationOTPConfirmData) {
        authRouter.openOTPMethodSelectorCheck(
            VerificationScreenData.Phone(
                phone = serviceValidationOTP.phone,
                maskedPhone = serviceValidationOTP.phoneMask,
                sid = serviceValidationOTP.sid,
            )
        )
    }

    /** The sign-up goes on with the accepted phone. */
    fun routing(strategy: SignUpStrategy, data: OnPhoneEnteredInternalData) {
        strategy.onPhoneEntered(data.phone, data.phoneValidationResult)
    }

    /** Opens the validation step that [info] names in the sign-in host. */
    fun routing(router: VkExtraValidationRouter, info: VkValidateRouterInfo) {
        router.openValidation(info)
    }
}
