/*
 * Updates the library's user id from the first user in the list; an empty list changes nothing.
 */
package com.vk.auth.main

import com.vk.superapp.api.dto.user.WebUserShortInfo

private object UserIdUpdater : (List<WebUserShortInfo>) -> Unit {

    override fun invoke(list: List<WebUserShortInfo>) {
        list.getOrNull(0)?.let { VkClientAuthLib.updateUserId(it.id) }
    }

}
