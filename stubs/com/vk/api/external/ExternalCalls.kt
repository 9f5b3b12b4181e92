// Stand-in for the maker's external API client: runs a call to a full URL (OAuth host) through the
// manager, with the same error adjustment as API method calls.
package com.vk.api.external

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainCall

/**
 * Runs [chainCall], the step that sends [call] and reads its answer.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> VKApiManager.execute(call: HttpUrlPostCall, chainCall: ChainCall<T>): T =
    executeWithExceptionAdjust(chainCall)
