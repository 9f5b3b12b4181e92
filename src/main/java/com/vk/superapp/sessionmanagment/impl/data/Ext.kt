/*
 * Truncates a throwable's full stack trace text to its first 2000 characters.
 */
package com.vk.superapp.sessionmanagment.impl.data

internal fun Throwable.partStackTrace(): String = stackTraceToString().let { it.substring(0, minOf(it.length, 2000)) }
