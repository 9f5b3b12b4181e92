/*
 * Keeps the last requested snackbar text until it is actually shown, so a message requested while
 * no updater is attached is shown again on the next attach. The updater is held weakly and dropped
 * on ON_STOP. show stores the text first and clears it only when showSnackbar reports success.
 */
package ru.pelraro.portal.app.adapter.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

/**
 * Удобный класс для хранения снекбара, сохранения значений и отображения снекбара в нужный момент
 */
class SnackbarHolder : LifecycleEventObserver {

    private var updaterRef: WeakReference<SnackbarUpdater>? = null

    private var pendingText: String? = null

    fun attach(lifecycleOwner: LifecycleOwner, snackbarUpdater: SnackbarUpdater) {
        lifecycleOwner.lifecycle.addObserver(this)
        updaterRef = WeakReference(snackbarUpdater)
        pendingText?.let {
            show(it)
        }
    }

    fun show(text: String): Boolean {
        pendingText = text
        return tryShow(SnackbarParams().setMessage(text))
    }

    /**
     * Returns false when no updater is attached or it has been collected, and leaves the pending
     * text for a later attach.
     */
    private fun tryShow(params: SnackbarParams): Boolean =
        updaterRef?.get()?.showSnackbar(params)
            ?.also { successfulShow ->
                if (successfulShow) {
                    // клируем текст, раз есть гарантия показа снекбара на экране
                    pendingText = null
                }
            } ?: false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            updaterRef = null
        }
    }
}
