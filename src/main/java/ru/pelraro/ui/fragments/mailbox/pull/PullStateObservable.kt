/*
 * Registers the observer notified when the pull threshold is crossed.
 */
package ru.pelraro.ui.fragments.mailbox.pull

interface PullStateObservable {
    fun addPullStateObserver(observer: PullStateObserver)
}
