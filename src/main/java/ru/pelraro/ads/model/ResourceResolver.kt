/*
 * Resolves string resource ids through the Context passed in.
 */
package ru.pelraro.ads.model

import android.content.Context

class ResourceResolver(private val context: Context) {

    fun getString(resourceId: Int): String {
        return context.resources.getString(resourceId)
    }
}
