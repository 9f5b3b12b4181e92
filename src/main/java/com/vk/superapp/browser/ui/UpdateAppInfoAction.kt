/*
 * Applies received application info to the presenter, refreshes its location from the view's URL
 * fragment, logs the update and passes the info to the optional callback.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.core.utils.WebLogger

internal class UpdateAppInfoAction(
    private val browserView: VkBrowserView,
    private val callback: ((WebApiApplication) -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a non-null WebApiApplication, or this cast throws before anything is
        // updated.
        val applicationInfo = value as WebApiApplication
        browserView.presenter.updateApp(applicationInfo)
        browserView.presenter.updateLocation(browserView.fragmentFromUrl)
        WebLogger.i("app info updated")
        callback?.invoke(applicationInfo)
    }
}
