package com.vk.autologin

/**
 * Interface for listening of state changes during an autologin process.
 */
interface VkAutoLoginCallback {

    /**
     * State of an autologin process
     */
    sealed interface State

    /**
     * Autologin was successful
     */
    object Success : State

    /**
     * Autologin did not succeed; the constant tells the reason.
     */
    enum class Fail : State {
        Delayed,
        NotFoundUsers,
        AccessDenied,
        Captcha,
        Error,
        AlreadyAuthorized,
        Cancel
    }

    /**
     * State is sealed, so a when over Success and every Fail constant needs no else branch.
     */
    fun onResult(state: State)

}
