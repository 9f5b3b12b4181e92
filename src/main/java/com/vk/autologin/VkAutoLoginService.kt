package com.vk.autologin

/** One autologin attempt; results go to the callback it was created with. */
interface VkAutoLoginService {
    fun startAutoLogin()

    fun cancelAutoLogin()
}
