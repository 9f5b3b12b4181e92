// Stand-in for the maker's VK API SDK: a request that runs one or more API calls on a manager.
package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

abstract class ApiCommand<T> {
    fun execute(manager: VKApiManager): T = onExecute(manager)

    protected abstract fun onExecute(manager: VKApiManager): T
}
