/*
 * Receives stats events from the sign-in screens. Each event names its Screen; a click also
 * carries a Status and the tapped Element, and a failure carries its Throwable.
 */
package com.vk.auth.main

/** Stats of the sign-in screens; every event has an empty default, DUMMY sends nothing. */
interface AuthStatSender {

    fun onScreenSuccess(screen: Screen) {}
    fun onScreenFail(screen: Screen, error: Throwable) {}
    fun onAuthSuccess(screen: Screen) {}
    fun onAuthFail(screen: Screen, error: Throwable) {}
    fun onClick(screen: Screen, status: Status, elementName: Element) {}
    fun onNotMyAccountClick(sid: String?) {}
    fun onValidatePhoneSuccess() {}
    fun onValidatePhoneError(error: Throwable) {}
    fun onValidatePhoneConfirmSuccess(screen: Screen) {}
    fun onValidatePhoneConfirmError(screen: Screen, error: Throwable) {}

    enum class Screen {
        UNKNOWN, LOGIN, LOGIN_PASSWORD, PHONE, PHONE_CODE, NAME, PASSWORD, BIRTHDAY, EXISTING_PROFILE,
        URL_CHECK, SUCCESS_VALIDATE_PHONE, SUCCESS_UNLINK_PHONE
    }

    enum class Status { DEFAULT, LOGIN, EXCHANGE_LOGIN }

    enum class Element {
        CONTINUE_BUTTON, LOGIN_BUTTON, FORGOT_PASSWORD_BUTTON, RESEND_CODE_BUTTON, CHOOSE_COUNTRY_BUTTON,
        AVATAR_BUTTON, TERMS_LINK, PRIVACY_LINK
    }

    companion object {
        /**
         * A single shared instance that overrides nothing, so every call falls to the empty
         * defaults; it can stand in wherever a sender is optional.
         */
        val DUMMY: AuthStatSender = object : AuthStatSender {}
    }
}
