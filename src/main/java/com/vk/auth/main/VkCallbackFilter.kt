/*
 * Runs the wrapped block only for callbacks that are VkClientAuthCallback; any other AuthCallback
 * is skipped.
 */
package com.vk.auth.main

private class VkCallbackFilter(
    private val block: (VkClientAuthCallback) -> Unit
) : (AuthCallback) -> Unit {

    override fun invoke(callback: AuthCallback) {
        if (callback is VkClientAuthCallback) {
            block(callback)
        }
    }

}
