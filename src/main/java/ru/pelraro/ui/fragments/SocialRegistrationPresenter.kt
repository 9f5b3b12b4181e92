/*
 * Drives a social-login registration screen, mostly for VK sign-in. The constructor reads a signup
 * token and known fields from the arguments, fills the view's account data, and subscribes to the
 * interactor's registration and authorization channels. A VK client callback starts a
 * CredentialsExchanger VK flow with the logins of valid accounts. The exchanger listener then
 * records a bind state in SocialLoginInfoHolder and either authorizes an existing account or
 * requests registration. The shared regFrom flag is set by lifecycle calls and reset after each
 * registration result; it decides whether a signup token skips the social signup form.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.core.VkAuthResult
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.data.entities.isValid
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.util.log.Log

class SocialRegistrationPresenter(
    private val interactor: SocialRegistrationInteractor,
    private val view: SocialRegistrationContract.View,
    args: Bundle,
    private val commonDataManager: CommonDataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val socialLoginConfig: Configuration.SocialLoginConfig
) : SocialRegistrationContract.Presenter {

    companion object {
        private val log = Log.getLog("SocialRegistrationPresenter")
    }

    init {
        // Without a "signup_token" argument, the view's account data and known fields are left
        // untouched.
        args.getString("signup_token")?.let { token ->
            val knownFields = args.getSerializable("known_fields").let {
                // A missing value or one of another type falls back to an empty
                // SocialAuthKnownFields.
                it as? SocialAuthKnownFields
            } ?: SocialAuthKnownFields()

            with(view) {
                accountData.signupPrepareToken = token
                applyKnownFields(knownFields)
            }
        }
        // This runs before the property initializers declared below, because Kotlin runs
        // initializers and init blocks in declaration order.
        observeResults()
    }

    private val vkLoginCallback = VKConnectLoginCallback()
    private var regFrom = SocialRegistrationContract.Presenter.RegFrom.DEFAULT

    private val vkAuthListener = object : VkAuthListener {
        override fun onResult(result: VkAuthResult) {
            view.hideProgress()
            when (result) {
                is VkAuthResult.LoginResult -> {
                    // An existing account is logged in, so the bind state carries no bind token,
                    // only the bind type.
                    SocialLoginInfoHolder.setBindState(
                        SocialLoginInfoHolder.BindState(
                            null,
                            result.socialBindType
                        )
                    )
                    interactor.authorizeWithAccount(result.mailAccount)
                }
                is VkAuthResult.GoToSignup -> {
                    // The bind token is kept so the later signup can bind the social identity.
                    SocialLoginInfoHolder.setBindState(
                        SocialLoginInfoHolder.BindState(
                            result.bindToken,
                            result.socialBindType
                        )
                    )
                    interactor.register(result.socialBindType)
                }
                is VkAuthResult.OnDestroyFragment -> SocialLoginInfoHolder.clearState()
                // The other outcomes are not handled on this screen.
                else -> Unit
            }
        }

        // A failure is only logged and the progress indicator is cleared; no error is shown to the
        // user.
        override fun onFail(error: Response.Fail) {
            log.w("CredentialsExchanger", "onError = $error")
            view.hideProgress()
        }

        override fun onFragmentShown(fragment: Fragment) {
            view.hideProgress()
            view.showFragment(fragment)
        }

        override fun onFragmentHidden(fragment: Fragment) {
            view.hideProgress()
            view.showFragment(fragment)
        }
    }

    private inner class VKConnectLoginCallback : VkClientAuthCallback {
        override fun onCancel() {
            super.onCancel()
            regFrom = SocialRegistrationContract.Presenter.RegFrom.DEFAULT
        }

        /**
         * Nothing is returned here; the presenter reacts through vkAuthListener, which onCreate
         * registers with CredentialsExchanger, and those callbacks hide the progress shown here.
         */
        override fun onAuth(authResult: AuthResult) {
            view.showProgress()

            val activeEmails = arrayListOf<String>()
            // Only logins of accounts that pass isValid are collected, so an empty account list
            // yields an empty list.
            commonDataManager.accounts.forEach { profile ->
                if (profile.isValid(accountManagerWrapper)) {
                    activeEmails.add(profile.login)
                }
            }

            CredentialsExchanger.Builder()
                .setBindType(CredentialsExchanger.SocialBindType.VK)
                .build()
                .startVkAuth(true, activeEmails)
        }

        override fun onAnotherWayToLogin() {
            view.onAnotherWayToLogin()
        }
    }

    /**
     * The result is true only if all three hold, for example NEXT_BTN with VK_WITHOUT_BIND and the
     * config flag on; DEFAULT always gives false.
     */
    private fun canSkipVkRegistration(
        regFrom: SocialRegistrationContract.Presenter.RegFrom,
        type: CredentialsExchanger.SocialBindType
    ): Boolean {
        val isNextBtnOption = regFrom == SocialRegistrationContract.Presenter.RegFrom.NEXT_BTN
        val isVkType = type == CredentialsExchanger.SocialBindType.VK ||
            type == CredentialsExchanger.SocialBindType.VK_WITHOUT_BIND

        return isSkipVkIdRegistrationEnabled() && isNextBtnOption && isVkType
    }

    private fun applyKnownFields(knownFields: SocialAuthKnownFields) {
        val fields = knownFields.fieldsToHide
        val values = knownFields.fieldValues

        // With nothing to hide, the view keeps its previous hidden fields and values and no known
        // values are filled.
        if (fields.isEmpty()) {
            return
        }

        if (SocialLoginInfoHolder.getBindType() == CredentialsExchanger.SocialBindType.VK_WITHOUT_BIND) {
            // This edits the knownFields list in place, so password and phone stay visible; for
            // example [name, password, email] becomes [name, email].
            fields.removeAll(listOf("password", "phone"))
            // In this branch the view's signup token is cleared, including one set by init.
            view.accountData.signupPrepareToken = null
            view.accountData.fieldsToHide = fields
            view.hideFields(fields)
            view.fillKnownFields(values)
        } else {
            view.accountData.fieldsToHide = fields
            view.hideFields(fields)
            view.fillKnownFields(values)
        }
    }

    private fun isSkipVkIdRegistrationEnabled() = socialLoginConfig.skipVKIDDoregistration

    private fun observeResults() {
        interactor.regResultChannel.observe { result ->
            view.hideProgress()
            when (result) {
                is SocialRegistrationInteractor.RegResult.SuccessSignUp -> {
                    val response = result.response
                    routeSignupToken(
                        response.signupToken, response.knownFields,
                        response.afterSocialLogin, result.socialBindType, regFrom
                    )
                }
                is SocialRegistrationInteractor.RegResult.Error -> view.showError()
            }
            // The reset runs after both success and error, so each registration result consumes
            // the flag.
            regFrom = SocialRegistrationContract.Presenter.RegFrom.DEFAULT
        }

        interactor.authResultChannel.observe { result ->
            when (result) {
                is SocialRegistrationInteractor.AuthResult.Success ->
                    view.onSocialAuthResult(result.account, result.authorizeResult)
                is SocialRegistrationInteractor.AuthResult.Error -> view.showError()
            }
        }
    }

    /**
     * First checks whether signup is skipped entirely, then whether the form can be bypassed by
     * handing the token straight to the view.
     */
    private fun routeSignupToken(
        token: String, knownFields: SocialAuthKnownFields, afterSocialLogin: Boolean,
        bindType: CredentialsExchanger.SocialBindType, regFrom: SocialRegistrationContract.Presenter.RegFrom
    ) {
        if (shouldSkipSocialSignup(afterSocialLogin)) return

        if (canSkipVkRegistration(regFrom, bindType)) {
            view.onTokenReceived(token)
        } else {
            view.showSocialSignup(knownFields, regFrom, token, bindType)
            // Known fields are applied after the form is requested, using the same knownFields
            // object.
            applyKnownFields(knownFields)
        }
    }

    /**
     * This is true only when the result did not follow a social login and both VK registration
     * config flags are off; in that case routeSignupToken shows nothing.
     */
    private fun shouldSkipSocialSignup(afterSocialLogin: Boolean) =
        !afterSocialLogin && !socialLoginConfig.isVkRegWithFullData &&
            !socialLoginConfig.isVkRegWithOnlyEmail

    override fun onStart() {
        this.regFrom = SocialRegistrationContract.Presenter.RegFrom.DEFAULT
    }

    override fun onStop() {
        // A registration result that arrives while the screen is stopped is therefore routed as
        // NEXT_BTN.
        this.regFrom = SocialRegistrationContract.Presenter.RegFrom.NEXT_BTN
    }

    override fun onCreate() {
        // Both registries are static, so each call here is paired with a removal in onDestroy.
        VkClientAuthLib.addAuthCallback(vkLoginCallback)
        CredentialsExchanger.addVkAuthListener(vkAuthListener)
    }

    override fun onDestroy() {
        VkClientAuthLib.removeAuthCallback(vkLoginCallback)
        CredentialsExchanger.removeVkAuthListener(vkAuthListener)
    }
}
