/*
 * Opens the browser view's menu popup again on every invocation.
 */
package com.vk.superapp.browser.ui

internal class ShowMenuPopupRetryAction(
    private val browserView: VkBrowserView
) : () -> Unit {
    override fun invoke() {
        browserView.showMenuPopup()
    }
}
