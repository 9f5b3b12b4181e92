/*
 * Runs a social-login registration step with no UI of its own. On the first view creation it
 * builds a presenter around an interactor from the fragment's obtainer and starts the request. It
 * then sends the presenter's callbacks to the receivers inherited from the base fragment. Progress
 * maps to the base progress calls, and a phone-required result switches to phone confirmation.
 * Failures go to onChooseQuestionError under a fixed action string, and success stores the VK
 * access token as the password before reporting the account.
 */
package ru.pelraro.ui.registration.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.registration.RegFlowAnalytics
import ru.pelraro.registration.ui.BaseAccountDataFragment
import ru.pelraro.registration.ui.ErrorStatus
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.SignupConfirmDelegate

class SocialRegisterConfirmFragment : BaseAccountDataFragment(), SocialRegisterContract.View {
    private lateinit var presenter: SocialRegisterConfirmationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is built and started on the first onCreateView only, so a recreated view
        // does not start another registration request.
        if (::presenter.isInitialized) return null
        presenter = SocialRegisterConfirmationPresenter(
                InteractorObtainers.forFragment(this).get(SocialRegisterConfirmationInteractor::class.java) {
                    SocialRegisterConfirmationInteractor(
                            migrateToPostConfig = AuthenticatorConfig.getInstance().migrateToPostConfig,
                            context = requireContext(),
                            accountData = accountData,
                            xmailFrom = xmailFromParam
                    )
                },
                this
        )
        presenter.start()
        // Returning null leaves the fragment without a view, so it only drives the request and the
        // callbacks.
        return null
    }

    override fun openConfirmPhone() {
        regChooserResultReceiver.onSwitchToConfirmPhoneFragment()
    }

    override fun onRegistrationFail(errorMsg: Int) {
        // A message resource id is wrapped as a single SERVERERROR entry, so both overloads report
        // failures in the same list shape.
        regChooserResultReceiver.onChooseQuestionError(listOf(ErrorValue(ErrorStatus.SERVERERROR, getString(errorMsg))),
                accountData, SOCIAL_REGISTER_ACTION)
    }

    override fun onRegistrationFail(errors: List<ErrorValue>?) {
        regChooserResultReceiver.onChooseQuestionError(errors, accountData, SOCIAL_REGISTER_ACTION)
    }

    override fun onAccountRegistered(registrationResult: SignupConfirmDelegate.RegistrationResult) {
        // The VK Connect access token is stored as the password and is null when the library holds
        // no token.
        accountData.password = VkClientAuthLib.accessToken?.accessToken
        confirmationReceiver.onAccountRegistered(
                registrationResult, accountData, Authenticator.Type.VK_CONNECT.toString(), RegFlowAnalytics.VKCONNECT
        )
    }

    override fun showProgress() {
        startProgress()
    }

    override fun hideProgress() {
        stopProgress()
    }

    companion object {
        private const val SOCIAL_REGISTER_ACTION = "social_register_action"
    }
}
