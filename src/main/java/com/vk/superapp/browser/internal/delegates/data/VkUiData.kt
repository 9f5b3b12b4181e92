package com.vk.superapp.browser.internal.delegates.data

/**
 * What a browser screen shows: a mini app, or a page opened by its address.
 */
sealed class VkUiData {
    class App : VkUiData()
    class Link : VkUiData()
}
