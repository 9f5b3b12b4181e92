package ru.pelraro.appmetricstracker.internal.appstate

/**
 * App-wide state changes reported by [AppStateManager].
 */
interface AppStateListener {

    fun onStarted()

    fun onActivityChanged()

    fun onEnteredForeground()

    fun onEnteredBackground()
}
