/*
 * Base for showing API errors: subclasses render alert and fullscreen error data, while
 * createStrategy hands a throwable to a DefaultCommonApiErrorFactory built from the same context.
 * showDefaultError falls back to a platform alert that reports dismissal through the shared
 * onDismissListener.
 */
package com.vk.auth.commonerror.delegate

import android.content.Context
import android.content.DialogInterface
import com.vk.auth.commonerror.factory.DefaultCommonApiErrorFactory
import com.vk.auth.commonerror.strategy.CommonApiErrorStrategy
import com.vk.auth.commonerror.uierrors.UiErrorData

abstract class CommonApiErrorViewDelegate(
    protected val context: Context,
    protected val onDismissListener: DialogInterface.OnDismissListener
) {

    private val errorFactory = DefaultCommonApiErrorFactory(context)

    abstract fun showAlertError(data: UiErrorData.Alert)

    abstract fun showFullscreenError(data: UiErrorData.Fullscreen)

    /**
     * Delegates entirely to the factory, and the returned strategy decides how the throwable is
     * shown.
     */
    fun createStrategy(throwable: Throwable): CommonApiErrorStrategy {
        return errorFactory.create(throwable)
    }

    /** Shown for an error no strategy covers: a plain alert with the error's message. */
    fun showDefaultError(throwable: Throwable) {
        android.app.AlertDialog.Builder(context)
            .setMessage(throwable.message ?: throwable.toString())
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener(onDismissListener)
            .show()
    }
}
