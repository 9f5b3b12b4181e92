/*
 * Turns a phone-validation result into verification data and routes it through ValidatePhoneHelper
 * with the sign-up router. Three entry points cover validation by phone number, by login and by
 * passkey, and each one reuses the result's sid. Context serves only phone formatting and
 * libverify data. Calls keep no state between them, so they can be made in any order.
 */
package com.vk.auth.init.login

import android.content.Context
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.passkey.PasskeyAlternative
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.passkey.web.PasskeyWebAuthScreen
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

class ValidatePhoneRouter(
    val context: Context,
    val signUpModel: AuthModel,
    val signUpRouter: SignUpRouter
) {

    /**
     * availableLoginByPassword drives both canPasskey for libverify and availableLoginByPassword
     * on the screen data, so one flag keeps them in step; it defaults to false.
     */
    fun openValidatePhone(phone: String, result: VkAuthValidatePhoneResult, availableLoginByPassword: Boolean = false) {
        val libverifyScreenData = ValidatePhoneHelper.getLibverifyData(
            context,
            phone,
            result,
            isLoginPhone = true,
            canSkip = true,
            canPasskey = availableLoginByPassword
        )
        // The raw phone stays alongside maskedPhone, which is reformatted in the Russian-specific
        // mode.
        val verificationScreenData = VerificationScreenData.Phone(
            phone = phone,
            maskedPhone = VkPhoneFormatUtils.formatPhone(
                context,
                phone,
                mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
            ),
            sid = result.sid,
            validationResult = result,
            hasAnotherVerificationMethods = true,
            availableLoginByPassword = availableLoginByPassword
        )
        // isAutoValidation = false marks this as manual validation, and the silent-auth source is
        // tagged as by-phone.
        val validateInfo = VkValidatePhoneRouterInfo(
            isAutoValidation = false,
            authInfo = verificationScreenData,
            sid = result.sid,
            libverifyScreenData = libverifyScreenData,
            vkAuthMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_PHONE)
        )
        ValidatePhoneHelper.routing(
            data = validateInfo,
            router = signUpRouter
        )
    }

    fun openValidatePhoneByLogin(login: String, result: VkAuthValidatePhoneResult) {
        // If replacePhoneAsterisks returns null, the login itself becomes the masked text, so
        // maskedLogin is never null.
        val phoneFormatted = VkPhoneFormatUtils.replacePhoneAsterisks(result.maskedPhone) ?: login

        val verificationScreenData = VerificationScreenData.Login(
            login = login,
            maskedLogin = phoneFormatted,
            sid = result.sid,
            hasAnotherVerificationMethods = true,
            availableLoginByPassword = true
        )

        ValidatePhoneHelper.routing(
            router = signUpRouter,
            verificationScreenData = verificationScreenData
        )
    }

    fun openValidatePhoneByPasskey(login: String, result: VkAuthValidatePhoneResult, isLoginPhone: Boolean) {
        // Both the skip option and the web screen depend on a missing resend type: a null
        // validationResendType gives canSkipValidation = true and fromFlowType(true).
        val checkInfo = PasskeyCheckInfo(
            login = login,
            sid = result.sid,
            alternative = PasskeyAlternative.forSdkFlow(canSkipValidation = result.validationResendType == null),
            webAuthScreen = PasskeyWebAuthScreen.fromFlowType(result.validationResendType == null),
            isLoginPhone = isLoginPhone
        )
        ValidatePhoneHelper.routing(
            router = signUpRouter,
            checkInfo = checkInfo
        )
    }
}
