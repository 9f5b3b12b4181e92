package com.vk.superapp.api.dto.store

/**
 * Where the user tops up the balance; no url: the store gave none (the balance is filled in-app).
 */
data class FillBalanceUrl(
    val url: String? = null,
) {
    /** The message of the failed request, when it failed. */
    var error: String? = null
}
