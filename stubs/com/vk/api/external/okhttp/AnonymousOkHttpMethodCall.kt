// Stand-in for the maker's external API client: an API method call that may go with an anonymous
// token instead of a user token.
package com.vk.api.external.okhttp

import com.vk.api.sdk.VKMethodCall

class AnonymousOkHttpMethodCall private constructor(builder: Builder) {
    val method: String = builder.method
    val args: Map<String, String> = builder.args.toMap()
    val version: String = builder.version
    val isAnonymous: Boolean = builder.isAnonymous
    val anonymousToken: String? = builder.anonymousToken

    class Builder {
        var method: String = ""
        val args: MutableMap<String, String> = LinkedHashMap()
        var version: String = ""
        var isAnonymous: Boolean = false
        var anonymousToken: String? = null

        /** Takes method, arguments, version and the anonymous flag of [call]. */
        fun from(call: VKMethodCall) = apply {
            method = call.method
            args.putAll(call.args)
            version = call.version
            isAnonymous = call.isAnonymous
        }

        fun anonymousToken(token: String?) = apply { anonymousToken = token }

        fun build(): AnonymousOkHttpMethodCall = AnonymousOkHttpMethodCall(this)
    }
}
