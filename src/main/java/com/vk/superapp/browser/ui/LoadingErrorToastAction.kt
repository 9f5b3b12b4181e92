/*
 * Shows a short loading-error toast in the browser view's context for any throwable; the throwable
 * itself is neither inspected nor logged.
 */
package com.vk.superapp.browser.ui

import android.widget.Toast

internal class LoadingErrorToastAction(
    private val browserView: VkBrowserView
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        android.widget.Toast.makeText(browserView.context, com.vk.superapp.browser.R.string.vk_apps_loading_error, Toast.LENGTH_SHORT).show()
    }
}
