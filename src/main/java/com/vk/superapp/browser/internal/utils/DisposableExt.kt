package com.vk.superapp.browser.internal.utils

import com.vk.superapp.base.js.bridge.VkUiView
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Ties the subscription to the mini-app screen [view]: it is disposed with the screen's
 * disposables when the screen is destroyed. Without a screen (already gone) it is disposed at
 * once, since nobody is left to take its result.
 */
fun Disposable.disposeOnDestroyOf(view: VkUiView?) {
    if (view != null) {
        view.disposables.add(this)
    } else {
        dispose()
    }
}

/** The same as [Disposable.disposeOnDestroyOf], with the subscription as an argument. */
@JvmName("disposeWithView")
fun disposeOnDestroyOf(disposable: Disposable, view: VkUiView?) = disposable.disposeOnDestroyOf(view)
