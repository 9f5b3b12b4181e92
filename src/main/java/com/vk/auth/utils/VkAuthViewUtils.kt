package com.vk.auth.utils

import android.content.Context
import com.vk.core.ui.image.VKImageController

/**
 * View helpers of the sign-in screens.
 */
object VkAuthViewUtils {

    /**
     * How a user's photo is shown on the sign-in screens: clipped to a circle, with the round
     * placeholder while it loads and when it fails.
     */
    fun createAvatarImageParams(context: Context): VKImageController.ImageParams =
        VKImageController.ImageParams(
            clipToCircle = true,
            placeholderResId = com.vk.superapp.ui.R.drawable.vk_circle_placeholder,
            showPlaceholderAfterFailure = true
        )
}
