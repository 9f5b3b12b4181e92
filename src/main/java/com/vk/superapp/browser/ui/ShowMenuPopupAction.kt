/*
 * Opens the browser view's menu popup each time it is invoked.
 */
package com.vk.superapp.browser.ui

internal class ShowMenuPopupAction(
    private val browserView: VkBrowserView
) : () -> Unit {
    override fun invoke() {
        browserView.showMenuPopup()
    }
}
