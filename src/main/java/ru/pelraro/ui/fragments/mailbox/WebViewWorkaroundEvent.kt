/*
 * Events to open a mail URL in Custom Tabs or report that this failed.
 */
package ru.pelraro.ui.fragments.mailbox

sealed class WebViewWorkaroundEvent{
    object OpenMailInCustomTabsError: WebViewWorkaroundEvent()
    class OpenMailInCustomTabs(val url: String) : WebViewWorkaroundEvent()
}
