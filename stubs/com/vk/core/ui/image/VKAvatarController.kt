// Stand-in for the maker's avatar controller (com.vk.core.ui.image): an image controller for avatars.
package com.vk.core.ui.image

import android.content.Context
import android.view.View

interface VKAvatarController<V : View> : VKImageController<V>

interface VKAvatarControllerFactory<V : View> {
    fun create(context: Context): VKAvatarController<V>
}
