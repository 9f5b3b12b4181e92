package com.vk.superapp.browser.internal.utils

import io.reactivex.rxjava3.core.Observable

/**
 * Device permissions the user gives a mini app once, kept on the server per app: a granted one
 * is not asked for again.
 */
interface VkUiPermissionsHandler {

    /** Whether the app already has [permission]. */
    fun hasPermission(permission: Permissions): Boolean

    /** Records on the server that the user gave the app [permission]; emits the server's answer. */
    fun addPermission(permission: Permissions): Observable<Boolean>

    /** The device permissions, by their API [key]. */
    enum class Permissions(val key: String) {
        GEO("location"),
        PHONE("phone_number"),
    }
}
