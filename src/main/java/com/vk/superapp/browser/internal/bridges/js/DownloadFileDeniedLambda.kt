/*
 * Ignores the given string list and reports the download-file bridge method as failed with the
 * user-denied client error.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class DownloadFileDeniedLambda(
    private val bridge: JsVkBrowserCoreBridge,
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        bridge.sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.USER_DENIED)
    }
}
