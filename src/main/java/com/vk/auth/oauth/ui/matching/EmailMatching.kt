/*
 * Defines loading the email-matching data and reporting, through a single callback, whether its
 * modal was shown, not shown, or the load failed.
 */
package com.vk.auth.oauth.ui.matching

import com.vk.auth.oauth.model.VkEmailMatching
import io.reactivex.rxjava3.disposables.Disposable

internal interface EmailMatching {
    /**
     * WasShown and WasNotShown both carry the loaded data; only Failed carries the error instead.
     */
    sealed class ModalResult {
        class WasShown(val value: VkEmailMatching) : ModalResult()
        class WasNotShown(val value: VkEmailMatching) : ModalResult()
        class Failed(val throwable: Throwable) : ModalResult()
    }

    fun loadDataAndShow(onResult: (ModalResult) -> Unit): Disposable
}
