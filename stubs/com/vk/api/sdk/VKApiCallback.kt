// Stand-in for the maker's VK API SDK: result callback of an API call.
package com.vk.api.sdk

interface VKApiCallback<in T> {
    fun success(result: T)
    fun fail(error: Exception)
}
