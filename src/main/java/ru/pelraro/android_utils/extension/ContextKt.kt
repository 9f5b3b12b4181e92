/*
 * Walks the ContextWrapper chain through baseContext until an Activity is found, returning null if
 * the chain ends without one.
 */
@file:JvmName("ContextKt")

package ru.pelraro.android_utils.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
