/*
 * Wraps Android's Uri.Builder with chainable scheme and authority setters.
 */
package ru.pelraro.network.processor

import android.net.Uri

class UriBuilder {
    private val innerBuilder: Uri.Builder = Uri.Builder()

    fun withScheme(scheme: String): UriBuilder = apply {
        innerBuilder.scheme(scheme)
    }

    fun withAuthority(authority: String): UriBuilder = apply {
        // The authority is taken as already encoded, so it is not escaped again.
        innerBuilder.encodedAuthority(authority)
    }

    fun build(): Uri = innerBuilder.build()

    override fun toString(): String {
        return innerBuilder.build().toString()
    }


}
