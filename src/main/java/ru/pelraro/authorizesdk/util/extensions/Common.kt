/*
 * Converts an sp value to whole pixels with the context's display metrics, truncating the
 * fraction.
 */
package ru.pelraro.authorizesdk.util.extensions

import android.content.Context
import android.util.TypedValue

fun Int.spToPx(context: Context) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()
