package com.vk.superapp.browser.ui.router

/**
 * Answer to a mini app's request for access scopes: the scopes the user granted, or a denial.
 */
interface VkWebAppPermissionCallback {
    fun onPermissionGranted(scopes: List<String>)
    fun onPermissionDenied()
}
