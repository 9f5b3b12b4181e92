// Stand-in for the maker's VK API SDK: one API method call with its arguments.
package com.vk.api.sdk

class VKMethodCall private constructor(builder: Builder) {
    val method: String = builder.method
    val args: Map<String, String> = builder.args.toMap()
    val version: String = builder.version
    val retryCount: Int = builder.retryCount
    val awaitNetwork: Boolean = builder.awaitNetwork
    val skipValidation: Boolean = builder.skipValidation
    val isAnonymous: Boolean = builder.isAnonymous
    val allowNoAuth: Boolean = builder.allowNoAuth
    /** The call goes out without the user's access token (app id only). */
    val removeAccessToken: Boolean = builder.removeAccessToken

    open class Builder {
        var method: String = ""
        val args: MutableMap<String, String> = LinkedHashMap()
        var version: String = VKApiConfig.DEFAULT_API_VERSION
        var retryCount: Int = 4
        var awaitNetwork: Boolean = false
        var skipValidation: Boolean = false
        var isAnonymous: Boolean = false
        var allowNoAuth: Boolean = false
        var removeAccessToken: Boolean = false

        fun method(method: String) = apply { this.method = method }
        fun args(key: String, value: Any?) = apply { if (value != null) args[key] = value.toString() }
        fun args(values: Map<String, Any?>) = apply { values.forEach { (k, v) -> args(k, v) } }
        fun version(version: String) = apply { this.version = version }
        fun retryCount(count: Int) = apply { this.retryCount = count }
        fun awaitNetwork(await: Boolean) = apply { this.awaitNetwork = await }
        fun skipValidation(skip: Boolean) = apply { this.skipValidation = skip }
        fun setAnonymous(anonymous: Boolean) = apply { this.isAnonymous = anonymous }
        fun allowNoAuth(allow: Boolean) = apply { this.allowNoAuth = allow }
        fun removeAccessToken(remove: Boolean) = apply { this.removeAccessToken = remove }
        open fun build(): VKMethodCall {
            require(method.isNotEmpty()) { "method is not set" }
            return VKMethodCall(this)
        }
    }
}
