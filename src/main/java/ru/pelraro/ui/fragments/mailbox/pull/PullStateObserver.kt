package ru.pelraro.ui.fragments.mailbox.pull

/**
 * Told when a pull gesture crosses the navigate threshold and when it goes back under it.
 */
interface PullStateObserver {
    fun onThresholdCrossed()

    fun onThresholdBackCrossed()
}
