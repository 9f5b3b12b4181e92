package com.vk.auth.main

import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.auth.AuthHelper
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.otp.method_selector.data.models.check.otp.mapToAuthConfirmResponse
import com.vk.superapp.api.dto.auth.NextStep
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState

/**
 * Leads a sign-up through its data screens in the order VkSignUpStrategyInfo gives.
 */
open class SignUpStrategy(
    private val router: SignUpRouter,
    private val dataHolder: SignUpDataHolder,
    private val info: VkSignUpStrategyInfo = VkSignUpStrategyInfo.DEFAULT,
) {

    /** Opens the first data screen of sign-up. */
    open fun startRegistration() = openScreen(info.screensOrder.firstOrNull())

    /** The entered phone cannot be used: asks for another one. */
    open fun onNeedNewNumber() = router.openEnterPhone(dataHolder.signUpSid)

    /**
     * The server accepted the sign-up's phone: keeps it with the session and opens the check of
     * the code sent to it (libverify's when libverify confirms this phone).
     */
    open fun onPhoneEntered(phone: String, result: VkAuthValidatePhoneResult) {
        dataHolder.phone = phone
        dataHolder.signUpSid = result.sid
        val context = router.activity()
        val libverifyData = ValidatePhoneHelper.getLibverifyData(context, phone, result)
        if (libverifyData != null) {
            router.openLibVerifyMethodSelectorCheck(libverifyData)
        } else {
            router.openOTPMethodSelectorCheck(
                VerificationScreenData.Phone(
                    phone = phone,
                    maskedPhone = VkPhoneFormatUtils.formatPhone(context, phone),
                    sid = result.sid,
                    validationResult = result,
                )
            )
        }
    }

    /**
     * The server signed the user in but asks for more profile data: the sign-up goes on in the
     * same session, from the first data screen whose fields the server names.
     */
    open fun onNeedSignUpOnAuth(info: VkAdditionalSignUpData, authActionsDelegate: VkAuthActionsDelegate) {
        dataHolder.isAdditionalSignUp = true
        dataHolder.signUpSid = info.sid
        dataHolder.authMetaInfo = info.authMetaInfo
        val needed = info.signUpFields.mapNotNull(::screenOfField).toSet()
        openScreen(this.info.screensOrder.firstOrNull { it in needed } ?: needed.firstOrNull())
    }

    /**
     * A code sent to the login was confirmed: the server's next step signs in by the confirmed
     * sid, offers the account the login belongs to (with or without a password) or goes on to
     * sign-up.
     */
    open fun onCheckOtpInternal(
        data: VerificationScreenData,
        response: EcosystemCheckOtpResponseDto,
        authActionsDelegate: VkAuthActionsDelegate,
    ) {
        val confirm = response.mapToAuthConfirmResponse()
        dataHolder.signUpSid = confirm.sid
        if (data is VerificationScreenData.Phone) dataHolder.phone = data.phone
        val profile = confirm.profile
        when {
            confirm.nextStep == NextStep.AUTH -> authActionsDelegate.runAuth(
                AuthHelper.auth(router.activity(), VkAuthState.forDirectAuth(confirm.sid, data.login), dataHolder.authMetaInfo)
            )
            profile != null && confirm.nextStep != NextStep.REGISTRATION -> router.openExistingProfile(
                VkExistingProfileScreenData(
                    login = data.login,
                    authProfileInfo = profile,
                    askPassword = confirm.nextStep != NextStep.SHOW_WITHOUT_PASSWORD,
                    canSkipPassword = confirm.canSkipPassword,
                )
            )
            else -> startRegistration()
        }
    }

    /** "Not my account" on the offered account: the login is taken for a new account instead. */
    open fun onNotMyAccountClickInternal(profile: VkAuthProfileInfo, login: String, authActionsDelegate: VkAuthActionsDelegate) =
        startRegistration()

    private fun screenOfField(field: String): SignUpRouter.DataScreen? = when (field) {
        "phone" -> SignUpRouter.DataScreen.PHONE
        "password" -> SignUpRouter.DataScreen.PASSWORD
        "name", "first_name", "last_name", "birthday", "gender", "avatar" -> SignUpRouter.DataScreen.NAME
        else -> null
    }

    /** Opens the name and photo screen. */
    open fun openEnterProfile() = openScreen(SignUpRouter.DataScreen.NAME)

    /** Opens the screen after the given one, if the order has one. */
    open fun openNext(current: SignUpRouter.DataScreen) {
        val order = info.screensOrder
        val index = order.indexOf(current)
        if (index >= 0 && index + 1 < order.size) openScreen(order[index + 1])
    }

    private fun openScreen(screen: SignUpRouter.DataScreen?) {
        when (screen) {
            SignUpRouter.DataScreen.AGREEMENT -> router.openAgreement()
            SignUpRouter.DataScreen.PHONE -> router.openEnterPhone(dataHolder.signUpSid)
            SignUpRouter.DataScreen.NAME -> router.openEnterProfile()
            SignUpRouter.DataScreen.PASSWORD -> router.openEnterPassword(dataHolder.isAdditionalSignUp)
            null -> Unit
        }
    }
}
