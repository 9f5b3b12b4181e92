package com.vk.autologin

import com.vk.autologin.internal.AutoLoginSnackbar
import com.vk.autologin.internal.AutoLoginState

internal class NotificationSnackbarAction(
    private val showNotification: AutoLoginState.ShowNotification,
    private val serviceImpl: AutoLoginServiceImpl
): () -> Unit {

    /**
     * A new snackbar is built on each call and shown over the notification's activity, with the
     * service as host.
     */
    override fun invoke() {
        AutoLoginSnackbar().show(
            parentActivity = showNotification.activity,
            config = showNotification.notification,
            host = serviceImpl.host
        )
    }
}
