/*
 * Forwards received short profile info to the wrapped API callback as a success; when no callback
 * was given, the info is dropped.
 */
package com.vk.auth.main

import com.vk.api.sdk.VKApiCallback
import com.vk.superapp.api.dto.account.ProfileShortInfo

private class ProfileInfoCallbackDispatcher(
    private val callback: VKApiCallback<ProfileShortInfo>?
) : (ProfileShortInfo) -> Unit {

    override fun invoke(profileShortInfo: ProfileShortInfo) {
        callback?.success(profileShortInfo)
    }

}
