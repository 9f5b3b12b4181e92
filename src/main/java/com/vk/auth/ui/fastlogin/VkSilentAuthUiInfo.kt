package com.vk.auth.ui.fastlogin

import android.graphics.Bitmap
import android.os.Parcelable
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.silentauth.SilentAuthInfo
import kotlinx.parcelize.Parcelize

/**
 * An account in the fast-login list: the silent-auth user, the host's change of it, the colour
 * of its side strip and the icon of the service it came from.
 */
@Parcelize
data class VkSilentAuthUiInfo(
    val silentAuthInfo: SilentAuthInfo,
    val modifiedUser: VkFastLoginModifiedUser?,
    val borderSelectionColor: Int,
    val serviceIcon: Bitmap?,
) : Parcelable {
    val avatarUrl: String? get() = silentAuthInfo.photo
}
