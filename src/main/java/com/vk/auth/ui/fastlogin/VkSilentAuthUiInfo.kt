package com.vk.auth.ui.fastlogin

import android.graphics.Bitmap
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.silentauth.SilentAuthInfo

/**
 * An account in the fast-login list: the silent-auth user, the host's change of it, the colour
 * of its side strip and the icon of the service it came from.
 */
data class VkSilentAuthUiInfo(
    val silentAuthInfo: SilentAuthInfo,
    val modifiedUser: VkFastLoginModifiedUser?,
    val borderSelectionColor: Int,
    val serviceIcon: Bitmap?,
) {
    val avatarUrl: String? get() = silentAuthInfo.photo
}
