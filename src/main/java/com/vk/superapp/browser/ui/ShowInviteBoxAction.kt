/*
 * Asks the browser view to show the invite box for the application captured at construction.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication

internal class ShowInviteBoxAction(
    private val browserView: VkBrowserView,
    private val application: WebApiApplication
) : () -> Unit {
    override fun invoke() {
        browserView.showInviteBox(application)
    }
}
