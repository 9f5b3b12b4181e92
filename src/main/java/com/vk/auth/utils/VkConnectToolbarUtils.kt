package com.vk.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** The picture the sign-in toolbar shows by default: the service's logo. */
object VkConnectToolbarUtils {

    fun getToolbarPicture(context: Context): Drawable? =
        AppCompatResources.getDrawable(context, com.vk.core.icons.sak.generated.R.drawable.vk_icon_logo_vk_color_28)
}
