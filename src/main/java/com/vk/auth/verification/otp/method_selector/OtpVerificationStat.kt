/*
 * Turns code check screen events into RegistrationFunnel and RegistrationFunnelsTracker calls for
 * the VERIFICATION_PHONE_VERIFY screen. codeState can be replaced through onCodeStateUpdated, and
 * the field list is rebuilt from codeState and info on every call rather than cached. Each event
 * therefore reports the latest delivery method.
 */
package com.vk.auth.verification.otp.method_selector

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.stats.AuthErrorsTracker
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.auth.verification.base.stats.VerificationStatFlow
import com.vk.auth.verification.otp.method_selector.base.BaseCheckMethodSelectorPresenter
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem.Name
import com.vk.superapp.core.errors.CommonApiError

/**
 * Registration-funnel stats of the code check screen. The screen's fields name the method the code
 * came by (its field "1") and the verification flow; events are sent with them.
 */
class OtpVerificationStat(
    private var codeState: MethodSelectorCodeState,
    private val presenter: BaseCheckMethodSelectorPresenter<*>,
    private val info: CheckPresenterInfo,
) {
    private val screen = EventScreen.VERIFICATION_PHONE_VERIFY

    /**
     * Pushes the fields with codeEntered false, so switching method resets the entered marker to
     * "0".
     */
    fun onCodeStateUpdated(codeState: MethodSelectorCodeState) {
        this.codeState = codeState
        RegistrationFunnelsTracker.setScreenFields(screen, screenFields())
    }

    /**
     * These three events send the same fields, with the method item marked "1".
     */
    fun onInputCodeInteraction() = RegistrationFunnelsTracker.setScreenFields(screen, screenFields(codeEntered = true))

    fun onSmsCodeDetected() = RegistrationFunnelsTracker.setScreenFields(screen, screenFields(codeEntered = true))

    fun onContinueClick() = RegistrationFunnelsTracker.setScreenFields(screen, screenFields(codeEntered = true))

    /**
     * Success moves the funnel from this screen to PRIMARY_FACTOR_CHOICE.
     */
    fun onSuccessVerification() = RegistrationFunnelsTracker.onScreenProceed(screen, EventScreen.PRIMARY_FACTOR_CHOICE, null)

    fun onConfirmAnotherWay() = RegistrationFunnel.onVerificationSendAnotherWayTap()

    fun onRestoreProceed() = RegistrationFunnel.onProceedToRestoreAccount(screenFields())

    fun onNoAvailableFactors() {
        RegistrationFunnel.onNoAvailableFactors()
        RegistrationFunnel.MethodSelector.setNoAvailableFactorsScreenFieldsForRestore(screen)
    }

    /** The password screen opened from here reports this screen as its source. */
    fun setPasswordScreenFields() =
        RegistrationFunnel.MethodSelector.setFullscreenPasswordScreenFields(RegistrationFunnel.MethodSelector.generatePrimaryFactorChoiceSourceField())

    /** A check refused for flood control (API code 9) means codes were asked too often. */
    fun onConfirmError(error: Throwable) {
        // Any other error, including an API error with a different code, records nothing here.
        if (error is VKApiExecutionException && error.code == 9) {
            RegistrationFunnel.onVerificationSmsAlreadySent()
        }
    }

    fun onCommonError(error: CommonApiError) {
        // I/O failures count as screen loading errors; every other error goes to the general error
        // tracker.
        if (VkAuthErrorsUtils.isIOError(error.error)) RegistrationFunnel.onScreenLoadingError()
        else AuthErrorsTracker.trackCommonError(error)
    }

    private fun screenFields(codeEntered: Boolean = false): List<RegistrationFieldItem> {
        val fields = arrayListOf<RegistrationFieldItem>()
        // Only method-selector and password-less sign-in get the flow field; Auth, SignUp and
        // Validation send none.
        if (info is CheckPresenterInfo.MethodSelectorAuth || info is CheckPresenterInfo.PasswordLessAuth) {
            fields += VerificationStatFlow.AUTH.toRegistrationField()
        }
        // Example: an Sms state with codeEntered true adds an SMS item whose last argument is "1",
        // and AppGenerator with codeEntered false adds an APP item with "0". A state without a
        // method name adds nothing, so the list can be empty.
        methodName()?.let { fields += RegistrationFieldItem(it, "", "", if (codeEntered) "1" else "0") }
        return fields
    }

    /**
     * The Libverify SMS and call-reset states report under the same names as the plain ones; any
     * other state, such as Loading, yields null.
     */
    private fun methodName(): Name? = when (codeState) {
        is MethodSelectorCodeState.Sms, is MethodSelectorCodeState.LibverifySms -> Name.SMS
        is MethodSelectorCodeState.CallReset, is MethodSelectorCodeState.LibverifyCallReset -> Name.CALL_RESET
        is MethodSelectorCodeState.Email -> Name.EMAIL
        is MethodSelectorCodeState.Push -> Name.ECOSYSTEM_PUSH
        is MethodSelectorCodeState.Reserve -> Name.RESERVE_CODE
        is MethodSelectorCodeState.AppGenerator -> Name.APP
        is MethodSelectorCodeState.Passkey -> Name.PASSKEY
        else -> null
    }
}
