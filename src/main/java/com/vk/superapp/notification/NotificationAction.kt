/*
 * Actions from the view; a click carries the URL to open.
 */
package com.vk.superapp.notification

internal sealed class NotificationAction {
    class Click(val url: String) : NotificationAction()
}
