/*
 * Shows a non-cancelable progress indicator on the presenter's activity, driven by a
 * BehaviorSubject that starts at false.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.wrapProgress
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class FullScreenLoaderDelegate(
    private val presenter: VkUiBrowserPresenter?
) {
    private var loader = BehaviorSubject.createDefault(false)

    fun dismissLoader() {
        // Completing the subject ends the stream that showLoader wrapped, and the fresh subject
        // lets a later showLoader start on a live one.
        loader.onComplete()
        loader = BehaviorSubject.createDefault(false)
    }

    fun showLoader() {
        val activity = presenter?.view?.activity()
        loader.wrapProgress(activity, 0L, cancelable = false).subscribe()
    }
}
