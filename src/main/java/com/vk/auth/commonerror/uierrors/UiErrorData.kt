/*
 * Sealed set of error payloads for display: each carries a message and its ApiRawError, and Alert
 * and Fullscreen also carry a title.
 */
package com.vk.auth.commonerror.uierrors

import com.vk.auth.commonerror.error.api.ApiRawError

sealed class UiErrorData(
    val message: String,
    val rawError: ApiRawError
){
    class Alert(message: String, val title: String, rawError: ApiRawError) : UiErrorData(message, rawError)
    class Fullscreen(message: String, val title: String, rawError: ApiRawError) : UiErrorData(message, rawError)
    class Input(message: String, rawError: ApiRawError) : UiErrorData(message, rawError)
}
