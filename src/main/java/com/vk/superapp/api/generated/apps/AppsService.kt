package com.vk.superapp.api.generated.apps

/**
 * Creates an [AppsService] that relies on the interface's default method implementations.
 */
public fun AppsService(): AppsService = object : AppsService {
}
