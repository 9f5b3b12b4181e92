package com.vk.silentauth.client

/**
 * Decides which apps may be asked for silent-auth accounts.
 */
fun interface VkProviderFilter {

    fun checkProvider(packageName: String): Boolean

    companion object {
        /** Lets every app through. */
        @JvmField
        val DUMMY = VkProviderFilter { true }
    }
}
