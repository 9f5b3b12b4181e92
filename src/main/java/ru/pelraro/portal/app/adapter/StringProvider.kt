package ru.pelraro.portal.app.adapter

import androidx.annotation.StringRes

/**
 * Reads string resources for code that holds no context.
 */
interface StringProvider {
    fun getString(@StringRes resourceId: Int): String
}
