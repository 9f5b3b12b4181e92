/*
 * StringProvider that resolves string resource ids through the given Context; an unknown id throws
 * Resources.NotFoundException.
 */
package ru.pelraro.portal.app.adapter

import android.content.Context

import androidx.annotation.StringRes

class StringProviderImpl(private val context: Context) : StringProvider {

    override fun getString(@StringRes resourceId: Int): String {
        return context.getString(resourceId)
    }
}
