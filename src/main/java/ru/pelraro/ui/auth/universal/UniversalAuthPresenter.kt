/*
 * Two-step auth presenter for universal login. When opened from email binding, it sends logins
 * whose domain fails the allowed check to the restore step. All other logins go through the normal
 * processLogin flow.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.TwoStepAuthPresenterImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor

class UniversalAuthPresenter(
    appContext: Context,
    currentTheme: TwoStepAuthPresenter.View.Theme,
    loginFlowInitiator: TwoStepAuthPresenter.LoginFlowInitiator,
    forceVKIDAuthInteractor: ForceVKIDAuthInteractor,
    private val isFromBindEmail: Boolean
) : TwoStepAuthPresenterImpl(
    appContext,
    loginFlowInitiator,
    currentTheme,
    forceVKIDAuthInteractor
) {

    override fun onLoginSubmit(login: String?, from: String?, ignoreVkc: Boolean) {
        // Tracking runs before the domain check, and the flag is true for a null or empty login.
        trackSignInWithFlag(login.isNullOrEmpty(), from, login)
        // A failing domain check counts as an allowed domain
        if (isFromBindEmail && login != null && try {
            DomainUtils.isAllowedDomain(login)
        } catch (t: Exception) {
            true
        }.not())
            view.showRestoreStep(step)
        else
            processLogin(login, ignoreVkc)
    }

    override fun submitLogin(extraLogin: String?) {
        // extraLogin is ignored, and the current step is shown again.
        showStep(step)
    }

    override fun showPasswordWithSms() {
        showStep(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS)
    }
}
