package com.vk.superapp.browser.internal.commands

import android.content.Intent
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A command a mini app starts through the JS bridge (geo, phone, join group ...). The commands
 * controller hands each command the bridge to answer on and the permissions handler
 * ([initialize]), and later the analytics ([setAnalytics]). Until then bridge, handler and
 * analytics are null and the command does nothing it can't answer.
 */
abstract class VkUiBaseCommand {

    var bridge: JsVkBrowserCoreBridge? = null
        private set

    var permissionsHandler: VkUiPermissionsHandler? = null
        private set

    var analytics: VkAppsAnalytics? = null
        private set

    /**
     * Subscriptions of this command; disposed by [release].
     */
    var disposables: CompositeDisposable? = CompositeDisposable()
        private set

    fun initialize(bridge: JsVkBrowserCoreBridge, permissionsHandler: VkUiPermissionsHandler) {
        this.bridge = bridge
        this.permissionsHandler = permissionsHandler
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        this.analytics = analytics
    }

    /**
     * Runs the command with the raw JSON parameters the mini app sent (may be null).
     */
    abstract fun execute(data: String? = null)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = Unit

    /**
     * Drops the running subscriptions; the command can be used again afterwards.
     */
    open fun release() {
        disposables?.dispose()
        disposables = CompositeDisposable()
    }
}
