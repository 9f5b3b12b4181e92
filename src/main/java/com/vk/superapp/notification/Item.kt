/*
 * Row models: either a header with title text or a wrapped notification.
 */
package com.vk.superapp.notification

import com.vk.superapp.api.dto.notification.AppNotification

internal sealed class Item {
    class HeaderItem(val title: String) : Item()
    class NotificationItem(val data: AppNotification) : Item()
}
