/*
 * Implements HandlerWrapper with one Handler, created with the constructing thread's Looper.
 */
package ru.pelraro.util

import android.os.Handler

class HandlerWrapperImpl : HandlerWrapper {
    private val handler = Handler()
}
