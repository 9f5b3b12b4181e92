// Stand-in for the maker's mail-app extras of the sign-in kit (not rebuilt): the VK UI handlers
// it registers for the VK Mail build are not part of this project, so there is nothing to set up.
package com.vk.auth.utils

object VkMailUtils {

    /** Called once by VkClientAuthLib.init when the host is the VK Mail build. */
    fun initVkUiHandlers() = Unit
}
