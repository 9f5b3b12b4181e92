/*
 * Custom ConstraintLayout that holds a VkFastLoginView with a client icon, a title and a loading
 * indicator, and that serves as the contract view for the presenter it creates. State changes and
 * alternative-auth clicks from the inner login view go to the presenter, which calls back into the
 * show, hide and update methods here. Window attach and detach are forwarded, so the presenter's
 * auth callback is registered only while this view is on screen. The host calls setLoginServices
 * and onBackPressed directly.
 */
package com.vk.auth.self.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.self.R
import com.vk.auth.ui.fastlogin.VkFastLoginStateChangeListener
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setMarginTop
import com.vk.core.extensions.setVisible
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.superapp.utils.styledSak

internal class VkFullscreenSelfLoginView @JvmOverloads constructor(
    ctx: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx.styledSak(),
        attributeSet, defStyleAttr), VkFullscreenSelfLoginContract.View {

    /**
     * Receives this view's own context, which the presenter unwraps to find the FragmentActivity
     * for its bottom sheet.
     */
    private val presenter = VkFullscreenSelfLoginPresenter(context, this)

    private val clientIconView: ImageView
    private val titleView: TextView
    private val loadingView: View
    private val loginView: VkFastLoginView

    fun setLoginServices(loginServices: List<VkOAuthService>) {
        presenter.setLoginServices(loginServices)
    }

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.vk_fullscreen_fast_login_view_layout, this, true)
        clientIconView = findViewById(R.id.vk_fullscreen_fastlogin_client_icon)
        titleView = findViewById(R.id.vk_fullscreen_fastlogin_title)
        loadingView = findViewById(R.id.vk_fullscreen_fastlogin_loading)
        loginView = findViewById(R.id.vk_fullscreen_fastlogin_login_view)
        // Icon and title are filled only when client info is present; otherwise they keep the
        // layout defaults.
        AuthLibBridge.clientInfo?.let {
            clientIconView.setImageDrawable(it.vkMediumIcon)
            titleView.text = context.getString(R.string.vk_connect_log_in_in, it.appName)
        }

        loginView.setStateChangeListener(object : VkFastLoginStateChangeListener {
            override fun onStateChange(state: VkFastLoginStateChangeListener.State) {
                presenter.onFastLoginStateChanged(state)
            }
        })
        loginView.setAlternativeSecondaryAuthClickListener {
            presenter.onAlternativeAuthClicked()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    override fun hideProgress() {
        loadingView.setGone()
    }

    override fun onDetachedFromWindow() {
        // The presenter detaches before super, so the auth callback is removed before this view
        // leaves the window.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun restoreUserState() {
        KeyboardUtils.hideKeyboard(context)
        // The keyboard is hidden first, and the inner view is restored 100 ms later.
        postDelayed({ loginView.restoreUserState() }, 100L)
    }

    override fun setEnterPhoneOnly() {
        loginView.setEnterPhoneOnly()
    }

    override fun showEnterLogin() {
        clientIconView.setVisible()
        titleView.setVisible()
        loginView.setMarginTop(Screen.dp(20))
        (loginView.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.0f
        // Reassigning the same params makes the view request a layout, so the changed bias takes
        // effect.
        loginView.layoutParams = loginView.layoutParams
        // Posted so the phone keyboard is requested after the pending layout pass.
        post { loginView.showPhoneKeyboard() }
    }

    override fun showLoadedUser() {
        (loginView.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
        loginView.layoutParams = loginView.layoutParams
        clientIconView.setGone()
        titleView.setGone()
        loginView.setMarginTop(Screen.dp(0))
    }

    override fun showProgress() {
        loadingView.setVisible()
    }

    override fun updateLoginServicesByState(loginServices: List<VkOAuthService>) {
        loginView.setLoginServices(loginServices)
    }
}
