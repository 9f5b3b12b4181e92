/*
 * Starts the release info fetch at most once per view model instance, however often checkForUpdate
 * is called; the flag is set even when the interactor skips fetching.
 */
package ru.pelraro.releasefetcher

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ReleaseFetcherViewModel @Inject constructor(private val interactor: ReleaseFetcherInteractor) : ViewModel() {
    private var isUpdateChecked: Boolean = false

    private fun checkOnce() {
        if (!isUpdateChecked) {
            interactor.fetchReleaseInfoIfNeeded()
            isUpdateChecked = true
        }
    }

    fun checkForUpdate() = checkOnce()
}
