/*
 * Raw OAuth error that adds the error string, its type and its description to the base fields.
 */
package com.vk.auth.commonerror.error.api

import com.vk.api.sdk.exceptions.ApiErrorViewType

class OauthRawError(
    method: String,
    viewType: ApiErrorViewType,
    val error: String,
    val errorType: String,
    val errorDescription: String
) : ApiRawError(method, viewType)
