/*
 * Common base for raw API errors, holding the API method and its view type.
 */
package com.vk.auth.commonerror.error.api

import com.vk.api.sdk.exceptions.ApiErrorViewType

open class ApiRawError(
    val method: String,
    val viewType: ApiErrorViewType
)
