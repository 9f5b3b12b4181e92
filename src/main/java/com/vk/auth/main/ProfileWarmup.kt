/*
 * Profile success handler that ignores the profile and only logs that it was loaded.
 */
package com.vk.auth.main

import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.core.utils.WebLogger

internal object ProfileWarmup : (ProfileShortInfo) -> Unit {
    override fun invoke(profile: ProfileShortInfo) {
        WebLogger.i("Profile Info was warmed up")
    }
}
