package com.vk.auth.utils

import com.vk.api.sdk.exceptions.VKApiExecutionException

/** API error code of "flood control": too many identical actions in a row. */
private const val API_ERROR_FLOOD = 9

/** Whether the server refused the request because the same action was repeated too often. */
fun Throwable.isFloodError(): Boolean = this is VKApiExecutionException && code == API_ERROR_FLOOD

/** Whether the server answered that no way to validate the account is left (code 5, subcode 1129). */
fun VKApiExecutionException.isNoAvailableValidateWays(): Boolean = code == 5 && subcode == 1129
