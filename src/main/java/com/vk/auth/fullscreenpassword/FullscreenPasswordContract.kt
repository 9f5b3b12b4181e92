/*
 * The view only shows state and closes itself, while the presenter owns the password text through
 * its getter and setter, decides whether continue is enabled, and takes every click.
 */
package com.vk.auth.fullscreenpassword

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView

/** The full-screen password step of a sign-in by login. */
interface FullscreenPasswordContract {

    interface View : AuthView {
        fun setPassword(password: String)
        fun updateSubtitleLogin(publicLogin: String, isLoginPhone: Boolean)
        fun showVerifyByPhone()
        fun setLoginButtonLocked(locked: Boolean)
        fun showIncorrectLoginError()
        fun hideIncorrectLoginError()
        fun closeScreen()
    }

    /**
     * V lets a presenter be bound to a View subtype with extra members.
     */
    interface Presenter<V : View> : AuthPresenter<V> {
        fun getPassword(): String
        fun setPassword(value: String)
        fun isContinueButtonEnabled(): Boolean
        fun onContinueClick()
        fun onForgetPasswordClick()
        fun onVerifyByPhoneClicked()
    }
}
