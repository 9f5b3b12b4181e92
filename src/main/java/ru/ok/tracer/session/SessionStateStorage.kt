package ru.ok.tracer.session

/**
 * State of the running session that reports carry; kept in memory for the process lifetime.
 */
internal class SessionStateStorage {

    @Volatile
    private var inBackground = true

    fun setInBackground(inBackground: Boolean) {
        this.inBackground = inBackground
    }

    fun isInBackground(): Boolean = inBackground
}
