package com.vk.di.context

import androidx.lifecycle.ViewModel

/**
 * Keeps the DI contexts of an activity or fragment across configuration changes.
 */
internal class DiContextViewModel : ViewModel() {
    var ownerDiContext: DiContextImpl? = null
    var retainedDiContext: DiContextImpl? = null
    var viewDiContext: DiContextImpl? = null
    var onClearedCallback: (() -> Unit)? = null

    override fun onCleared() {
        onClearedCallback?.invoke()
        onClearedCallback = null
    }
}
