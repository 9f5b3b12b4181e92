/*
 * Reads a service's client id from a string resource at construction. An empty value is rejected
 * by throwing an exception named after the resource entry.
 */
package com.vk.auth.oauth

import android.content.Context
import androidx.annotation.StringRes

open class ServiceSettings @Throws(EmptyStringResourceException::class) constructor(
    @StringRes clientIdRes: Int,
    context: Context
) {
    val clientId: String = context.getString(clientIdRes)
    init {
        if (clientId.isEmpty()) {
            val resName = context.resources.getResourceEntryName(clientIdRes)
            throw EmptyStringResourceException.create(resName)
        }
    }
}
