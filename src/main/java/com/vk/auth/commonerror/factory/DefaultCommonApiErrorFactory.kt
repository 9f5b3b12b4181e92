/*
 * Maps a thrown error to a display strategy. Only a VKApiExecutionException is looked at: it is
 * turned into a raw error, its text gives the message and the title, and its view type picks
 * Alert, Fullscreen or Input.
 */
package com.vk.auth.commonerror.factory

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.commonerror.error.api.ApiRawError
import com.vk.auth.commonerror.error.api.VkRawError
import com.vk.auth.commonerror.strategy.CommonApiErrorStrategy
import com.vk.auth.commonerror.uierrors.UiErrorData

/**
 * Picks the strategy from the view type the API sent with the error. Errors without a view type
 * (network failures, custom errors) are left to the caller.
 */
internal class DefaultCommonApiErrorFactory(private val context: Context) {

    fun create(throwable: Throwable): CommonApiErrorStrategy {
        val apiException = throwable as? VKApiExecutionException
            ?: return CommonApiErrorStrategy.Unhandled(throwable)
        val rawError = VkRawError.mapFromVKApiException(apiException)
        // A blank errorMessage falls back to the error field, or to an empty string when that is
        // null.
        val message = rawError.errorMessage.ifBlank { rawError.error.orEmpty() }
        // Example: errorMessage blank and error "Denied" give message "Denied"; the title would
        // then repeat it, so the system alert title is used instead.
        val title = rawError.error?.takeIf { it.isNotBlank() && it != message }
            ?: context.getString(android.R.string.dialog_alert_title)
        // Any other view type name is returned as Unhandled and left to the caller.
        return when (viewTypeName(rawError)) {
            "ALERT" -> CommonApiErrorStrategy.Alert(throwable, UiErrorData.Alert(message, title, rawError))
            "FULLSCREEN" -> CommonApiErrorStrategy.Fullscreen(throwable, UiErrorData.Fullscreen(message, title, rawError))
            "INPUT" -> CommonApiErrorStrategy.Input(throwable, UiErrorData.Input(message, rawError))
            else -> CommonApiErrorStrategy.Unhandled(throwable)
        }
    }

    /**
     * The enum name is upper-cased before it is compared with the literals above.
     */
    private fun viewTypeName(rawError: ApiRawError): String = rawError.viewType.name.uppercase()
}
