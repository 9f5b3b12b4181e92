package ru.pelraro.auth.logscollector

/**
 * A host that counts how long a logo is held on a login screen; a long enough press opens the
 * log collector.
 */
interface LongClickCounterListener {
    fun onPressStarted()
    fun onPressFinished()
}
