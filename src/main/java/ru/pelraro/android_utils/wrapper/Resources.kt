/*
 * Abstracts string-resource lookup, plain or formatted with one argument.
 */
package ru.pelraro.android_utils.wrapper

import androidx.annotation.StringRes

interface Resources {

    fun getFormattedString(@StringRes res: Int, format: Any?): String

    fun getString(@StringRes res: Int): String

}
