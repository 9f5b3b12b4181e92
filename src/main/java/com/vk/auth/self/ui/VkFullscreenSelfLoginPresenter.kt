/*
 * Runs the fullscreen self-login screen. The view passes fast-login state changes, back presses,
 * alternative-auth clicks and attach/detach to this presenter, which decides which layout the view
 * shows and which OAuth services it lists. While attached, it listens for client auth events. A
 * FAKE_VK external auth opens the fast-login bottom sheet and shows the toolbar picture, and a
 * finished or cancelled auth hides that picture again. The shared state is the last fast-login
 * state, the service list and an enter-phone-only flag. Services and state may arrive in either
 * order, because setLoginServices re-renders with the last known state.
 */
package com.vk.auth.self.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.self.VkSelfAuthUiManager
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginStateChangeListener

internal class VkFullscreenSelfLoginPresenter(private val context: Context,
                                              private val view: VkFullscreenSelfLoginContract.View) : VkFullscreenSelfLoginContract.Presenter {

    private var loginServices: List<VkOAuthService> = emptyList()
    /**
     * Stays null until the first state arrives, so setLoginServices renders nothing before that.
     */
    private var lastState: VkFastLoginStateChangeListener.State? = null
    /**
     * Set by the alternative-auth click and cleared when loaded users are shown; while true, back
     * presses are consumed.
     */
    private var enterPhoneOnly = false

    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            (AuthLibBridge.uiManager as? VkSelfAuthUiManager)?.setToolbarPictureVisible(false)
        }

        override fun onCancel() {
            (AuthLibBridge.uiManager as? VkSelfAuthUiManager)?.setToolbarPictureVisible(false)
        }

        override fun onExternalServiceAuth(service: VkOAuthService) {
            if (service == VkOAuthService.FAKE_VK) {
                showBottomSheet()
                (AuthLibBridge.uiManager as? VkSelfAuthUiManager)?.setToolbarPictureVisible(true)
            }
        }
    }

    private fun showBottomSheet() {
        // Unwrap the context until the hosting FragmentActivity is found
        var baseContext = context
        // Walks down the wrapper chain and stops at a FragmentActivity or at a context that is not
        // a ContextWrapper; the non-null assertion below throws if the chain ends without an
        // activity.
        while (baseContext !is FragmentActivity && baseContext is ContextWrapper) {
            baseContext = baseContext.baseContext
        }
        val activity = (baseContext as? FragmentActivity)!!
        val fragmentManager = activity.supportFragmentManager
        VkFastLoginBottomSheetFragment.Builder()
              .show(fragmentManager, "FullscreenBottomSheetFragment")
    }

    override fun onAlternativeAuthClicked() {
        enterPhoneOnly = true
        view.setEnterPhoneOnly()
    }

    override fun onAttach() {
        VkClientAuthLib.addAuthCallback(authCallback)
        (AuthLibBridge.uiManager as? VkSelfAuthUiManager)?.setToolbarPictureVisible(false)
    }

    /**
     * Consumes the back press only in enter-phone-only mode, asking the view to go back to the
     * user state; otherwise returns false so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        if (enterPhoneOnly) {
            view.restoreUserState()
            return true
        }
        return false
    }

    override fun onDetach() {
        VkClientAuthLib.removeAuthCallback(authCallback)
    }

    override fun onFastLoginStateChanged(state: VkFastLoginStateChangeListener.State) {
        // Repeated identical states are ignored, so the keyboard and layout changes run once per
        // real transition.
        if (lastState == state) return
        lastState = state
        renderState(state)
    }

    override fun setLoginServices(loginServices: List<VkOAuthService>) {
        this.loginServices = loginServices
        lastState?.let { renderState(it) }
    }

    private fun renderState(state: VkFastLoginStateChangeListener.State) {
        // Progress shows only for LOADING; every other state hides it, including states the when
        // below ignores.
        if (state == VkFastLoginStateChangeListener.State.LOADING) {
            view.showProgress()
        } else {
            view.hideProgress()
        }
        when (state) {
            VkFastLoginStateChangeListener.State.ENTER_PHONE -> {
                view.showEnterLogin()
                // Works on a copy so the stored list stays unchanged; for example, services [A, B]
                // are shown as [FAKE_VK, A, B] during phone entry, but as [A, B] for loaded users.
                val services = loginServices.toMutableList().apply {
                    add(0, VkOAuthService.FAKE_VK)
                }
                view.updateLoginServicesByState(services)
            }
            VkFastLoginStateChangeListener.State.LOADED_USERS -> {
                view.showLoadedUser()
                // Leaving phone-only mode here means a later back press is no longer consumed by
                // the presenter.
                enterPhoneOnly = false
                view.updateLoginServicesByState(loginServices)
            }
            else -> {
            }
        }
    }

    companion object
}
