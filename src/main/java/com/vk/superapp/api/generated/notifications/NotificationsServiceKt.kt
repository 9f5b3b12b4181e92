/*
 * Factory returning an anonymous NotificationsService that uses only the interface's default
 * methods.
 */
package com.vk.superapp.api.generated.notifications

public fun NotificationsService(): NotificationsService = object : NotificationsService {}
