// Stand-in for the maker's VK API SDK: the process-wide back-off for HTTP 429 answers.
package com.vk.api.sdk.utils.tmr

import com.vk.api.sdk.utils.TokenExponentialBackoff

object TooManyRequestBackoffGlobal : TokenExponentialBackoff(TokenExponentialBackoff.MemoryTokenStore(), 1_000L, 60_000L)
