package com.vk.auth.changepassword

/** Outcome of the password change flow, delivered through [changePasswordRxBus]. */
sealed class VkChangePasswordResult {
    object Success : VkChangePasswordResult()

    sealed class Error : VkChangePasswordResult() {
        /** The user left the flow. */
        object Cancelled : Error()

        /** No signed-in account to change the password for. */
        object NotAuthorized : Error()
    }
}
