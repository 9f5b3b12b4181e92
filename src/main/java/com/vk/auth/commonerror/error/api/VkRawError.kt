/*
 * Raw VK API error carrying a numeric code, a subcode and messages, built from a
 * VKApiExecutionException.
 */
package com.vk.auth.commonerror.error.api

import com.vk.api.sdk.exceptions.ApiErrorViewType
import com.vk.api.sdk.exceptions.VKApiExecutionException

class VkRawError(
    method: String,
    viewType: ApiErrorViewType,
    val errorMessage: String,
    val errorCode: Int,
    val errorSubcode: Int,
    val error: String?
) : ApiRawError(method, viewType) {

    companion object {
        /**
         * Copies the exception's fields one to one, except that a null viewType becomes
         * ApiErrorViewType.CUSTOM. errorMessage takes detailMessage, while error takes errorMsg.
         */
        fun mapFromVKApiException(
            apiException: VKApiExecutionException
        ) = VkRawError(
            method = apiException.apiMethod,
            viewType = apiException.viewType ?: ApiErrorViewType.CUSTOM,
            errorMessage = apiException.detailMessage,
            errorCode = apiException.code,
            errorSubcode = apiException.subcode,
            error = apiException.errorMsg
        )
    }
}
