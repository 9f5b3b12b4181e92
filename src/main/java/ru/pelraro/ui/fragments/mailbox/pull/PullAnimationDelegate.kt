package ru.pelraro.ui.fragments.mailbox.pull

/**
 * Drives the pull animation: the pull progress (0..1) and the release of the pull.
 */
interface PullAnimationDelegate {
    fun updateProgress(progress: Float)

    fun onPullReleased()
}
