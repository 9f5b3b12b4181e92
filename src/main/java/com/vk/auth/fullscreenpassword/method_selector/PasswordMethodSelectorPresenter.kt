/*
 * Runs a full-screen password step that also offers other ways to sign in. It holds the typed
 * password and keeps the login button locked while the password is blank. On continue it runs
 * username/password auth through the base presenter and shows an incorrect-login error through the
 * callback. Other clicks record funnel statistics and route to the restore, OTP or passkey
 * screens. Login and sid come from passwordData first and fall back to signUpData.
 */
package com.vk.auth.fullscreenpassword.method_selector

import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.passkey.PasskeyAlternative
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.passkey.web.PasskeyWebAuthScreen
import com.vk.auth.restore.RestoreNavValue
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.states.VkAuthState

open class PasswordMethodSelectorPresenter(private val passwordData: FullscreenPasswordData?) :
    BasePasswordAuthPresenter<PasswordMethodSelectorContract.View>(), PasswordMethodSelectorContract.Presenter {

    /**
     * The JvmName stops the generated setter from clashing on the JVM with the overridden
     * setPassword(String) below.
     */
    @set:JvmName("setPasswordField")
    private var password: String = ""
        set(value) {
            // Each assignment re-evaluates the button lock and hides any shown incorrect-login
            // error.
            field = value
            updateLoginButtonState()
        }

    override fun getPassword(): String = password

    override fun setPassword(value: String) {
        password = value
    }

    private fun updateLoginButtonState() {
        view?.hideIncorrectLoginError()
        // Blank covers empty and whitespace-only input, so "  " keeps the button locked.
        view?.setLoginButtonLocked(password.isBlank())
    }

    /**
     * Because this is a getter, each read builds a new observer; subclasses can override it to
     * supply their own.
     */
    protected open val authObserver
        get() = BasePasswordPresenterAuthObserver()

    override fun attachView(view: PasswordMethodSelectorContract.View) {
        super.attachView(view)
        // Without password data there is no login to show, so the screen is closed; the steps
        // below still run on the view.
        if (passwordData != null) {
            view.updateSubtitleLogin(passwordData.login, passwordData.isLoginPhone)
        } else {
            view.closeScreen()
        }

        if (passwordData?.confirmAnotherWay == true) {
            view.showVerifyByPhone()
        }

        // A forced password from sign-up data is pushed into the view's field.
        signUpData.forcedPassword?.let { view.setPassword(it) }

        // Sets the initial lock state from the current password, which is empty unless it was
        // already assigned.
        updateLoginButtonState()
    }

    override val authScreen = AuthStatSender.Screen.UNKNOWN

    override fun isContinueButtonEnabled(): Boolean = password.isNotBlank()

    override fun onContinueClick() {
        // A missing passwordData gives an empty username rather than null.
        val login = passwordData?.login.orEmpty()
        doAuth(
            authState = VkAuthState.byUsernamePassword(
                username = login,
                password = password,
                sid = signUpData.signUpSid
            ),
            observer = authObserver,
            authMetaInfo = signUpData.initialAuthMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_LOGIN)
        ) {
            // This trailing lambda is handed to doAuth and only shows the incorrect-login error on
            // the view.
            view?.showIncorrectLoginError()
        }
    }

    override fun onForgetPasswordClick() {
        // The login prefers passwordData and falls back to signUpData.login, which may be null.
        authRouter.openRestore(
            RestoreReason.ForgetPassword(
                login = passwordData?.login ?: signUpData.login,
                sid = signUpData.signUpSid,
                navValue = RestoreNavValue.AUTH_SCREEN
            )
        )
    }

    override fun onRestoreMethodSelectorClicked() {
        // Collects the funnel fields for the auth-password screen: always the primary-factor
        // choice source, plus the current verification-flow field only when one exists.
        val registrationScreenFields: MutableList<SchemeStatSak.RegistrationFieldItem> = ArrayList()
        registrationScreenFields.add(RegistrationFunnel.MethodSelector.generatePrimaryFactorChoiceSourceField())
        val verificationFlowField = RegistrationFunnel.getCurrentScreenField(SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_FLOW)
        verificationFlowField?.let {
            registrationScreenFields.add(it)
        }
        // The fields are stored before routing, so they are already set when the restore screen
        // opens.
        RegistrationFunnelsTracker.setScreenFields(SchemeStatSak.EventScreen.AUTH_PASSWORD, registrationScreenFields)
        authRouter.openRestore(
            RestoreReason.PrimaryFactorChoice(
                login = passwordData?.login ?: signUpData.login
            )
        )
    }

    override fun onVerificationTypeClick(type: VerificationMethodTypes) {
        // Types not listed in either branch fall through to the empty else branch and do nothing.
        when (type) {
            // Each of these six types opens the OTP selector with the login treated as a phone and
            // formatted in Russian-specific mode. The sid falls back to the sign-up sid, then to
            // "".
            VerificationMethodTypes.CODEGEN,
            VerificationMethodTypes.SMS,
            VerificationMethodTypes.CALLRESET,
            VerificationMethodTypes.EMAIL,
            VerificationMethodTypes.RESERVE_CODE,
            VerificationMethodTypes.PUSH -> {
                RegistrationFunnel.MethodSelector.clearFullscreenPasswordScreenFields()
                val login = passwordData?.login ?: signUpData.login ?: ""
                authRouter.openOTPMethodSelectorCheck(
                    phoneScreenData = VerificationScreenData.Phone(
                        phone = login,
                        maskedPhone = VkPhoneFormatUtils.formatPhone(
                            appContext,
                            login,
                            mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                        ),
                        sid = passwordData?.sid ?: signUpData.signUpSid ?: ""
                    ),
                    verificationMethod = type
                )
            }

            // With no passwordData, the passkey check assumes the login is a phone, because
            // isLoginPhone defaults to true.
            VerificationMethodTypes.PASSKEY -> {
                RegistrationFunnel.MethodSelector.clearFullscreenPasswordScreenFields()
                authRouter.openPasskeyCheck(
                    PasskeyCheckInfo(
                        login = passwordData?.login ?: signUpData.login ?: "",
                        sid = passwordData?.sid ?: signUpData.signUpSid ?: "",
                        alternative = PasskeyAlternative.METHOD_SELECTOR,
                        webAuthScreen = PasskeyWebAuthScreen.PASSKEY_OTP,
                        isLoginPhone = passwordData?.isLoginPhone ?: true
                    )
                )
            }

            else -> {}
        }
    }

    override fun onVerifyByPhoneClicked() {
        // Records the tap in the funnel before the view switches to the method selector.
        RegistrationFunnel.onVerificationSendAnotherWayTap()
        view?.showMethodSelectorView()
    }

    /**
     * Lets callers outside this class trigger the same error display used by the failure callback.
     */
    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError()
    }
}
