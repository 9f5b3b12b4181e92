/*
 * Adapts the universal login fragment for on-premise use. onCreateView adds a logo and a back
 * button that calls the activity's back dispatcher. The login and password steps are swapped for
 * variants that hide the social, SMS, restore and add-account controls. Error messages are shown
 * inline through the error delegates instead of as toasts. The password step re-attaches a
 * keyboard listener that hides and fades the logo.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.utils.KeyboardVisibilityHelper

internal class OnPremiseUniversalLoginScreenFragment : UniversalLoginScreenFragment() {

    private var backButton: ImageView? = null
    private var icon: ImageView? = null

    /**
     * Built on first use, and it keeps the views it sees then, so it should be read only after
     * onCreateView has assigned them.
     */
    private val keyboardListener: KeyboardVisibilityHelper.KeyboardVisibilityListener by lazy { LogoAlphaKeyboardListener(backButton, icon) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        icon = view.findViewById(com.vk.qr.R.id.icon)
        backButton = view.findViewById(com.my.mail.R.id.back_button)
        // The logo image is set here, whatever the base layout holds.
        icon?.setImageResource(ru.pelraro.mailapp.R.drawable.auth_logo)
        backButton?.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        return view
    }

    /**
     * Always returns the same lazy instance, so repeated registrations reuse one listener.
     */
    override fun createKeyboardListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return keyboardListener
    }

    /**
     * Shows the message in both error delegates instead of a toast.
     */
    override fun showToast(errorMessage: String, isNeedShowToast: Boolean) {
        errorDelegate.showError(errorMessage)
        loginErrorDelegate.showError(errorMessage)
    }

    /**
     * Clears the error banner first, then shows the message in both error delegates.
     */
    override fun showToast2(errorMessage: String, isLong: Boolean) {
        hideErrorBanner()
        errorDelegate.showError(errorMessage)
        loginErrorDelegate.showError(errorMessage)
    }

    /**
     * Both password steps map to separate instances of the same password screen class.
     */
    override fun initScreenStates() {
        screenStates.put(TwoStepAuthPresenter.View.Step.LOGIN, LeelooUniversalOnPremiseLoginScreen())
        screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD, LeelooUniversalOnPremisePasswordScreen())
        screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE, LeelooUniversalOnPremisePasswordScreen())
    }

    private inner class LeelooUniversalOnPremisePasswordScreen: MailTwoStepLoginScreenFragment.PasswordScreen() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            socialAuthButtons.visibility = View.GONE
            getRestorePasswordView()?.visibility = View.GONE
            // Registers the logo listener each time the password step is shown.
            keyboardVisibilityHelper.setVisibilityListener(createKeyboardListener())
        }
    }

    private inner class LeelooUniversalOnPremiseLoginScreen: UniversalLoginScreenFragment.UniversalLoginScreen() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            // The on-premise login step hides social sign-in, SMS sign-in, restore and
            // add-account controls. It also clears the second error delegate.
            socialAuthButtons.visibility = View.GONE
            signInSmsButton.visibility = View.GONE
            getRestorePasswordView()?.visibility = View.GONE
            addAccountContainer.visibility = View.GONE
            loginErrorDelegate.hideError()
            signInSmsButton.visibility = View.GONE
        }
    }

}
