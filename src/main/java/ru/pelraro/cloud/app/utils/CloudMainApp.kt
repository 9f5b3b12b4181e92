/*
 * Singleton whose isSupported check returns false for any context, including null.
 */
package ru.pelraro.cloud.app.utils

import android.content.Context

object CloudMainApp {

    fun isSupported(context: Context?): Boolean {
        return false
    }

}
