/*
 * Pairs a view and a presenter for a fullscreen login screen. The presenter receives attach and
 * detach, back presses, login-service lists and fast-login state changes, and drives the view
 * through progress, enter-login, loaded-user and phone-only states.
 */
package com.vk.auth.self.ui

import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.fastlogin.VkFastLoginStateChangeListener

internal interface VkFullscreenSelfLoginContract {

    interface View {
        fun showEnterLogin()
        fun showLoadedUser()
        fun showProgress()
        fun hideProgress()
        fun restoreUserState()
        fun updateLoginServicesByState(loginServices: List<VkOAuthService>)
        fun setEnterPhoneOnly()
    }

    interface Presenter {
        fun setLoginServices(loginServices: List<VkOAuthService>)
        fun onAlternativeAuthClicked()
        fun onBackPressed(): Boolean
        fun onAttach()
        fun onDetach()
        fun onFastLoginStateChanged(state: VkFastLoginStateChangeListener.State)
    }
}
