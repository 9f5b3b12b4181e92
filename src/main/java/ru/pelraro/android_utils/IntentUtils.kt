package ru.pelraro.android_utils

import android.content.Context

/**
 * Store-page opening for modules that see only android_utils; the work is done by
 * ru.pelraro.utils.IntentUtils.
 */
object IntentUtils {
    @JvmStatic
    fun openStorePage(context: Context, packageName: String, newTask: Boolean): Boolean =
        ru.pelraro.utils.IntentUtils.openStorePage(context, packageName, newTask)
}
