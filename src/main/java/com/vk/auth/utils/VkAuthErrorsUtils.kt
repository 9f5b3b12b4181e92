package com.vk.auth.utils

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import java.io.IOException

/** Turns a failed call into the text the sign-in screens show. */
object VkAuthErrorsUtils {

    /**
     * The text of an error; type is true for an error the server gave, altMessage for the short
     * form, highlightDesc when the screen should stress the description.
     */
    data class VkError(
        val errorMessage: String,
        val type: Boolean = false,
        val altMessage: Boolean = false,
        val highlightDesc: Boolean = false,
        /** Set for an error the user must not be shown, such as a flow the user left on purpose. */
        val shouldSkip: Boolean = false,
    ) {
        val text: String get() = errorMessage

        /** A connection or unknown failure is told in a toast; the server's own message in a dialog. */
        fun isToast(): Boolean = !type
    }

    /** A failure of the connection rather than of the server's answer. */
    fun isIOError(throwable: Throwable?): Boolean =
        throwable is IOException || throwable?.cause is IOException

    /**
     * Network failures give the no-connection text; server errors their own message when they have
     * one; anything else the common error text. altMessage asks for the short form.
     */
    fun getDetailedError(context: Context, throwable: Throwable?, altMessage: Boolean = false): VkError = when {
        isIOError(throwable) -> VkError(context.getString(R.string.vk_auth_load_network_error), altMessage = altMessage)
        throwable is VKApiExecutionException -> VkError(
            errorMessage = throwable.errorMsg?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.vk_auth_unknown_error),
            type = true,
            altMessage = altMessage,
        )
        else -> VkError(context.getString(R.string.vk_common_error), altMessage = altMessage)
    }
}
