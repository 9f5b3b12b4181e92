package com.vk.auth.main

/** Gives the super-app token of the signed-in account, fetching a new one when asked to. */
interface VkSuperappTokenManager {
    fun getSuperappToken(forceNew: Boolean): String?

    /** The server refused [token]: it must not be given out again. */
    fun onInvalidSuperappToken(token: String)
}
