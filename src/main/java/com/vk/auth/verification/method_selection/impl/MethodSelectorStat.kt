/*
 * Reports verification-method-selection events to the registration funnel analytics. Each public
 * callback wraps one funnel event in a small function object and passes it, directly or through
 * trackLoadedMethodsAndProceed, to sendScreenFieldsAndProceed. That method records screen fields
 * for PRIMARY_FACTOR_CHOICE, then runs the event only while the stored state is Loading or Loaded;
 * in error states it reports the error instead. Every send reads the stored state, so
 * onStateUpdated must be called before each callback that depends on the new state. Construction
 * already sends the proceed-to-choice event using the state given here.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.auth.utils.stats.AuthErrorsTracker
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnel.MethodSelector
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem.Name
import com.vk.superapp.core.errors.VkAppsErrors

/**
 * The state passed here decides what the constructor's first send does, because init runs with
 * this value before any onStateUpdated call.
 */
class MethodSelectorStat(
    private var state: MethodSelectorContract.State
) {

    /**
     * Every method name starts as GONE, and loads only overwrite entries, never reset them. A
     * method reported in an earlier load keeps its last availability even if a later load omits
     * it. Being a HashMap, its iteration order is not the order written here.
     */
    private val availabilityByName = hashMapOf<Name, TypeAvailability>(
        Name.PASSKEY to TypeAvailability.GONE,
        Name.APP to TypeAvailability.GONE,
        Name.ECOSYSTEM_PUSH to TypeAvailability.GONE,
        Name.SMS to TypeAvailability.GONE,
        Name.CALL_RESET to TypeAvailability.GONE,
        Name.EMAIL to TypeAvailability.GONE,
        Name.RESERVE_CODE to TypeAvailability.GONE,
        Name.PASSWORD to TypeAvailability.GONE
    )
    /**
     * Holds the last method passed to onVerificationTypeChoose and stays null until then.
     * onCloseMethodSelector reads it to pick the passkey-specific closing path.
     */
    private var currentMethodType: VerificationMethodTypes? = null

    init {
        // includeFlowType = true adds the previous screen's VERIFICATION_FLOW field, when present,
        // to the PRIMARY_FACTOR_CHOICE fields.
        sendScreenFieldsAndProceed(ProceedToPrimaryFactorChoiceAction(MethodSelector), includeFlowType = true)
    }

    fun onCloseMethodSelector() {
        // The closing logic is passed as a lambda, so it runs only when the state is Loading or
        // Loaded. In error states only the error is reported.
        sendScreenFieldsAndProceed({
            when (currentMethodType) {
                VerificationMethodTypes.CODEGEN,
                VerificationMethodTypes.SMS,
                VerificationMethodTypes.CALLRESET,
                VerificationMethodTypes.EMAIL,
                VerificationMethodTypes.PUSH,
                VerificationMethodTypes.RESERVE_CODE,
                VerificationMethodTypes.PASSWORD,
                null -> handleBaseClosing()
                // Only PASSKEY gets special handling. Every other type, and a close with no method
                // chosen yet, falls to the plain screen-return event.
                VerificationMethodTypes.PASSKEY -> handlePasskeyClosing()
            }
        })
    }

    private fun handleBaseClosing() {
        RegistrationFunnelsTracker.onScreenReturn(SchemeStatSak.EventScreen.PRIMARY_FACTOR_CHOICE, null)
    }

    private fun handlePasskeyClosing() {
        val verificationFlowField = RegistrationFunnel.getPreviousScreenField(Name.VERIFICATION_FLOW)
        // With no VERIFICATION_FLOW field on the previous screen, nothing is copied and only the
        // return event is sent.
        if (verificationFlowField != null) {
            // Хак для проставления верного verification flow для VERIFICATION_PASSKEY
            val screenFields = arrayListOf<RegistrationFieldItem>()
            screenFields.add(verificationFlowField)
            // The same flow field is set on two screens, each through its own list.
            RegistrationFunnelsTracker.setScreenFields(SchemeStatSak.EventScreen.CONFIRM_AUTH_FAILED, screenFields)
            val passkeyScreenFields = arrayListOf<RegistrationFieldItem>(verificationFlowField)
            RegistrationFunnelsTracker.setScreenFields(SchemeStatSak.EventScreen.VERIFICATION_PASSKEY, passkeyScreenFields)
        }
        RegistrationFunnelsTracker.onScreenReturn(SchemeStatSak.EventScreen.PRIMARY_FACTOR_CHOICE, null)
    }

    /**
     * Sends nothing unless the state is Loaded, because trackLoadedMethodsAndProceed skips every
     * other state.
     */
    fun onRestoreChoose() {
        trackLoadedMethodsAndProceed(ChooseRestoreAction(MethodSelector))
    }

    fun onStateUpdated(state: MethodSelectorContract.State) {
        // Only stores the state and sends no event. Later callbacks read this value to choose
        // between the funnel event and error reporting.
        this.state = state
    }

    fun onVerificationMethodsError() {
        // The flow field is included here. Whether onResendSmsFailed actually fires still depends
        // on the stored state being Loading or Loaded.
        sendScreenFieldsAndProceed(ResendSmsFailedAction(RegistrationFunnel), includeFlowType = true)
    }

    fun onVerificationMethodsSuccess() {
        trackLoadedMethodsAndProceed(AvailableFactorsAction(MethodSelector))
    }

    fun onVerificationTypeChoose(type: VerificationMethodTypes) {
        // Stored before the state check, so a later close takes the passkey path even if this
        // choice sent nothing because the state was not Loaded.
        currentMethodType = type
        when (type) {
            VerificationMethodTypes.CODEGEN -> trackLoadedMethodsAndProceed(ChooseAppGeneratorAction(MethodSelector))
            VerificationMethodTypes.SMS -> trackLoadedMethodsAndProceed(ChooseSmsAction(MethodSelector))
            VerificationMethodTypes.CALLRESET -> trackLoadedMethodsAndProceed(ChooseCallResetAction(MethodSelector))
            VerificationMethodTypes.EMAIL -> trackLoadedMethodsAndProceed(ChooseEmailAction(MethodSelector))
            VerificationMethodTypes.PUSH -> trackLoadedMethodsAndProceed(ChooseEcosystemPushAction(MethodSelector))
            VerificationMethodTypes.PASSKEY -> trackLoadedMethodsAndProceed(ChoosePasskeyAction(MethodSelector))
            VerificationMethodTypes.RESERVE_CODE -> trackLoadedMethodsAndProceed(ChooseReserveCodeAction(MethodSelector))
            // Password selection is reported through RegistrationFunnel rather than through
            // MethodSelector, unlike the other branches.
            VerificationMethodTypes.PASSWORD -> trackLoadedMethodsAndProceed(SelectAuthByPasswordAction(RegistrationFunnel))
        }
    }

    private fun sendScreenFieldsAndProceed(
        proceedToPrimaryFactorChoiceFactytaction: () -> Unit,
        additionalItems: ArrayList<RegistrationFieldItem> = arrayListOf(),
        includeFlowType: Boolean = false
    ) {
        // The default list is created fresh for each call, so appending here never leaks into
        // another call. Lists coming from trackLoadedMethodsAndProceed never get the flow field,
        // because that path leaves includeFlowType false.
        RegistrationFunnel.getPreviousScreenField(Name.VERIFICATION_FLOW)?.let {
            val errors = VkAppsErrors
            if (includeFlowType) {
                additionalItems += it
            }
        }
        // Fields are set before the state check, so error states still update
        // PRIMARY_FACTOR_CHOICE fields even though the event is skipped.
        RegistrationFunnelsTracker.setScreenFields(SchemeStatSak.EventScreen.PRIMARY_FACTOR_CHOICE, additionalItems)
        // For NoAvailableValidateWaysError, two calls run: one reports the missing factors, and
        // the other sets restore fields on the VERIFICATION_PHONE_VERIFY screen. Any state not
        // matched here sends only the fields.
        when (val currentState = state) {
            is MethodSelectorContract.State.Loaded,
            is MethodSelectorContract.State.Loading -> proceedToPrimaryFactorChoiceFactytaction()
            is MethodSelectorContract.State.Error -> when (currentState) {
                is MethodSelectorContract.State.Error.IoError -> RegistrationFunnel.onScreenLoadingError()
                is MethodSelectorContract.State.Error.CommonError -> {
                    AuthErrorsTracker.trackCommonError(currentState.apiError)
                }
                is MethodSelectorContract.State.Error.FloodError -> RegistrationFunnel.onVerificationSmsAlreadySent()
                is MethodSelectorContract.State.Error.NoAvailableValidateWaysError -> {
                    RegistrationFunnel.onNoAvailableFactors()
                    MethodSelector.setNoAvailableFactorsScreenFieldsForRestore(SchemeStatSak.EventScreen.VERIFICATION_PHONE_VERIFY)
                }
                else -> {}
            }
            else -> {}
        }
    }

    /**
     * Example: the loaded data is [Sms, PasskeyType, RestoreType]. The SMS and PASSKEY entries
     * take their getTypeAvailability values, and RestoreType is skipped. Then all eight map
     * entries become fields, followed by the send. For any non-Loaded state, nothing happens at
     * all.
     */
    private fun trackLoadedMethodsAndProceed(proceedToNextLoadedMethodAction: () -> Unit) {
        val currentState = state
        if (currentState is MethodSelectorContract.State.Loaded) {
            val items = currentState.data
            val additionalItems = arrayListOf<RegistrationFieldItem>()
            for (item in items) {
                val name = when (item) {
                    is MethodSelectorItem.VerificationType.AppGeneratorType -> Name.APP
                    is MethodSelectorItem.VerificationType.EmailType -> Name.EMAIL
                    is MethodSelectorItem.VerificationType.PasskeyType -> Name.PASSKEY
                    is MethodSelectorItem.VerificationType.PasswordType -> Name.PASSWORD
                    is MethodSelectorItem.VerificationType.PushType -> Name.ECOSYSTEM_PUSH
                    is MethodSelectorItem.VerificationType.ReserveType -> Name.RESERVE_CODE
                    is MethodSelectorItem.VerificationType.Sms -> Name.SMS
                    is MethodSelectorItem.VerificationType.CallReset -> Name.CALL_RESET
                    is MethodSelectorItem.RestoreType -> null
                }
                if (name != null) {
                    // The cast cannot fail, because name is non-null only in the VerificationType
                    // branches above.
                    availabilityByName[name] = (item as MethodSelectorItem.VerificationType).getTypeAvailability()
                }
            }
            for ((item, availability) in availabilityByName) {
                additionalItems.add(availability.toRegistrationField(item))
            }
            sendScreenFieldsAndProceed(proceedToNextLoadedMethodAction, additionalItems)
        }
    }

    /**
     * Each of these private classes is a named function object that calls exactly one funnel
     * method when invoked. It is passed as the proceed action, so the call happens only if
     * sendScreenFieldsAndProceed accepts the state.
     */
    private class SelectAuthByPasswordAction(private val funnel: RegistrationFunnel) :
        () -> Unit {
        override fun invoke() {
            funnel.onSelectAuthByPassword()
        }
    }

    private class ChooseSmsAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseSms()
        }
    }

    private class ChooseCallResetAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseCallReset()
        }
    }

    private class ChooseEmailAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseEmail()
        }
    }

    private class ChooseEcosystemPushAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseEcosystemPush()
        }
    }

    private class ChooseReserveCodeAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseReserveCode()
        }
    }

    private class ChooseAppGeneratorAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseAppGenerator()
        }
    }

    private class ChoosePasskeyAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChoosePasskey()
        }
    }

    /**
     * Passed by onVerificationMethodsSuccess, so the available-factors event goes out together
     * with the availability fields.
     */
    private class AvailableFactorsAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onAvailableFactors()
        }
    }

    /**
     * Fired through onVerificationMethodsError. It runs only if the stored state at that moment is
     * Loading or Loaded.
     */
    private class ResendSmsFailedAction(private val funnel: RegistrationFunnel) :
        () -> Unit {
        override fun invoke() {
            funnel.onResendSmsFailed()
        }
    }

    private class ChooseRestoreAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onChooseRestore()
        }
    }

    /**
     * Used only by init, so this event is sent once, when the object is created.
     */
    private class ProceedToPrimaryFactorChoiceAction(private val selector: MethodSelector) :
        () -> Unit {
        override fun invoke() {
            selector.onProceedToPrimaryFactorChoice()
        }
    }
}
