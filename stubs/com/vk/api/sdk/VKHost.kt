// Stand-in for the maker's VK API SDK: the API host in use.
package com.vk.api.sdk

object VKHost {
    @Volatile
    var host: String = VKApiConfig.DEFAULT_API_DOMAIN

    fun isDefault(): Boolean = host == VKApiConfig.DEFAULT_API_DOMAIN
}
