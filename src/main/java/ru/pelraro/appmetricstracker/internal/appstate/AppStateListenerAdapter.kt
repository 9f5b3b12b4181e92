/*
 * Turns the AppStateListener interface into optional lambdas. Callers set the lambdas with chained
 * setters and then register the ready-made listener object. Each event calls its lambda if one is
 * set and does nothing otherwise.
 */
package ru.pelraro.appmetricstracker.internal.appstate

open class AppStateListenerAdapter {

    private var onActivityChanged: (() -> Unit)? = null

    private var onForeground: (() -> Unit)? = null

    private var onStarted: (() -> Unit)? = null

    private var onBackground: (() -> Unit)? = null

    /**
     * Reads the lambda fields when each event fires, so a setter called after registration still
     * takes effect.
     */
    val listener = object : AppStateListener {

        override fun onActivityChanged() {
            onActivityChanged?.invoke()
        }

        override fun onEnteredBackground() {
            onBackground?.invoke()
        }

        override fun onEnteredForeground() {
            onForeground?.invoke()
        }

        override fun onStarted() {
            onStarted?.invoke()
        }

    }

    fun setOnActivityChanged(listener: () -> Unit): AppStateListenerAdapter {
        onActivityChanged = listener
        return this
    }

    fun setOnForeground(listener: () -> Unit): AppStateListenerAdapter {
        onForeground = listener
        return this
    }

    fun setOnBackground(listener: () -> Unit): AppStateListenerAdapter {
        onBackground = listener
        return this
    }

    /**
     * Runs the listener when the tracked app has started.
     */
    fun addListener(listener: () -> Unit): AppStateListenerAdapter {
        // This replaces any earlier start callback rather than adding another one, so only the
        // last lambda set runs.
        onStarted = listener
        return this
    }

}
