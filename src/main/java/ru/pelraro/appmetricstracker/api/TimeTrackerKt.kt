package ru.pelraro.appmetricstracker.api

/**
 * [TimeTracker] calls with the tag as the receiver.
 */
fun String.markStartTime() = TimeTracker.markStartTime(this)

fun String.measureTime(): Long = TimeTracker.measureTime(this)

fun String.clearStartTime() = TimeTracker.clearStartTime(this)
