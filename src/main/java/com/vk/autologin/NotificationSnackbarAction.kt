package com.vk.autologin

import com.vk.autologin.internal.AutoLoginSnackbar
import com.vk.autologin.internal.AutoLoginState

internal class NotificationSnackbarAction(
    private val showNotification: AutoLoginState.ShowNotification,
    private val serviceImpl: AutoLoginServiceImpl
): () -> Unit {

    /**
     * A new snackbar is built on each call and shown over the notification's activity, in the UI
     * type the notification carries.
     */
    override fun invoke() {
        AutoLoginSnackbar().show(
            activity = showNotification.activity,
            notification = showNotification.notification,
            type = showNotification.notification.type
        )
    }
}
