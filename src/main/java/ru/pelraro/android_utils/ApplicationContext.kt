/*
 * Keeps only the application-level context of whatever context it receives.
 */
package ru.pelraro.android_utils

import android.content.Context

class ApplicationContext(originalContext: Context) {

    val applicationContext = originalContext.applicationContext
}
