/*
 * Runs an HTTP POST call by wrapping the given chain call in layers of handlers and then executing
 * the outermost layer. The layers are added from the inside out: error retry, validation handling,
 * access-token refresh, and finally internal-error handling with a rate-limit backoff stored in
 * preferences. With retryCountOnBackendError 3, the chain is InternalError, then
 * AccessTokenRefresh(3), then ValidationHandler(3), then ErrorRetry(3), then the original call.
 * With a count of 0, only the token refresh (with one retry) and the internal-error layer wrap the
 * call.
 */
@file:JvmName("ExternalApiManagerKt")

package com.vk.api.external

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.chain.AccessTokenRefreshChainCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.ErrorRetryChainCall
import com.vk.api.sdk.chain.InternalErrorChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.utils.TokenExponentialBackoff
import java.io.IOException

/**
 * Checked exceptions are declared so that Java callers must handle API, network and interruption
 * failures raised by the chain.
 */
@Throws(VKApiException::class, IOException::class, InterruptedException::class)
fun <T> VKApiManager.execute(
    call: HttpUrlPostCall,
    chainCall: ChainCall<out T>,
    withAccessTokenRefreshChainCall: Boolean = true
): T {
    // Each later assignment wraps the current chain, so the last wrapper added runs first.
    var chain = chainCall
    // Any nonzero count, negative values included, adds the retry layer and passes the same count
    // to it.
    if (call.retryCountOnBackendError != 0) {
        chain = ErrorRetryChainCall(
            apiManager = this,
            retriesCount = call.retryCountOnBackendError,
            nextChainCall = chain
        )
    }
    // validation handling
    if (call.retryCountOnBackendError != 0) {
        // The validation layer uses the manager's shared validationLock, so concurrent calls
        // coordinate through one lock.
        chain = ValidationHandlerChainCall(
            apiManager = this,
            retriesCount = call.retryCountOnBackendError,
            nextChainCall = chain,
            validationLock = validationLock
        )
    }
    // access token refresh
    if (withAccessTokenRefreshChainCall) {
        // Callers can pass withAccessTokenRefreshChainCall as false to leave out token refresh,
        // for example on calls that must not trigger a refresh themselves.
        chain = AccessTokenRefreshChainCall(
            apiManager = this,
            nextChainCall = chain,
            // at least one retry, even when retryCountOnBackendError is 0
            retriesCount = call.retryCountOnBackendError.coerceAtLeast(1)
        )
    }

    // outermost internal error handling with rate limit backoff
    chain = InternalErrorChainCall(
        apiManager = this,
        baseUrl = call.url,
        exponentialBackoff = TokenExponentialBackoff(
            tokenStore = TokenExponentialBackoff.TokenPrefStore(config.context),
            minRateLimitBackoffTimeoutMs = config.minRateLimitBackoffTimeoutMs,
            maxRateLimitBackoffTimeoutMs = config.maxRateLimitBackoffTimeoutMs
        ),
        nextChainCall = chain
    )
    // Exceptions thrown while the chain runs go through executeWithExceptionAdjust before they
    // reach the caller.
    return executeWithExceptionAdjust(chain)
}
