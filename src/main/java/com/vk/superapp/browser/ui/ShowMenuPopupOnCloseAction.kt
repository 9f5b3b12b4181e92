/*
 * Opens the browser view's menu popup whenever this action is invoked.
 */
package com.vk.superapp.browser.ui

internal class ShowMenuPopupOnCloseAction(
    private val browserView: VkBrowserView
) : () -> Unit {
    override fun invoke() {
        browserView.showMenuPopup()
    }
}
