package com.vk.auth.main

import android.content.Context
import android.graphics.Bitmap
import com.vk.silentauth.SilentAuthInfo

/**
 * Lets the host change the accounts the fast login shows (for example add a service badge). It
 * answers through [VkFastLoginUsersModifierCallback], from any thread.
 */
interface VkFastLoginUsersModifier {
    fun modifyUsers(
        context: Context,
        users: List<SilentAuthInfo>,
        callback: VkFastLoginUsersModifierCallback,
        defaultServiceIcon: Bitmap,
    )
}

interface VkFastLoginUsersModifierCallback {
    fun onModifySuccess(modifiedUsers: List<VkFastLoginModifiedUser>)
    fun onModifyError(error: Throwable?)
}
