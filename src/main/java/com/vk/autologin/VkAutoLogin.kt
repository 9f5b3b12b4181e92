package com.vk.autologin

import android.app.Activity

/**
 * Autologin service base.
 * Provides start and cancel a request of autologin.
 */
class VkAutoLogin(private val callback: VkAutoLoginCallback) {

    /** Reports each result of autologin to [onSuccessCallback]. */
    constructor(onSuccessCallback: (VkAutoLoginCallback.State) -> Unit) : this(
        object : VkAutoLoginCallback {
            override fun onResult(state: VkAutoLoginCallback.State) = onSuccessCallback(state)
        }
    )

    /**
     * Resolved on the first start, so constructing this class never triggers the DI lookup.
     */
    private val factoryLazy = lazy(AutoLoginFactoryLookup)

    private var currentService: VkAutoLoginService? = null

    /**
     * If an autologin request is in-progress, cancel them.
     */
    fun cancelAutoLogin() {
        currentService?.cancelAutoLogin()
        // Cleared so that a repeated cancel does not reach the old service again.
        currentService = null
    }

    /**
     * Try to start autologin, cancelling a request that is still in progress.
     * @see VkAutoLoginCallback
     */
    fun startAutoLogin(
        activity: Activity,
        ui: VkAutoLoginUI
    ) {
        currentService?.cancelAutoLogin()
        // The new service is stored before it is started.
        factoryLazy.value.create(activity, callback, ui).also { currentService = it }.startAutoLogin()
    }

}
