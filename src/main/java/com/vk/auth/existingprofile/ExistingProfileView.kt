package com.vk.auth.existingprofile

import com.vk.auth.base.AuthView

/** The offered account's screen as its presenter drives it. */
internal interface ExistingProfileView : AuthView {

    /** A null password clears the password field. */
    fun fillLoginAndPassword(login: String, password: String?)

    fun hideIncorrectLoginError()

    fun showIncorrectLoginError(error: String)

    fun setLoginButtonLocked(locked: Boolean)
}
