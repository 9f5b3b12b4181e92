/*
 * Implements the string-resource wrapper by delegating each lookup to an Android Context.
 */
package ru.pelraro.android_utils.wrapper

import android.content.Context
import androidx.annotation.StringRes

internal class ContextResources(private val context: Context) : Resources {

    /**
     * The single format value is passed as the only format argument to Context.getString.
     */
    override fun getFormattedString(@StringRes res: Int, format: Any?): String =
        context.getString(res, format)

    override fun getString(@StringRes res: Int): String =
        context.getString(res)

}
