/*
 * Declares the image services the host lends the kit's screens: a bitmap loader, and factories for
 * single-image, stacked-image and avatar controllers over Android views. It also shares an image
 * with another app and reports the outcome through a Boolean callback.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.view.View
import com.vk.core.ui.image.VKAvatarControllerFactory
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.core.ui.image.VKImageStackControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

/** Image loading of the kit's screens. */
interface SuperappUiImageBridge {
    val loader: SuperappBitmapLoader
    val factory: VKImageControllerFactory<View>
    val imageStackFactory: VKImageStackControllerFactory<View>
    val avatarFactory: VKAvatarControllerFactory<View>
    fun shareImageViaInstagram(context: Context, url: String?, blob: String?, text: String, callback: (Boolean) -> Unit)
}
