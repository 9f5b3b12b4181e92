package ru.pelraro.util

/**
 * A wrapped android.os.Handler; HandlerWrapperImpl binds one to the creating thread's Looper.
 */
interface HandlerWrapper
