/*
 * Shared fallback that maps any error to an empty user list and ignores the throwable.
 */
package com.vk.auth.ui.fastlogin

internal class EmptyListAction : (Throwable) -> List<VkSilentAuthUiInfo> {

    override fun invoke(e: Throwable): List<VkSilentAuthUiInfo> = emptyList()

    companion object {

        val instance = EmptyListAction()
    }
}
