package com.vk.superapp.bridges.browser

/**
 * Told when the browser opens or closes the mini app [appId][onWebAppOpen].
 */
interface VkWebAppOpenCallback {
    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
