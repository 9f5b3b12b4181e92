// Stand-in for the maker's external API client: gives the anonymous token that calls made
// without a user go with. The token comes from the signing app (AnonymousTokenSigningProvider);
// a signed token is kept until it runs out.
package com.vk.api.external.anonymous

import android.content.ComponentName
import android.content.Context
import com.vk.signtoken.client.AnonymousTokenSigningProvider

class AnonymousTokenProvider(
    private val context: Context,
    private val signingProvider: AnonymousTokenSigningProvider,
) {
    @Volatile
    private var token: String? = null

    @Volatile
    private var validUntilSec: Long = 0L

    /** The anonymous token, or null when none could be signed. */
    @Synchronized
    fun getToken(): String? {
        val nowSec = System.currentTimeMillis() / 1000
        token?.takeIf { nowSec < validUntilSec }?.let { return it }
        val until = nowSec + TOKEN_LIFETIME_SEC
        val signed = signingProvider.signToken(ComponentName(context.packageName, SIGNING_SERVICE), nowSec, until)
        token = signed
        validUntilSec = if (signed != null) until else 0L
        return signed
    }

    @Synchronized
    fun invalidate() {
        token = null
        validUntilSec = 0L
    }

    private companion object {
        const val TOKEN_LIFETIME_SEC = 24 * 60 * 60L
        const val SIGNING_SERVICE = "com.vk.signtoken.SigningService"
    }
}
