// Stand-in for the maker's VK API SDK (not served by any registry): base exception of API calls.
package com.vk.api.sdk.exceptions

open class VKApiException(detailMessage: String?, cause: Throwable? = null) : Exception(detailMessage, cause)
