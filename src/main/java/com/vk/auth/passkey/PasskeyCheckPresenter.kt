/*
 * Drives the passkey sign-in screen: it asks the backend to begin a passkey challenge for
 * info.sid, hands the returned data to PasskeySignInDelegate, and on the native result either
 * authenticates through doAuth or switches the view to an error state. info.alternative decides
 * each fallback, whether the user taps the alternative button, gets a failure, or has no stored
 * credential, routing to phone validation, restore, a fullscreen password screen, a method
 * selector or an error state. Funnel statistics are written along each path, and screen fields for
 * two registration screens are set once at construction. Network calls are wrapped with progress
 * and handed to disposeOnDetach.
 */
package com.vk.auth.passkey

import android.app.Activity
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.init.login.ValidatePhoneRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.stats.VerificationStatFlow
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.passkey.PasskeySignInDelegate
import com.vk.passkey.api.PasskeySignInCallback
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.collectInfo
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.getSuperappApi

/**
 * info supplies the login, sid and alternative; activity is kept because the native passkey prompt
 * is launched from it in startSignInViaPasskey.
 */
internal class PasskeyCheckPresenter(
    private val info: PasskeyCheckInfo,
    private val activity: Activity,
) : BaseAuthPresenter<PasskeyCheckContract.View>(), PasskeyCheckContract.Presenter {

    /**
     * Created with the inner SignInCallback, so each outcome of the native prompt comes back to
     * this presenter's onSuccess, onFail, onCancel or onNoCredentialsFail.
     */
    private val passkeySignInDelegate: PasskeySignInDelegate = PasskeySignInDelegate(SignInCallback())

    /**
     * Reads the base presenter's appContext, authModel and signUpRouter at construction time; it
     * is used only after a successful phone validation in startPhoneValidation.
     */
    private val validatePhoneRouter: ValidatePhoneRouter =
        ValidatePhoneRouter(
            context = appContext,
            signUpModel = authModel,
            signUpRouter = signUpRouter
        )

    init {
        // Runs after the two property initializers above, since Kotlin executes initializers and
        // init blocks in declaration order; the fields it sets do not depend on info.
        trackScreenFields()
    }

    //region Presenter

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    /**
     * Handles the explicit alternative button; the same info.alternative also drives
     * onNoCredentialsFail, but there the password alternatives pass false instead of true as the
     * second argument.
     */
    override fun onAlternativeClick() {
        when (info.alternative) {
            PasskeyAlternative.PHONE -> startPhoneValidation()

            PasskeyAlternative.RESTORE -> {
                authRouter.openRestore(RestoreReason.PasskeyIsUnavailable(info.login))
            }

            // PASSWORD and PASSWORD_ONLY differ only in confirmAnotherWay: true here, false for
            // PASSWORD_ONLY below.
            PasskeyAlternative.PASSWORD -> {
                val initFullscreenPasswordData = FullscreenPasswordData(
                    login = info.login,
                    isLoginPhone = true,
                    sid = info.sid,
                    confirmAnotherWay = true
                )
                authRouter.openFullscreenPassword(initFullscreenPasswordData, true)
            }

            PasskeyAlternative.PASSWORD_ONLY -> {
                val initFullscreenPasswordData = FullscreenPasswordData(
                    login = info.login,
                    isLoginPhone = true,
                    sid = info.sid,
                    confirmAnotherWay = false
                )
                authRouter.openFullscreenPassword(initFullscreenPasswordData, true)
            }

            // Records the another-way tap and asks the view for the method selector;
            // onVerificationTypeClick handles the method picked there.
            PasskeyAlternative.METHOD_SELECTOR -> {
                RegistrationFunnel.onVerificationSendAnotherWayTap()
                view?.showMethodSelectorView()
            }
        }
    }

    /**
     * Sets the CONFIRM_AUTH_FAILED screen fields before leaving for restore, holding the
     * primary-factor choice source and, when known, the current verification flow.
     */
    override fun onRestoreMethodSelectorClicked() {
        RegistrationFunnelsTracker.setScreenFields(
            screen = SchemeStatSak.EventScreen.CONFIRM_AUTH_FAILED,
            fields = ArrayList<SchemeStatSak.RegistrationFieldItem>().apply {
                add(RegistrationFunnel.MethodSelector.generatePrimaryFactorChoiceSourceField())

                // getCurrentScreenField can return null; the field is added only when present, so
                // the list has one or two entries.
                val screenInfoField = RegistrationFunnel.getCurrentScreenField(SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_FLOW)
                if (screenInfoField != null) {
                    add(screenInfoField)
                }
            }
        )

        // Uses the PrimaryFactorChoice reason, not the PasskeyIsUnavailable reason used by the
        // RESTORE alternative in onAlternativeClick.
        authRouter.openRestore(RestoreReason.PrimaryFactorChoice(info.login))
    }

    /**
     * Records the retry tap and restarts the whole flow, including a fresh passkeyBegin request,
     * instead of reusing earlier challenge data.
     */
    override fun onRetryAuth() {
        RegistrationFunnel.passkeyStartAgainTap()
        startSignInViaPasskey()
    }

    /**
     * Routes a method picked in the selector: code-based types go to the OTP check with phone
     * screen data, PASSWORD goes to the password check, PASSKEY is ignored.
     */
    override fun onVerificationTypeClick(type: VerificationMethodTypes) {
        when (type) {
            VerificationMethodTypes.CODEGEN,
            VerificationMethodTypes.CALLRESET,
            VerificationMethodTypes.SMS,
            VerificationMethodTypes.PUSH,
            VerificationMethodTypes.RESERVE_CODE,
            VerificationMethodTypes.EMAIL -> {

                // info.login is treated as a phone number here; the masked form uses the
                // RUSSIAN_SPECIFIC formatter mode, and the selected type is passed on unchanged.
                val initVerificationScreenData = VerificationScreenData.Phone(
                    phone = info.login,
                    maskedPhone = VkPhoneFormatUtils.formatPhone(
                        context = appContext,
                        phone = info.login,
                        mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                    ),
                    sid = info.sid
                )

                authRouter.openOTPMethodSelectorCheck(initVerificationScreenData, type)
            }

            // Unlike the alternative-button paths, isLoginPhone comes from info instead of being
            // fixed to true; funnel fields are set after routing, with the AUTH verification flow.
            VerificationMethodTypes.PASSWORD -> {
                val initFullscreenPasswordData = FullscreenPasswordData(
                    login = info.login,
                    isLoginPhone = info.isLoginPhone,
                    sid = info.sid,
                    confirmAnotherWay = true
                )
                authRouter.openPasswordMethodSelectorCheck(initFullscreenPasswordData)
                RegistrationFunnel.MethodSelector.setFullscreenPasswordScreenFields(VerificationStatFlow.AUTH.toRegistrationField())
            }

            // Choosing passkey again opens nothing from this handler.
            VerificationMethodTypes.PASSKEY -> {}
        }
    }

    //endregion

    //region Screen

    override fun showPasskeyAuthCanceled() {
        // Cancel and failure map info.alternative to the same content states; only the funnel
        // event differs. Example: RESTORE gives OnlyPasskeyAuthAvailable, any other value gives
        // AlternativeAuthAvailable.
        RegistrationFunnel.passkeyNativeScreenCanceled()

        val contentState = when (info.alternative) {
            PasskeyAlternative.PHONE, PasskeyAlternative.PASSWORD, PasskeyAlternative.PASSWORD_ONLY, PasskeyAlternative.METHOD_SELECTOR -> {
                PasskeyCheckContentState.Error.AlternativeAuthAvailable
            }

            PasskeyAlternative.RESTORE -> {
                PasskeyCheckContentState.Error.OnlyPasskeyAuthAvailable
            }
        }
        view?.updateContent(contentState)
    }

    /**
     * Within this file it is called from a failed passkeyBegin request, from the delegate's onFail
     * and from a doAuth error in onSuccess; each shows the same error state.
     */
    override fun showPasskeyAuthFail() {
        RegistrationFunnel.passkeyConfirmAuthFailed()

        val contentState = when (info.alternative) {
            PasskeyAlternative.PHONE, PasskeyAlternative.PASSWORD, PasskeyAlternative.PASSWORD_ONLY, PasskeyAlternative.METHOD_SELECTOR -> {
                PasskeyCheckContentState.Error.AlternativeAuthAvailable
            }

            PasskeyAlternative.RESTORE -> {
                PasskeyCheckContentState.Error.OnlyPasskeyAuthAvailable
            }
        }
        view?.updateContent(contentState)
    }

    //endregion

    //region SignUp

    private fun startPhoneValidation() {
        // Used both by the PHONE alternative button and by onNoCredentialsFail when the
        // alternative is PHONE.
        RegistrationFunnel.onAvailableAuthWithoutPassword()

        val sid = info.sid
        val login = info.login

        // Validation runs with the current sid and login, showAnotherWay and checkAllowed set and
        // forceBanned cleared; PasskeySidTracker receives each returned result.
        val observable = ValidatePhoneHelper
            .validatePhone(
                info = ValidatePhoneHelper.ValidationInfo(
                    sid = sid,
                    login = login,
                    showAnotherWay = true,
                    checkAllowed = true,
                    forceBanned = false
                ),
                callback = ValidatePhoneHelper.ValidationCallback(
                    onSidReceived = PasskeySidTracker
                )
            )
            .withProgress()

        // On success signUpData gets a copy of its meta info with BY_PHONE as silent auth source
        // before the validate-phone screen opens; common API errors are shown to the user.
        disposeOnDetach(
            observable
                .subscribeWithApiErrorHandle(
                    handler = commonApiErrorHandler,
                    onNext = { validatePhoneResult ->
                        val newAuthMetaInfo = signUpData.authMetaInfo.copy(
                            silentAuthSource = SilentAuthSource.BY_PHONE
                        )

                        signUpData.authMetaInfo = newAuthMetaInfo

                        validatePhoneRouter.openValidatePhone(
                            phone = info.login,
                            result = validatePhoneResult
                        )
                    },
                    onCommonError = { error ->
                        error.show()
                    }
                )
        )

    }

    //endregion

    //region Passkey

    override fun startSignInViaPasskey() {
        // Entry point of the passkey flow, also used by onRetryAuth.
        RegistrationFunnel.passkeyVerification()

        // StartFlow is set before the request so a retry from an error state clears it at once,
        // and set again when the challenge arrives.
        view?.updateContent(PasskeyCheckContentState.StartFlow)

        // passkeyBegin fetches the challenge for info.sid; a common error shows the failure state
        // and then the error itself.
        val observable = getSuperappApi().auth
            .passkeyBegin(info.sid)
            .withProgress()

        disposeOnDetach(
            observable
                .subscribeWithApiErrorHandle(
                    handler = commonApiErrorHandler,
                    onNext = { passkeyBeginResult ->
                        RegistrationFunnel.passkeyNativeScreenOpened()

                        view?.updateContent(PasskeyCheckContentState.StartFlow)

                        passkeySignInDelegate.signInViaPasskey(activity, passkeyBeginResult.passkeyData)
                    },
                    onCommonError = { error ->
                        showPasskeyAuthFail()
                        error.show()
                    }
                )
        )
    }

    /**
     * Inner class so the callbacks can reach info, view and the base presenter's doAuth,
     * signUpData and authRouter.
     */
    private inner class SignInCallback : PasskeySignInCallback {

        override fun onSuccess(result: String) {
            // The auth state carries the sid and the credential string returned by the native
            // prompt.
            val vkAuthState = VkAuthState.forPasskey(info.sid).setPasskeyData(result)
            // silentAuthSource becomes BY_PASSKEY; this copy is passed to doAuth rather than
            // written into signUpData here, unlike the phone path.
            val newAuthMetaInfo = signUpData.authMetaInfo.copy(
                silentAuthSource = SilentAuthSource.BY_PASSKEY
            )
            val observer = object : PresenterAuthObserver() {
                override fun onError(e: Throwable) {
                    showPasskeyAuthFail()
                    // The error state is shown first, then the base observer's error handling
                    // runs.
                    super.onError(e)
                }
            }

            doAuth(vkAuthState, observer, newAuthMetaInfo)
        }

        /**
         * Any native failure shows the same error content; the exception is not used.
         */
        override fun onFail(e: Throwable) {
            showPasskeyAuthFail()
        }

        override fun onCancel() {
            showPasskeyAuthCanceled()
        }

        /**
         * Reached when no passkey is stored for this account; PHONE and the password alternatives
         * leave the screen at once, and only RESTORE and METHOD_SELECTOR show an error.
         */
        override fun onNoCredentialsFail() {
            when (info.alternative) {
                PasskeyAlternative.PHONE -> startPhoneValidation()

                PasskeyAlternative.RESTORE, PasskeyAlternative.METHOD_SELECTOR -> {
                    RegistrationFunnel.passkeyConfirmAuthFailed()

                    // Inside this branch only RESTORE and METHOD_SELECTOR occur: RESTORE yields
                    // OnlyPasskeyAuthAvailable, METHOD_SELECTOR yields AlternativeAuthAvailable.
                    val contentState = when (info.alternative) {
                        PasskeyAlternative.PHONE, PasskeyAlternative.PASSWORD, PasskeyAlternative.PASSWORD_ONLY, PasskeyAlternative.METHOD_SELECTOR -> {
                            PasskeyCheckContentState.Error.AlternativeAuthAvailable
                        }

                        PasskeyAlternative.RESTORE -> {
                            PasskeyCheckContentState.Error.OnlyPasskeyAuthAvailable
                        }
                    }
                    view?.updateContent(contentState)
                }

                PasskeyAlternative.PASSWORD -> {
                    val initFullscreenPasswordData = FullscreenPasswordData(
                        login = info.login,
                        isLoginPhone = true,
                        sid = info.sid,
                        confirmAnotherWay = true
                    )
                    // Same data as the PASSWORD button path, but false as the second argument.
                    authRouter.openFullscreenPassword(initFullscreenPasswordData, false)
                }

                PasskeyAlternative.PASSWORD_ONLY -> {
                    val initFullscreenPasswordData = FullscreenPasswordData(
                        login = info.login,
                        isLoginPhone = true,
                        sid = info.sid,
                        confirmAnotherWay = false
                    )
                    authRouter.openFullscreenPassword(initFullscreenPasswordData, false)
                }
            }
        }
    }

    /**
     * Supplies the constant flow name passkey to the funnel tracker for the validation-factor
     * element.
     */
    private object PasskeyFlowNameProvider : () -> String {
        override fun invoke(): String = "passkey"
    }

    companion object {

        /**
         * Computes the screen fields once per presenter construction; if collectInfo returns null
         * nothing is written.
         */
        private fun trackScreenFields() {
            val flowNameProvider = PasskeyFlowNameProvider
            val triplet = TrackingElement.Registration.VALIDATION_FACTOR_FLOW to flowNameProvider

            val screenFields =
                collectInfo(listOf(triplet))

            if (screenFields == null) return

            // The same field list is stored for both existent-account registration screens, with
            // and without password.
            RegistrationFunnelsTracker.setScreenFields(
                screen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,
                fields = screenFields
            )
            RegistrationFunnelsTracker.setScreenFields(
                screen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT,
                fields = screenFields
            )
        }
    }

    //endregion
}
