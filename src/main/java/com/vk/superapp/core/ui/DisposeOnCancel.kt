/*
 * Wraps an Rx Disposable as a dialog cancel listener that disposes it on cancel.
 */
package com.vk.superapp.core.ui

import io.reactivex.rxjava3.disposables.Disposable

internal class DisposeOnCancel(private val disposable: Disposable) : (VkDialogInterface) -> Unit {
    override fun invoke(it: VkDialogInterface) {
        disposable.dispose()
    }
}
