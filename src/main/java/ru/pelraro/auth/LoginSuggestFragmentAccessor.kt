package ru.pelraro.auth

import androidx.fragment.app.Fragment

/**
 * Hands the host's login suggest settings to the suggest fragment it found (by tag); does nothing
 * when that fragment is not shown.
 */
class LoginSuggestFragmentAccessor(
    private val fragment: Fragment?,
    private val content: LoginSuggestFragment.LoginSuggestSettings
) : LoginSuggestFragment.FragmentAccessor {

    fun inject() {
        (fragment as? LoginSuggestFragment)?.setLoginSuggestSettings(content)
    }
}
